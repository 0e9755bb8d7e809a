/*
 * Card view that passes both constructors to BaseCardView and adds nothing of its own: it reports
 * layout id 0, binds no views and ignores whatever setInfo receives.
 */
package com.torrerel.zcqapp.users.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;

public class CompayInfoImageCardView extends BaseCardView {

    public CompayInfoImageCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CompayInfoImageCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return 0;
    }

    @Override
    protected void initViews() {

    }

    @Override
    public void setInfo(Object obj) {

    }
}
