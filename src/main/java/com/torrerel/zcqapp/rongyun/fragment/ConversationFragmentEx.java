package com.torrerel.zcqapp.rongyun.fragment;

import android.content.Context;

import com.torrerel.zcqapp.rongyun.adapter.ChatMessageAdapter;

import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imkit.widget.adapter.MessageListAdapter;

/**
 * The chat screen's message list, with the app's message rows (sender names in private chats).
 */
public class ConversationFragmentEx extends ConversationFragment {

    @Override
    public MessageListAdapter onResolveAdapter(Context context) {
        return new ChatMessageAdapter(context);
    }
}
