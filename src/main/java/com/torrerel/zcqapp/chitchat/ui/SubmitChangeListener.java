package com.torrerel.zcqapp.chitchat.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.chitchat.model.ChitChatModel;
import com.torrerel.zcqapp.chitchat.widget.ChitChatCardView;

/**
 * The stored old chat sessions that ChatShareActivity offers to share into, one
 * ChitChatCardView each.
 */
public class SubmitChangeListener extends BaseCardAdapter<ChitChatModel> {

    public SubmitChangeListener(Context context) {
        super(context);
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new ChitChatCardView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
    }
}
