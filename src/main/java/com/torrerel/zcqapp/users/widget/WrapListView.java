/*
 * ListView that sizes its width to its widest child. After the normal measure it measures the
 * attached children and keeps the largest width seen, while the height comes from the normal pass.
 */
package com.torrerel.zcqapp.users.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class WrapListView extends ListView {
    private int maxChildWidth = 0;

    public WrapListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public WrapListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int maxWidth = getMeasuredHeight();
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            int width = getChildAt(i).getMeasuredWidth();
            // maxChildWidth is never reset here, so the width only grows across measures unless
            // setListWidth sets it.
            maxChildWidth = Math.max(maxChildWidth, width);
        }
        setMeasuredDimension(maxChildWidth, maxWidth);
    }

    /**
     * Seeds the width that onMeasure starts from; wider children still win.
     */
    protected void setListWidth(int pWdith){
        maxChildWidth = pWdith;
        System.out.println("setWidth");
    }
}
