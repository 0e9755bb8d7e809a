/*
 * Wallet detail adapter that creates a MoneyDetailCardview for every row, passing only the
 * context.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.users.widget.MoneyDetailCardview;

/**
 * 钱包明细适配器
 *
 */

public class MoneyDetailAdapter extends BaseCardAdapter<Object> {

    public MoneyDetailAdapter(Context context) {
        super(context);
    }

    /**
     * viewType is ignored, so all rows share one card type.
     */
    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new MoneyDetailCardview(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView baseCardView, Object o) {

    }

}
