// Stand-in for the Sobot customer-service SDK (com.sobot.chat, vendor SDK not served): plain stand-in
// written from the app's callers. There is no service to connect to, so there is no session to open or end;
// starting a chat opens the stand-in screen SobotChatActivity with what it was handed.
package com.sobot.chat;

import android.content.Context;
import android.content.Intent;

import com.sobot.chat.api.model.Information;

public class SobotApi {

    public static void initSobotSDK(Context context, String appkey, String partnerid) {
    }

    public static void initSobotChannel(Context context, String partnerid) {
    }

    public static void exitSobotChat(Context context) {
    }

    public static void startSobotChat(Context context, Information info) {
        Intent intent = new Intent(context, SobotChatActivity.class).putExtra(SobotChatActivity.EXTRA_INFO, info);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
