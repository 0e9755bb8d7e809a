// Stand-in for the RongCloud IM kit (not served): a conversation as a row of the conversation list.
package io.rong.imkit.model;

import android.content.Context;
import android.net.Uri;

import io.rong.imkit.RongContext;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class UIConversation {
    private Conversation conversation;
    private String title;
    private Uri iconUrl;
    private CharSequence content;

    /**
     * gatherState is ignored in this stub. In the kit it marks a row that gathers every
     * conversation of one type.
     */
    public static UIConversation obtain(Context context, Conversation conversation, boolean gatherState) {
        UIConversation ui = new UIConversation();
        ui.conversation = conversation;
        // This stub looks up every conversation type as a user. The kit takes a group's name and
        // portrait from its group info.
        UserInfo user = RongUserInfoManager.getInstance().getUserInfo(conversation.getTargetId());
        ui.title = user != null && user.getName() != null ? user.getName() : conversation.getTargetId();
        ui.iconUrl = user == null ? null : user.getPortraitUri();
        MessageContent latest = conversation.getLatestMessage();
        if (latest != null) {
            IContainerItemProvider.MessageProvider provider = RongContext.getInstance().getMessageTemplate(latest.getClass());
            @SuppressWarnings("unchecked")
            CharSequence summary = provider == null ? null : provider.getContentSummary(context, latest);
            ui.content = summary;
        }
        return ui;
    }

    public String getConversationTargetId() {
        return conversation.getTargetId();
    }

    public Conversation.ConversationType getConversationType() {
        return conversation.getConversationType();
    }

    public String getUIConversationTitle() {
        return title;
    }

    public Uri getIconUrl() {
        return iconUrl;
    }

    /** The summary of the newest message, or null when there is none or its provider gives none. */
    public CharSequence getConversationContent() {
        return content;
    }

    public int getUnReadMessageCount() {
        return conversation.getUnreadMessageCount();
    }

    public long getUIConversationTime() {
        return conversation.getSentTime();
    }

    public boolean isTop() {
        return conversation.isTop();
    }
}
