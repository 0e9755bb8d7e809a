package com.torrerel.commonbase.rongyun.view;

import android.content.Context;
import android.widget.FrameLayout;

import io.rong.imlib.model.MessageContent;

import java.util.Set;

/**
 * A row of a live room's chat list, made for one message type (see LiveChatManager). The list
 * shares with each row the ids of the users who were banned from speaking, to be shown marked.
 */
public abstract class BaseMsgView extends FrameLayout {

    /** The ids of banned users; null while nobody is banned. */
    public Set<String> highlightWords;

    public BaseMsgView(Context context) {
        super(context);
    }

    /** Shows the message; by default through setContent. */
    public void bindMessage(MessageContent messageContent, String targetId) {
        setContent(messageContent, targetId);
    }

    /** @param targetId the sender's id */
    public void setContent(MessageContent messageContent, String targetId) {
    }
}
