/*
 * Receives "PUSH_CHAT_MSG_ACTION" broadcasts and, when running in a MainActivity, passes the
 * ChatModel from the intent extras to that activity's chat message handler.
 */
package com.torrerel.zcqapp.chitchat.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torrerel.zcqapp.chitchat.model.ChatModel;
import com.torrerel.zcqapp.main.MainActivity;

public class MsgPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("PUSH_CHAT_MSG_ACTION")){
            try {
                // The context is cast to MainActivity, so the broadcast is ignored in any other
                // context.
                if(context instanceof MainActivity){
                    Bundle extras = intent.getExtras();
                    if(extras != null){
                        // A missing extras bundle or a missing "chatModel" parcelable drops the
                        // message without any error.
                        ChatModel chatModel = extras.getParcelable("chatModel");
                        // Any exception thrown while handling is caught and swallowed, so a
                        // failing handler does not stop the receiver.
                        if(chatModel != null){
                            ((MainActivity) context).getChatMessageHandler().handleMessage(chatModel);
                        }
                    }
                }
            }catch (Exception e){
            }
        }
    }
}
