package com.cynezo.xiuxiu.common.view.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The hint over the reader's full-page ad that a tap reads on (to the next page).
 */
public class AdHintTextView extends AppCompatTextView {

    public AdHintTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
