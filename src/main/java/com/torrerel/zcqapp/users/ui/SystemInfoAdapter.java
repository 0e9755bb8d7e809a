/*
 * Each row is a new SystemCardView, and binding passes the row's PushMsgModel to it untyped
 * through setInfo. The card itself decides what to show.
 */
package com.torrerel.zcqapp.users.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.push.model.PushMsgModel;
import com.torrerel.zcqapp.users.widget.SystemCardView;

/**
 * The system messages of SystemInfoActivity, one SystemCardView a row.
 */
public class SystemInfoAdapter extends BaseCardAdapter<PushMsgModel> {

    public SystemInfoAdapter(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new SystemCardView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
        cardView.setInfo(item);
    }
}
