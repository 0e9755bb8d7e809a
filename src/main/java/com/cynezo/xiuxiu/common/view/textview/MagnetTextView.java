package com.cynezo.xiuxiu.common.view.textview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The reader's "no ads" hint beside its bottom banner.
 */
public class MagnetTextView extends AppCompatTextView {

    public MagnetTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
