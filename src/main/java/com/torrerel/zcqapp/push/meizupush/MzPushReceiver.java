/*
 * Bridges Meizu push SDK callbacks to the app-local zcqreceiver broadcast used by the other push
 * receivers. A registration result becomes a register command carrying the push id. Arrived and
 * clicked notifications are converted by buildModel into a PushMessageModel and broadcast as
 * messages, and an arrival also cancels the shown notification. Deleted notifications are
 * cancelled by id. The message callbacks only log or defer to the superclass, and the remaining
 * status callbacks do nothing.
 */
package com.torrerel.zcqapp.push.meizupush;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.meizu.cloud.pushinternal.DebugLogger;
import com.meizu.cloud.pushsdk.MzPushMessageReceiver;
import com.meizu.cloud.pushsdk.handler.MzPushMessage;
import com.meizu.cloud.pushsdk.platform.message.PushSwitchStatus;
import com.meizu.cloud.pushsdk.platform.message.RegisterStatus;
import com.meizu.cloud.pushsdk.platform.message.SubAliasStatus;
import com.meizu.cloud.pushsdk.platform.message.SubTagsStatus;
import com.meizu.cloud.pushsdk.platform.message.UnRegisterStatus;
import com.torrerel.zcqapp.push.model.PushMessageModel;
import com.torrerel.zcqapp.utils.LogUtils2;

/**
 * 类描述：魅族推送
 */

public class MzPushReceiver extends MzPushMessageReceiver {

    @Override
    public void onMessage(Context context, String pushData) {
        // Pass-through strings are only logged; nothing is broadcast for them.
        Log.e("TAG", "==onMessage==" + pushData);
    }

    @Override
    public void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
    }

    @Override
    public void onMessage(Context context, String message, String selfDefineContentString) {
        // Defers to the superclass first, then logs both the message and its self-defined content.
        super.onMessage(context, message, selfDefineContentString);
        Log.i("MzPushMessageReceiver", "===flyme3 onMessage=== " + message + "===s1=" + selfDefineContentString);
    }

    /**
     * The deprecated registration callbacks are left empty; registration is reported through
     * onRegisterStatus instead.
     */
    @Override
    @Deprecated
    public void onRegister(Context context, String pushId) {

    }

    @Override
    @Deprecated
    public void onUnRegister(Context context, boolean success) {

    }

    /**
     * Switch-status, unregister, tag and alias results are all ignored.
     */
    @Override
    public void onPushStatus(Context context, PushSwitchStatus pushSwitchStatus) {

    }

    //注册结果通过广播返回
    @Override
    public void onRegisterStatus(Context context, RegisterStatus registerStatus) {
        // command_result is always true here, the push id from registerStatus is sent as
        // command_ID, and setPackage keeps the broadcast inside this app.
        Intent localIntent = new Intent();//通过广播返回
        localIntent.setAction("com.torrerel.zcq.push.receiver.zcqreceiver");
        localIntent.putExtra("message_type", "command");
        localIntent.putExtra("command_type", "command_register");//注册
        localIntent.putExtra("command_result", true);//是否注册成功
        localIntent.putExtra("command_ID", registerStatus.getPushId());
        localIntent.setPackage(context.getPackageName());
        context.sendBroadcast(localIntent);
    }

    @Override
    public void onUnRegisterStatus(Context context, UnRegisterStatus unRegisterStatus) {

    }

    @Override
    public void onSubTagsStatus(Context context, SubTagsStatus subTagsStatus) {
    }

    @Override
    public void onSubAliasStatus(Context context, SubAliasStatus subAliasStatus) {

    }

    /**
     * 通知到达时回调：取消该通知并通过广播分发消息
     */
    @Override
    public void onNotificationArrived(Context context, MzPushMessage mzPushMessage) {
        LogUtils2.log("TAG", "=onNotificationArrived=" + mzPushMessage.getNotifyId());
        // A notify id of 0 is not cancelled. Any other id is removed from the notification shade
        // as soon as it arrives, and the message is broadcast either way.
        int notifyId = mzPushMessage.getNotifyId();
        if (notifyId != 0) {
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(notifyId);
        }
       PushMessageModel model =  buildModel(context,mzPushMessage);
        // The arrival broadcast carries neither push_client_type nor push_client_onclick, so
        // listeners fall back to their own defaults for both.
        Intent localIntent = new Intent();
        localIntent.setAction("com.torrerel.zcq.push.receiver.zcqreceiver");
        localIntent.putExtra("message_type", "message");
        localIntent.putExtra("msg_content", model);
        localIntent.setPackage(context.getPackageName());
        context.sendBroadcast(localIntent);
    }

    /**
     * 实体转换
     */
    private PushMessageModel buildModel(Context context, MzPushMessage mzPushMessage) {
        // Copies SDK fields into the shared model: content becomes alert, the notify id becomes
        // the int msgId, and the task id becomes the string msgID. The numeric push type is stored
        // in its string form, so 0 becomes "0".
        PushMessageModel model = new PushMessageModel();
        model.title = mzPushMessage.getTitle();
        model.alert = mzPushMessage.getContent();
        model.msgId = mzPushMessage.getNotifyId();
        model.msgID = mzPushMessage.getTaskId();
        model.typeValues = String.valueOf(mzPushMessage.getPushType());
        // The raw self-defined string goes straight to setExeartMessage, with no array around it.
        model.setExeartMessage(context, mzPushMessage.getSelfDefineContentString());//自定义内容
        return  model;
    }

    /**
     * 通知栏被点击时回调
     */
    @Override
    public void onNotificationClicked(Context context, MzPushMessage mzPushMessage) {
        LogUtils2.log("TAG", "=onNotificationClicked=" + mzPushMessage.getNotifyId());
        PushMessageModel model =  buildModel(context,mzPushMessage);
        // Clicks use client type 5 with onclick true, so listeners can tell them apart from the
        // type 4 messages of the HMS receiver.
        Intent localIntent = new Intent("com.torrerel.zcq.push.receiver.zcqreceiver");
        localIntent.putExtra("push_client_type", 5);
        localIntent.putExtra("push_client_onclick", true);
        localIntent.putExtra("msg_content", model);//消息内容
        localIntent.putExtra("message_type", "message");
        localIntent.setPackage(context.getPackageName());
        context.sendBroadcast(localIntent);
    }

    /**
     * 通知栏消息被清除时回调
     */
    @Override
    public void onNotificationDeleted(Context context, MzPushMessage mzPushMessage) {
        LogUtils2.log("TAG", "=onNotificationDeleted=" + mzPushMessage.getNotifyId());
        // Deletion cancels the id again when it is nonzero; no broadcast is sent for a deleted
        // notification.
        int notifyId = mzPushMessage.getNotifyId();
        if (notifyId != 0) {
            NotificationManager manager = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            manager.cancel(notifyId);
        }
    }

    @Override
    public void onNotifyMessageArrived(Context context, String message) {
        // Notify-message arrivals go only to the SDK's DebugLogger.
        DebugLogger.i("TAG", "===onNotifyMessageArrived messsage " + message);
    }

}
