/*
 * Copies the extras of a JPush notification intent into a PushMessageModel and sends it on as a
 * broadcast inside the app, marked as a message that arrived rather than one that was tapped. The
 * one shared instance keeps no state, so each call stands alone, and nothing is sent when the
 * intent has no extras.
 */
package com.torrerel.zcqapp.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.torrerel.zcqapp.push.model.PushMessageModel;

/**
 * Turns a JPush notification into the app's push broadcast, which ZcqPushManageReceiver decodes.
 */
public class PushNotificationHandler {

    private static final PushNotificationHandler INSTANCE = new PushNotificationHandler();

    public static PushNotificationHandler getInstance() {
        return INSTANCE;
    }

    public void handleNotification(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle == null) return;
        PushMessageModel model = new PushMessageModel();
        model.msgId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        model.alert = bundle.getString(JPushInterface.EXTRA_ALERT);
        model.title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        model.msgID = bundle.getString(JPushInterface.EXTRA_MSG_ID);
        model.typeValues = bundle.getString(JPushInterface.EXTRA_ALERT_TYPE);
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        // The extra JSON goes to the model only when it is present; a null or empty string skips
        // the call.
        if (!TextUtils.isEmpty(extra)) model.setExeartMessage(context, extra);
        Intent localIntent = new Intent("com.torrerel.zcq.push.receiver.zcqreceiver");
        localIntent.putExtra("message_type", "message");
        // false sends the intent to handleMessage in ZcqPushManageService; true would send it to
        // handleNotification.
        localIntent.putExtra("push_client_onclick", false);
        localIntent.putExtra("msg_content", model);
        // Naming this app's own package keeps the broadcast from reaching other apps.
        localIntent.setPackage(context.getPackageName());
        context.sendBroadcast(localIntent);
    }
}
