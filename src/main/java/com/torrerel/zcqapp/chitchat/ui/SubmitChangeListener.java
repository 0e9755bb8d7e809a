/*
 * Lists the stored chat sessions as cards and, when one is tapped, opens ChatDetialActivity for
 * that session along with the share content held by ChatShareActivity. The adapter keeps that
 * activity both as its Context and as the place the share fields live. Those fields are read when
 * a card is tapped, not when the row is bound.
 */
package com.torrerel.zcqapp.chitchat.ui;

import android.content.Context;
import android.content.Intent;

import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardAdapter;
import com.torrerel.zcqapp.base.widget.refreshlayout.BaseCardView;
import com.torrerel.zcqapp.chitchat.model.ChitChatModel;
import com.torrerel.zcqapp.chitchat.widget.ChitChatCardView;

/**
 * The stored old chat sessions that ChatShareActivity offers to share into, one
 * ChitChatCardView each. A picked session opens its chat with what is shared, which the chat
 * asks to send.
 */
public class SubmitChangeListener extends BaseCardAdapter<ChitChatModel> {
    /**
     * Kept as its concrete type because the click handler reads its share fields and starts the
     * chat activity from it.
     */
    private final ChatShareActivity share;

    public SubmitChangeListener(ChatShareActivity context) {
        super(context);
        share = context;
    }

    @Override
    protected BaseCardView createCardView(Context context, int viewType) {
        return new ChitChatCardView(context);
    }

    @Override
    protected void bindCardView(int position, BaseCardView cardView, Object item) {
        ChitChatModel session = (ChitChatModel) item;
        // The listener is set on every bind, so a recycled card's old listener is replaced by one
        // for its new session.
        cardView.findView(R.id.chit_chat_layout).setOnClickListener(v -> {
            Intent intent = new Intent(share, ChatDetialActivity.class);
            intent.putExtra("friendId", session.getId());
            intent.putExtra("friendName", session.getNick());
            intent.putExtra("CHAT_TYPE", session.getType());
            intent.putExtra("chatModel", session);
            // shareModel, shareType and imageUrl are read at tap time, so a share set after the
            // list was drawn still goes out.
            intent.putExtra("H5_CONTENT", share.shareModel);
            intent.putExtra("H5_SHARE", share.shareType);
            intent.putExtra("H5_CONTENTIMAGE", share.imageUrl);
            share.startActivity(intent);
        });
    }
}
