package com.torrerel.zcqapp.sobot;

import android.content.Context;

import com.sobot.chat.SobotApi;
import com.torrerel.zcqapp.chitchat.model.ChatH5Moedel;
import com.torrerel.zcqapp.users.UserManager;

/**
 * Opens the customer-service chat (Sobot) for the signed-in user. The Sobot service is not part
 * of this build (its SDK is a stand-in with no service behind it), so a request only ties the
 * service channel to the user and no chat screen opens.
 */
public class SobotChatHelper {

    /**
     * fromService: the kind of chat the screen asks for, which only the service would tell apart.
     */
    public static void startChat(Context context, boolean fromService) {
        startChat(context, fromService, null);
    }

    /**
     * As {@link #startChat(Context, boolean)}, with a page (card) to show the service.
     */
    public static void startChat(Context context, boolean fromService, ChatH5Moedel card) {
        SobotApi.initSobotChannel(context.getApplicationContext(), UserManager.getInstance().getUserId());
    }
}
