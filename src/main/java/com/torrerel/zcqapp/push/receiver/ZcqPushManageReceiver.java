/*
 * Routes the app's push broadcasts to three abstract callbacks according to the message_type
 * extra. "message" goes to onMessageClicked or onMessageReceived, depending on
 * push_client_onclick. "command" goes to onCommandReceived with the command's type, id and result.
 * Any other type, or a missing one, is ignored.
 */
package com.torrerel.zcqapp.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.torrerel.zcqapp.push.model.PushMessageModel;

public abstract class ZcqPushManageReceiver extends BroadcastReceiver {

    /**
     * Declared final so that subclasses only fill in the callbacks and cannot change how events
     * are routed.
     */
    @Override
    final public void onReceive(Context context, Intent intent) {
        String messageType = intent.getStringExtra("message_type");
        if ("message".equals(messageType)) {
            // The extra defaults to false, so a sender that omits it is treated as a delivery, not
            // a click.
            if (intent.getBooleanExtra("push_client_onclick", false)) {
                onMessageClicked(context, (PushMessageModel) intent.getParcelableExtra("msg_content"));
            } else {
                onMessageReceived(context, (PushMessageModel) intent.getParcelableExtra("msg_content"));
            }
        } else if ("command".equals(messageType)) {
            // command_ID is null unless the sender set it, which in XiaomiReceiver happens only
            // for a successful registration.
            onCommandReceived(context, intent.getStringExtra("command_type"), intent.getStringExtra("command_ID"), intent.getBooleanExtra("command_result", false));
        }
    }

    /**
     * 消息接收
     */
    public abstract void onMessageReceived(Context context, PushMessageModel data);

    /**
     * 点击消息
     */
    public abstract void onMessageClicked(Context context, PushMessageModel data);

    /**
     * 结果接收
     */
    public abstract void onCommandReceived(Context context, String command, String commandId, boolean result);

}
