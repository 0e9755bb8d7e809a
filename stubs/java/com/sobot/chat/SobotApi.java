// Stand-in for the Sobot customer-service SDK (com.sobot.chat, vendor SDK not served): plain stand-in
// written from the app's callers. There is no service to connect to, so there is no session to open or end.
package com.sobot.chat;

import android.content.Context;

public class SobotApi {

    public static void initSobotSDK(Context context, String appkey, String partnerid) {
    }

    public static void initSobotChannel(Context context, String partnerid) {
    }

    public static void exitSobotChat(Context context) {
    }
}
