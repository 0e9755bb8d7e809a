package com.torrerel.zcqapp.rongyun;

import android.net.Uri;
import android.util.Log;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;

import java.io.File;

/**
 * Sends files from this device into chats.
 */
public class SendMediaManager {

    private static final SendMediaManager INSTANCE = new SendMediaManager();

    public static SendMediaManager getInstance() {
        return INSTANCE;
    }

    /** Sends the file at the path as a file message; a path that is no file sends nothing. */
    public void sendFile(Conversation.ConversationType type, String targetId, String filePath) {
        FileMessage message = FileMessage.obtain(Uri.fromFile(new File(filePath)));
        if (message == null) {
            Log.w("SendMediaManager", "no such file: " + filePath);
            return;
        }
        RongIM.getInstance().sendMessage(Message.obtain(targetId, type, message),
                "[" + message.getName() + "]", null, null);
    }
}
