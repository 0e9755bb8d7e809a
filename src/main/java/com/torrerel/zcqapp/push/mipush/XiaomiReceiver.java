/*
 * Turns Xiaomi push SDK callbacks into broadcasts inside the app. It covers notification arrival,
 * notification clicks, pass-through messages and results of the register, set-alias and
 * unset-alias commands. Every broadcast uses the action
 * "com.torrerel.zcq.push.receiver.zcqreceiver" and is limited to this app's package. Message
 * callbacks first build a PushMessageModel through onSetMessageData and attach it as "msg_content"
 * with message_type "message". Command results carry message_type "command", a command_type and a
 * boolean command_result. These are the keys that ZcqPushManageReceiver.onReceive reads to choose
 * between a click, a delivery and a command.
 */
package com.torrerel.zcqapp.push.mipush;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.torrerel.zcqapp.R;
import com.torrerel.zcqapp.push.PushManager;
import com.torrerel.zcqapp.push.model.PushMessageModel;
import com.torrerel.zcqapp.utils.GsonUtils;

import java.util.List;

public class XiaomiReceiver extends PushMessageReceiver {

    public static final String LOG_TAG = "torrerel_push_tag";

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        PushMessageModel model = onSetMessageData(context, miPushMessage);

        // setPackage limits delivery to receivers of this app, so the message model is not
        // broadcast to other apps.
        Intent intent = new Intent("com.torrerel.zcq.push.receiver.zcqreceiver");
        intent.setPackage(context.getPackageName());
        intent.putExtra("push_client_type", 3);
        // True here sends the broadcast to onMessageClicked in ZcqPushManageReceiver rather than
        // onMessageReceived.
        intent.putExtra("push_client_onclick", true);
        intent.putExtra("msg_content", model);
        intent.putExtra("message_type", "message");
        context.sendBroadcast(intent);

    }


    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        Log.v(LOG_TAG, "onCommandResult is called. " + miPushCommandMessage.toString());
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // Null when the SDK gives no arguments or an empty list. For a register result this first
        // argument is what gets logged and forwarded as the token.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        // The intent is built for every command, but it is only broadcast in the three branches
        // below, so any other command sends nothing.
        Intent intent = new Intent();
        intent.setAction("com.torrerel.zcq.push.receiver.zcqreceiver");
        intent.setPackage(context.getPackageName());
        intent.putExtra("message_type", "command");

        if ("command_register".contains(command)) {
            // token
            Log.i(LOG_TAG, "XM_TOKEN:" + cmdArg1);
            // The token goes under command_ID only on success. A failed registration leaves
            // command_ID unset, so the consumer reads it as null.
            intent.putExtra("command_type", "command_register");
            // A result code of 0 counts as success for every command handled here.
            if (miPushCommandMessage.getResultCode() == 0L) {
                intent.putExtra("command_result", true);
                intent.putExtra("command_ID", cmdArg1);
            } else {
                intent.putExtra("command_result", false);

            }
            context.sendBroadcast(intent);
        } else if ("set-alias".equals(command)) {

            intent.putExtra("command_type", "command_set_alias");
            if (miPushCommandMessage.getResultCode() == 0L) {
                intent.putExtra("command_result", true);

            } else {
                // The formatted failure text, which includes the SDK's reason, is only logged. The
                // broadcast carries just the false flag.
                String errorInfo = context.getString(R.string.mipush_set_alias_fail, miPushCommandMessage.getReason());
                intent.putExtra("command_result", false);
                Log.e(LOG_TAG, errorInfo);
            }
            context.sendBroadcast(intent);

        } else if ("unset-alias".equals(command)) {

            intent.putExtra("command_type", "command_delete_alias");
            if (miPushCommandMessage.getResultCode() == 0L) {
                intent.putExtra("command_result", true);

            } else {
                String errorInfo = context.getString(R.string.mipush_unset_alias_fail, miPushCommandMessage.getReason());
                intent.putExtra("command_result", false);
                Log.e(LOG_TAG, errorInfo);
            }

            context.sendBroadcast(intent);

        }

    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        // Only defers to the SDK's default behaviour; the command outcome is broadcast from
        // onCommandResult.
        super.onReceiveRegisterResult(context, miPushCommandMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        PushMessageModel model = onSetMessageData(context, miPushMessage);
        // The returned value is discarded here. The broadcast sets no push_client_onclick extra,
        // so ZcqPushManageReceiver routes it to onMessageReceived, which checks the same id again.
        PushManager.getInstance().checkMessageId(model.ExearmsgID);
        Intent intent = new Intent();
        intent.setAction("com.torrerel.zcq.push.receiver.zcqreceiver");
        intent.setPackage(context.getPackageName());
        intent.putExtra("message_type", "message");
        intent.putExtra("msg_content", model);
        context.sendBroadcast(intent);
    }

    /**
     * 一个消息内容model
     */
    private PushMessageModel onSetMessageData(Context context, MiPushMessage miPushMessage) {
        // Both the notify id (msgId) and the message id (msgID) are kept, because later code uses
        // msgId to cancel or handle a notification.
        PushMessageModel model = new PushMessageModel();
        model.title = miPushMessage.getTitle();
        model.alert = miPushMessage.getContent();
        model.msgId = miPushMessage.getNotifyId();
        model.msgID = miPushMessage.getMessageId();
        model.typeValues = String.valueOf(miPushMessage.getMessageType());
        // The SDK's extra map is serialized to a JSON string before the model takes it together
        // with the context.
        model.setExeartMessage(context,GsonUtils.mapToJson(miPushMessage.getExtra()));
        return model;
    }


    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        super.onReceivePassThroughMessage(context, miPushMessage);
        Log.e("TAG", "---onReceivePassThroughMessage---");
        PushMessageModel model = onSetMessageData(context, miPushMessage);
        Intent intent = new Intent();
        intent.setAction("com.torrerel.zcq.push.receiver.zcqreceiver");
        intent.setPackage(context.getPackageName());
        // Unlike onNotificationMessageArrived, this sets push_client_onclick to false explicitly.
        // It still routes to onMessageReceived, since that extra defaults to false.
        intent.putExtra("push_client_type", 3);
        intent.putExtra("push_client_onclick", false);
        intent.putExtra("message_type", "message");
        intent.putExtra("msg_content", model);
        context.sendBroadcast(intent);

    }


}
