/*
 * Holds a single PageView, created and added in its constructor. onLayout is empty, so this group
 * assigns the child no position.
 */
package com.cynezo.xiuxiu.newread.view;

import android.content.Context;
import android.view.ViewGroup;

public class AdViewGroup extends ViewGroup {

    public AdViewGroup(Context context) {
        super(context);
        addView(new PageView(context));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }
}
