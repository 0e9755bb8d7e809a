/*
 * Shows received applications as a list in which every row is a ReceiveBApplyCardView built with
 * the one listener given at construction, so name, accept and card taps from any row all reach
 * that same listener.
 */
package com.torrerel.zcqapp.applyjob.ui;

import android.content.Context;

import com.torrerel.zcqapp.applyjob.model.ApplyListModel;
import com.torrerel.zcqapp.applyjob.widget.ApplyListListener;
import com.torrerel.zcqapp.applyjob.widget.ReceiveBApplyCardView;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;

/**
 * The received applications, one ReceiveBApplyCardView each, whose taps go to the listener.
 */
public class ApplyListAdapter extends BaseCardAdapter<ApplyListModel> {
    private final ApplyListListener listener;

    public ApplyListAdapter(Context context, ApplyListListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new ReceiveBApplyCardView(context, listener);
    }

    /**
     * Sets nothing per position, unlike the deposit and timeline adapters, which mark their last
     * row here.
     */
    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
    }
}
