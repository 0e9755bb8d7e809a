package com.torrerel.zcqapp.chitchat.service;

import com.torrerel.zcqapp.chitchat.event.ChatCountEvent;
import com.torrerel.zcqapp.chitchat.model.ChatCountModel;
import com.torrerel.zcqapp.chitchat.model.ChatModel;
import com.torrerel.zcqapp.chitchat.model.RealmHelap;
import com.torrerel.zcqapp.users.UserManager;

import org.greenrobot.eventbus.EventBus;

/**
 * The main screen's handling of an old chat message pushed to it (MsgPushReceiver): the message
 * and its sender are stored, and one not yet stored that comes from someone else raises the
 * unread count, which is posted (sticky) for the chat screen's back button.
 */
public class ChatMessageHandler {

    public void handleMessage(ChatModel chatModel) {
        if (chatModel == null || chatModel.getFrom() == null) {
            return;
        }
        RealmHelap realmHelper = RealmHelap.getmInstance();
        boolean isNew = !realmHelper.findContentId(chatModel.getId());
        if (isNew) {
            realmHelper.onAddContentData(chatModel, false);
        }
        if (!realmHelper.finaFromId(chatModel.getFrom().getId())) {
            realmHelper.onAddFromData(chatModel.getFrom());
        } else {
            realmHelper.updateFromAvatarNick(chatModel.getFrom().getId(), chatModel.getFrom().getNick(), chatModel.getFrom().getAvatar());
        }
        if (isNew && !chatModel.getFrom().getId().equals(UserManager.getInstance().getUserId())) {
            ChatCountModel.getInstance().mCount += 1;
            EventBus.getDefault().postSticky(new ChatCountEvent(ChatCountModel.getInstance().mCount));
        }
    }
}
