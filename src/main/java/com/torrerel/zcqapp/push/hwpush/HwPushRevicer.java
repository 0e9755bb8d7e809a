/*
 * Receives callbacks from the HMS push SDK and turns them into app-local broadcasts on the
 * zcqreceiver action, so the rest of the app handles registration, pass-through messages and
 * notification clicks without touching the SDK. Message payloads from pass-through and click
 * callbacks both go through parseModel, which expects a JSON array and hands its first object to
 * PushMessageModel. Push-connection changes go to a separate action.updateUI broadcast.
 */
package com.torrerel.zcqapp.push.hwpush;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.huawei.hms.support.api.push.PushReceiver;
import com.torrerel.zcqapp.push.model.PushMessageModel;
import com.torrerel.commonbase.ActivityStack;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 类描述：华为推送接收器
 */

public class HwPushRevicer extends PushReceiver {
    /**
     * 收到token时通过广播返回注册结果
     */
    @Override
    public void onToken(Context context, String token, Bundle bundle) {

        // The token is reported as a register command, and command_result is true on every call
        // whatever the token holds.
        Intent localIntent = new Intent();//通过广播返回
        localIntent.setAction("com.torrerel.zcq.push.receiver.zcqreceiver");
        localIntent.putExtra("message_type", "command");
        localIntent.putExtra("command_type", "command_register");//注册
        localIntent.putExtra("command_result", true);//是否注册成功
        localIntent.putExtra("command_ID", token);
        // setPackage limits delivery to receivers inside this app, so the token is not broadcast
        // to other apps.
        localIntent.setPackage(context.getPackageName());
        context.sendBroadcast(localIntent);
    }

    /**
     * 透传消息回调
     */
    @Override
    public boolean onPushMsg(Context context, byte[] bytes, Bundle bundle) {
        try {
            // Decoding and the whole dispatch sit in one try, so a decode failure or a runtime
            // exception from parseModel, including its debug-mode IllegalArgumentException, is
            // printed and no broadcast is sent.
            String content = new String(bytes, "UTF-8");
            Log.i("HuaweiPushRevicer", "收到PUSH透传消息,消息内容为:" + content);
            // The bundle's pushMsg bytes are only logged; the model is built from the decoded
            // message body, not from them.
            byte[] bundleContent = bundle.getByteArray("pushMsg");
            if (bundleContent != null) {
                Log.e("TAG", "=====" + new String(bundleContent, "UTF-8"));
            }
            //解析消息并通过广播分发
            PushMessageModel model = parseModel(context, content);
            Intent localIntent = new Intent();
            localIntent.setAction("com.torrerel.zcq.push.receiver.zcqreceiver");
            // Client type 4 marks messages from this receiver, and onclick false tells the
            // listener the message arrived rather than being tapped.
            localIntent.putExtra("push_client_type", 4);
            localIntent.putExtra("push_client_onclick", false);
            localIntent.putExtra("message_type", "message");
            localIntent.putExtra("msg_content", model);
            localIntent.setPackage(context.getPackageName());
            context.sendBroadcast(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // false is returned on every path, including after an exception.
        return false;
    }

    /**
     * 通知栏事件回调
     */
    @Override
    public void onEvent(Context context, Event event, Bundle bundle) {
        // Opening a notification and tapping one of its buttons are handled alike. getInt falls
        // back to 0 when pushNotifyId is missing, and nothing is cancelled then.
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            int notifyId = bundle.getInt("pushNotifyId", 0);
            Log.i("HuaweiPushRevicer", "收到通知栏消息点击事件,notifyId:" + notifyId);
            if (notifyId != 0) {
                NotificationManager manager = (NotificationManager) context
                        .getSystemService(Context.NOTIFICATION_SERVICE);
                manager.cancel(notifyId);
            }
        }

        //解析消息并通过广播分发
        if (Event.NOTIFICATION_OPENED.equals(event) || Event.NOTIFICATION_CLICK_BTN.equals(event)) {
            // On a click the payload is the bundle's pushMsg string, parsed the same way as a
            // pass-through body, and onclick true lets listeners tell a tap from an arrival.
            String content = bundle.getString("pushMsg");
            PushMessageModel model = parseModel(context, content);
            Intent localIntent = new Intent("com.torrerel.zcq.push.receiver.zcqreceiver");
            localIntent.putExtra("push_client_type", 4);
            localIntent.putExtra("push_client_onclick", true);
            localIntent.putExtra("msg_content", model);//消息内容
            localIntent.putExtra("message_type", "message");
            localIntent.setPackage(context.getPackageName());
            context.sendBroadcast(localIntent);
        }
        // The SDK handler runs only after any broadcast of ours has gone out.
        super.onEvent(context, event, bundle);
    }

    /**
     * Takes a JSON array string and passes its first element as object text; for example
     * [{"id":7},{"id":8}] gives setExeartMessage {"id":7}, and the second element is ignored. On
     * malformed JSON it throws when ActivityStack.isDebug is set, and otherwise returns the fresh
     * model without calling setExeartMessage.
     */
    private PushMessageModel parseModel(Context context, String extras) {
        PushMessageModel model = new PushMessageModel();
        try {
            model.setExeartMessage(context, new JSONArray(extras).optJSONObject(0).toString());
        } catch (JSONException e) {
            if (ActivityStack.isDebug) {
                throw new IllegalArgumentException("this JSONObject is null,You must set up");
            }
        }
        return model;
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        Log.i("TAG", "Push连接状态为:" + pushState);
        // Connection state goes to a separate action, carrying type 2 and the boolean state, and
        // still limited to this package.
        Intent intent = new Intent();
        intent.setAction("action.updateUI");
        intent.putExtra("type", 2);
        intent.putExtra("pushState", pushState);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
