/*
 * Adds nothing to RelativeLayout: its three constructors pass their arguments straight to the
 * matching RelativeLayout constructors, so it inflates and lays out as a plain RelativeLayout.
 */
package com.torrerel.zcqapp.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The RelativeLayout used for tappable blocks of cards and pages.
 */
public class BaseRelativeLayout extends RelativeLayout {

    public BaseRelativeLayout(Context context) {
        super(context);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
