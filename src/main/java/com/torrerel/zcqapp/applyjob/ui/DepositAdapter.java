/*
 * Lists an application's deposits and payments as GuaranteeInfoMoneyCardview rows, all built with
 * one listener; binding tells each row whether it is the last one.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.content.Context;

import com.torrerel.zcqapp.applyjob.widget.ApologiseActionListener;
import com.torrerel.zcqapp.applyjob.widget.GuaranteeInfoMoneyCardview;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;

/**
 * An application's deposits and payments: one GuaranteeInfoMoneyCardview each, the last one without its divider.
 */
public class DepositAdapter extends BaseCardAdapter<Object> {
    private final ApologiseActionListener listener;

    public DepositAdapter(Context context, ApologiseActionListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new GuaranteeInfoMoneyCardview(context, listener);
    }

    /**
     * Passes true to setLine only for the last row: with 3 items, positions 0 and 1 get false and
     * 2 gets true; the cast holds because createCardView makes only this view type.
     */
    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
        ((GuaranteeInfoMoneyCardview) cardView).setLine(position == getItemCount() - 1);
    }
}
