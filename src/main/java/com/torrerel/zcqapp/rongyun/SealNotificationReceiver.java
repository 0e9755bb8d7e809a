/*
 * Handles RongIM push notifications: an arrival is only logged, and a tap on a RongIM push opens
 * the sender's conversation through RongyunAppContext.startConversation, so that singleton must
 * already be initialised.
 */
package com.torrerel.zcqapp.rongyun;

import android.content.Context;
import android.os.Bundle;

import com.torrerel.zcqapp.rongyun.activity.ConversationActivity;
import com.torrerel.zcqapp.utils.LogUtils2;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

/**
 * 用于接收融云Push的自定义通知栏
 */
public class SealNotificationReceiver extends PushMessageReceiver {

    /**
     * 接收融云Push的自定义通知栏消息
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {
        LogUtils2.log("AndroidPush", "onNotificationMessageArrived====" + pushType.getName());
        return false;
    }

    /**
     * 点击通知栏消息，融云推送时打开对应会话
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushType pushType, PushNotificationMessage pushNotificationMessage) {

        LogUtils2.log("AndroidPush", "onNotificationMessageClicked====" + pushType.getName());
        // Only RongIM's own pushes open a chat. Their target is a RongIM id, so flag 1 is passed
        // with a fresh bundle from ConversationActivity.getBundle(0). Every push type returns
        // true.
        if (pushType == PushType.RONG) {
            Bundle bundle = ConversationActivity.getBundle(0);
            RongyunAppContext.getInstance().startConversation(context, pushNotificationMessage.getTargetId(), "", bundle, 1);
        }
        return true;
    }
}
