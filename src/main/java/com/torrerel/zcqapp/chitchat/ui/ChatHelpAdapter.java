/*
 * Adapter for the official-message list, in which every card is a ChatHelpCardView sharing the one
 * click listener.
 */
package com.torrerel.zcqapp.chitchat.ui;

import android.content.Context;

import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.chitchat.model.ChatHelpModel;
import com.torrerel.zcqapp.chitchat.widget.ChatHelpCardView;
import com.torrerel.zcqapp.chitchat.widget.ChatHelpClickListener;

public class ChatHelpAdapter extends com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter<ChatHelpModel> {
    private ChatHelpClickListener chatHelpListener;

    public ChatHelpAdapter(Context context, ChatHelpClickListener listener) {
        super(context);
        this.chatHelpListener = listener;
    }

    @Override
    protected BaseCardView createCardView(Context context, int pType) {
        return new ChatHelpCardView(context, chatHelpListener);
    }

    @Override
    protected void bindCardView(int p, BaseCardView cardView, Object o) {

    }
}
