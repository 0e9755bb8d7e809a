package com.torrerel.zcqapp.users.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.users.widget.CompayInfoCardView;

/**
 * A company's page: the company (UserModel) as its first row, its jobs (WorkModel) below; one
 * CompayInfoCardView a row, the first showing the company's header.
 */
public class ProfileAdapter extends BaseCardAdapter<Object> {

    public ProfileAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new CompayInfoCardView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
        ((CompayInfoCardView) cardView).setFirst(position == 0);
    }
}
