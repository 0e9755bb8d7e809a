package com.torrerel.zcqapp.sobot;

import android.content.Context;

import com.sobot.chat.SobotApi;
import com.sobot.chat.api.model.ConsultingContent;
import com.sobot.chat.api.model.Information;
import com.torrerel.zcqapp.chitchat.model.ChatH5Moedel;
import com.torrerel.zcqapp.users.UserManager;

/**
 * Opens the customer-service chat (Sobot) for the signed-in user: ties the service channel to the
 * user and starts the chat with the user and, when there is one, the page asked about as its card.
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
        UserManager user = UserManager.getInstance();
        SobotApi.initSobotChannel(context.getApplicationContext(), user.getUserId());
        Information info = new Information();
        info.setPartnerid(user.getUserId());
        info.setUname(user.getNickname());
        info.setTel(user.getPhone());
        if (card != null) {
            ConsultingContent content = new ConsultingContent();
            content.setTitle(card.getTitle());
            content.setDescribe(card.getDigest());
            content.setImgUrl(card.getImage());
            content.setFromUrl(card.getUrl());
            info.setConsultingContent(content);
        }
        SobotApi.startSobotChat(context, info);
    }
}
