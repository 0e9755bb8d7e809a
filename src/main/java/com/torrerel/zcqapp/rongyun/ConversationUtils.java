/*
 * Builds the message tab's chat list fragment and changes two settings of one chat through the
 * RongIM kit. The setters are fire-and-forget. They return at once, do nothing on success, and on
 * failure only show a toast, so the caller is never told the result.
 */
package com.torrerel.zcqapp.rongyun;

import android.content.Context;
import android.net.Uri;

import com.torrerel.commonbase.util.ToastUtils;
import com.torrerel.zcqapp.base.ZcqApplication;
import com.torrerel.zcqapp.rongyun.adapter.ConversationAdapter;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

/**
 * The message tab's list of private chats, and the settings of a chat.
 */
public class ConversationUtils {

    public static ConversationListFragment newConversationFragment() {
        // The package name and the adapter come from the application object, not from any screen.
        Context context = ZcqApplication.instance();
        ConversationListFragment fragment = new ConversationListFragment();
        fragment.setUri(Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .build());
        // Swaps the kit's default row adapter for the app's ConversationAdapter.
        fragment.setAdapter(new ConversationAdapter(context));
        return fragment;
    }

    /** Turns the chat's notifications off (true) or on again (false). */
    public static void setDoNotDisturb(Context context, Conversation.ConversationType type, String targetId, boolean on) {
        // on maps to DO_NOT_DISTURB and off to NOTIFY. The change completes later on the callback.
        RongIM.getInstance().setConversationNotificationStatus(type, targetId,
                on ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB : Conversation.ConversationNotificationStatus.NOTIFY,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus status) {
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode e) {
                        // The toast says the setting failed; the error code itself is dropped.
                        ToastUtils.show("设置失败");
                    }
                });
    }

    /** Pins the chat to the top of the list (true) or unpins it (false). */
    public static void setConversationToTop(Context context, Conversation.ConversationType type, String targetId, boolean top) {
        // The pin state is sent as given. On success the callback does nothing further.
        RongIM.getInstance().setConversationToTop(type, targetId, top, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean done) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                ToastUtils.show("设置失败");
            }
        });
    }
}
