package com.torrerel.zcqapp.chitchat.listener;

import com.torrerel.zcqapp.chitchat.model.ChatModel;

/**
 * What a message card of the old chat hands to its screen: resending a picture that failed, and
 * the answers to a request for the phone number.
 */
public interface ChatActionListener {
    void onResendImage(ChatModel chatModel);

    void onRefusePhone(ChatModel chatModel);

    void onAllowPhone(ChatModel chatModel);

    void onPhoneWait(ChatModel chatModel);
}
