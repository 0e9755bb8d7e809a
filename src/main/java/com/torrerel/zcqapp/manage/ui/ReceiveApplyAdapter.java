/*
 * Chooses the kind of card from the activity's applyType at the moment a card is created, not from
 * the row's item. While applyType is 7, every new card is a ReceiveCApplyListCardView; otherwise
 * it is a ReceiveApplyCardView. Both kinds report taps to the same listener.
 */
package com.torrerel.zcqapp.manage.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.manage.widget.ReceiveApplyCardView;
import com.torrerel.zcqapp.manage.widget.ReceiveApplyListener;
import com.torrerel.zcqapp.manage.widget.ReceiveCApplyListCardView;

/**
 * The applications of ReceiveApplyActivity, one card each: the clients' applications (type 7) on
 * ReceiveCApplyListCardView, the others on ReceiveApplyCardView; taps go to the listener.
 */
public class ReceiveApplyAdapter extends BaseCardAdapter<Object> {
    /**
     * Kept only so its applyType field can be read each time a card is created.
     */
    private final ReceiveApplyActivity activity;
    private final ReceiveApplyListener listener;

    public ReceiveApplyAdapter(ReceiveApplyActivity activity, ReceiveApplyListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        // Cards that already exist are not rebuilt by this method when applyType changes later.
        if (activity.applyType == 7) {
            return new ReceiveCApplyListCardView(context, listener);
        }
        return new ReceiveApplyCardView(context, listener);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
    }
}
