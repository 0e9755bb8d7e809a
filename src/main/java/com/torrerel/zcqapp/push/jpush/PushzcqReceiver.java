/*
 * Handles JPush broadcasts by action. A received notification becomes a PushMessageModel that is
 * forwarded on the app-local zcqreceiver action. Registration, opens, rich-push callbacks and
 * connection changes are only logged. Custom messages are logged and then passed to
 * handleCustomMessage, whose body is empty. Every intent's extras are first dumped to the debug
 * log through printBundle, which reads known keys with their proper types.
 */
package com.torrerel.zcqapp.push.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.torrerel.zcqapp.push.model.PushMessageModel;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类描述：极光推送的接收者
 */
public class PushzcqReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // The whole bundle is formatted before dispatch, even for actions that are only logged.
        Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
        //  注册/开启极光推送成功
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            // The registration id is logged but not broadcast, unlike the register commands sent
            // by the other push receivers.
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");//获取到此设备唯一的regId
            Log.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            //自定义消息: 极光推送发送的是自定义消息
            Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            handleCustomMessage(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            PushMessageModel model = new PushMessageModel();
            // The notification id is read as an int; getInt returns 0 when the key is absent.
            model.msgId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");//通知的 id
            model.alert = bundle.getString("cn.jpush.android.ALERT");//通知内容
            model.title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");//通知标题
            model.msgID = bundle.getString("cn.jpush.android.MSG_ID");//通知的消息 id
            model.typeValues = bundle.getString("cn.jpush.android.ALERT_TYPE");//通知栏类型
            // The raw EXTRA string goes straight to setExeartMessage. The Huawei path passes the first
            // element of an array instead.
            model.setExeartMessage(context, bundle.getString("cn.jpush.android.EXTRA"));
            // This broadcast sets onclick false but no push_client_type, so a listener reading
            // that extra gets its own default.
            Intent localIntent = new Intent();
            localIntent.setAction("com.torrerel.zcq.push.receiver.zcqreceiver");
            localIntent.putExtra("message_type", "message");//通知类型
            localIntent.putExtra("push_client_onclick", false);
            localIntent.putExtra("msg_content", model);//消息内容
            localIntent.setPackage(context.getPackageName());
            context.sendBroadcast(localIntent);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            //点击通知栏消息
            Log.d("JPush", "[MyReceiver] 用户点击打开了通知");
        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            //自定义动作
            Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            //连接状态变化
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            // The connection flag falls back to false when the extra is missing.
            Log.w("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }



    /**
     * Builds one line per key, each starting with a newline. NOTIFICATION_ID and CONNECTION_CHANGE
     * are read as int and boolean. EXTRA is expanded into one line per JSON field, and all other
     * keys are read as strings. For an EXTRA of {"a":"1","b":"2"} it appends
     * key:cn.jpush.android.EXTRA, value: [a - 1] and the same for b. An empty bundle gives an
     * empty string.
     */
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or missing EXTRA is skipped with a log line instead of being parsed.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i("JPush", "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // EXTRA text that is not a JSON object is logged as an error, and the
                    // remaining keys are still formatted.
                    Log.e("JPush", "Get message extra JSON error!");
                }

            } else {
                // Bundle.getString returns null for a key holding another type, which prints as
                // null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Receives each custom-message bundle; with an empty body, such messages are only logged in
     * onReceive.
     */
    private void handleCustomMessage(Context context, Bundle bundle) {
    }
}
