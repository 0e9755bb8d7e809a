// Stand-in for the RongCloud IM kit (not served): a message as a row of the conversation screen.
package io.rong.imkit.model;

import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class UIMessage {
    private final Message message;

    private UIMessage(Message message) {
        this.message = message;
    }

    public static UIMessage obtain(Message message) {
        return new UIMessage(message);
    }

    public Message getMessage() {
        return message;
    }

    public MessageContent getContent() {
        return message.getContent();
    }

    public Message.MessageDirection getMessageDirection() {
        return message.getMessageDirection();
    }

    public String getSenderUserId() {
        return message.getSenderUserId();
    }

    public Conversation.ConversationType getConversationType() {
        return message.getConversationType();
    }

    public String getTargetId() {
        return message.getTargetId();
    }

    /** The sender: the info the message carries, else the cached user, else a bare user with the sender id. */
    public UserInfo getUserInfo() {
        UserInfo info = message.getContent() == null ? null : message.getContent().getUserInfo();
        if (info == null) info = RongUserInfoManager.getInstance().getUserInfo(message.getSenderUserId());
        return info != null ? info : new UserInfo(message.getSenderUserId(), null, null);
    }
}
