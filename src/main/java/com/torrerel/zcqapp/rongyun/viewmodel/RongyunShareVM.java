/*
 * Bundles a share action's data: a type set by the constructor, plus public share type,
 * conversation and chat model fields.
 */
package com.torrerel.zcqapp.rongyun.viewmodel;

import com.torrerel.zcqapp.chitchat.model.ChatH5Moedel;

import io.rong.imkit.model.UIConversation;

public class RongyunShareVM {

    public int type;

    public int shareType;

    public UIConversation uiConversation;
    public ChatH5Moedel mChatH5Moedel;

    public RongyunShareVM(int type) {
        this.type = type;
    }
}
