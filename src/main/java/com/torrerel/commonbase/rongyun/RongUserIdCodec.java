package com.torrerel.commonbase.rongyun;

import android.content.Context;
import android.os.Bundle;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

/**
 * Maps between the app's user ids and IM ids (an IM id is the user id followed by "@zcq"), opens
 * private chats, and formats the names shown in live rooms by role: 0 viewer, 1 anchor, 2 agent,
 * 3 administrator.
 */
public class RongUserIdCodec {

    private static final String SUFFIX = "@zcq";
    private static final String[] ROLE_MARKS = {"", "主播", "经纪人", "管理员"};
    private static final int[] ROLE_COLORS = {0xFF8CD3FF, 0xFFFFC53D, 0xFF73D13D, 0xFFFF7A45};

    public static String toRongUserId(String userId) {
        return userId == null || userId.endsWith(SUFFIX) ? userId : userId + SUFFIX;
    }

    /** The app's user id for an IM id. */
    public static String encode(String rongUserId) {
        return rongUserId != null && rongUserId.endsWith(SUFFIX)
                ? rongUserId.substring(0, rongUserId.length() - SUFFIX.length()) : rongUserId;
    }

    /** Opens the private chat with the given IM id; the bundle goes to the chat screen as extras. */
    public static void openChat(Context context, String rongUserId, String title, Bundle bundle) {
        RongIM.getInstance().startConversation(context, Conversation.ConversationType.PRIVATE, rongUserId, title, bundle);
    }

    /** The name with its role mark in front, e.g. "[主播]Li"; a viewer's name stays as it is. */
    public static String formatName(String name, int role) {
        String shown = name == null ? "" : name;
        String mark = role > 0 && role < ROLE_MARKS.length ? ROLE_MARKS[role] : "";
        return mark.isEmpty() ? shown : "[" + mark + "]" + shown;
    }

    /** The colour a role's names are shown in; unknown roles get the viewers' colour. */
    public static int getRoleColor(Context context, int role) {
        return role >= 0 && role < ROLE_COLORS.length ? ROLE_COLORS[role] : ROLE_COLORS[0];
    }
}
