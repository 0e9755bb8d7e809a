/*
 * Creates one card per row through the base card adapter and gives every card the same listener,
 * so one handler serves taps from all rows. Binding only tells a card whether it sits in the first
 * row.
 */
package com.torrerel.zcqapp.manage.ui;

import android.content.Context;

import com.torrerel.zcqapp.applyjob.model.ApplyListModel;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.manage.widget.ReceiveApplyListener;
import com.torrerel.zcqapp.manage.widget.ReceiveCApplyListCardView;

/**
 * The job seeker's applications, one ReceiveCApplyListCardView each, whose taps go to the listener.
 */
public class ApplyListAdapter extends BaseCardAdapter<ApplyListModel> {
    private final ReceiveApplyListener listener;

    public ApplyListAdapter(Context context, ReceiveApplyListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new ReceiveCApplyListCardView(context, listener);
    }

    /**
     * Only the position reaches the card here: position 0 gets setFirst(true) and every later row
     * gets false. The item argument is not used in this method.
     */
    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
        ((ReceiveCApplyListCardView) cardView).setFirst(position == 0);
    }
}
