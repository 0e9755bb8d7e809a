/*
 * Acts on the routed push events from ZcqPushManageReceiver. Each delivered message is checked
 * against PushManager's message ids and is either shown or cancelled, and an analytics event is
 * logged for it. A click goes to PushManager.handleClick and logs a second event. A successful
 * register command passes its token to PushTokenManager.
 */
package com.torrerel.zcqapp.push.receiver;

import android.content.Context;

import com.torrerel.zcqapp.push.PushManager;
import com.torrerel.zcqapp.push.manage.PushTokenManager;
import com.torrerel.zcqapp.push.model.PushMessageModel;
import com.torrerel.commonbase.util.EventTracker;

public class ZcqNotifacationRecevice extends ZcqPushManageReceiver {

    @Override
    public void onMessageReceived(Context context, PushMessageModel data) {
        if (data == null) throw new IllegalArgumentException("this JSONObject is null,You must set up");
        String mid = data.ExearmsgID;
        // A negative result shows the notification; any other result cancels the one with this
        // model's msgId. For example, -1 shows it and 0 cancels it.
        int messageId = PushManager.getInstance().checkMessageId(mid);
        // Event 103001 records the message id and the alert text before the show-or-cancel
        // decision.
        EventTracker.onEvent("\u63a8\u9001", "\u63a8\u9001\u5185\u5bb9", 103001, EventTracker.buildParams("mid", data.ExearmsgID, "content", data.alert));
        if (messageId < 0) {
            PushManager.getInstance().showNotification(context, data);
        } else {
            PushManager.getInstance().cancelNotification(context, data.msgId);
        }
    }

    @Override
    public void onMessageClicked(Context context, PushMessageModel data) {
        if (data != null) {
            // A null model is ignored here, while onMessageReceived throws on null.
            PushManager.getInstance().handleClick(context, data,data.msgId);
            EventTracker.onEvent("\u63a8\u9001", "\u70b9\u51fb\u63a8\u9001", 103002, EventTracker.buildParams("mid", data.ExearmsgID, "content", data.alert));
        }
    }

    @Override
    public void onCommandReceived(Context context, String type, String commandId, boolean result) {
        // Only a successful register result is acted on; its commandId is the token from
        // command_ID.
        if ("command_register".equals(type) && result) {
            PushTokenManager.registerToken(commandId);
        }
    }

}
