package com.torrerel.zcqapp.push;

import android.app.NotificationManager;
import android.content.Context;
import android.text.TextUtils;

import com.torrerel.zcqapp.push.model.PushMessageModel;

import java.util.LinkedList;

/**
 * Handles the pushes that the vendor channels deliver: each push is shown once even when more
 * than one channel delivers it, and a tap on it opens its target (see PushManager2).
 */
public class PushManager {

    private static final int KEPT_IDS = 100;
    private static final PushManager INSTANCE = new PushManager();
    private final LinkedList<String> messageIds = new LinkedList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /**
     * Remembers the push message id (of the last 100). Returns -1 for an id not seen before, and
     * for an empty one; else where the id stands among the remembered ones, newest first.
     */
    public synchronized int checkMessageId(String mid) {
        if (TextUtils.isEmpty(mid)) return -1;
        int index = messageIds.indexOf(mid);
        if (index >= 0) return index;
        messageIds.addFirst(mid);
        if (messageIds.size() > KEPT_IDS) messageIds.removeLast();
        return -1;
    }

    /** Shows the push as a notification and counts it; a push without a type is dropped. */
    public void showNotification(Context context, PushMessageModel model) {
        if (model.mt == null) return;
        PushManager2.getInstance().handlePush(context, model);
    }

    public void cancelNotification(Context context, int notifyId) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) manager.cancel(notifyId);
    }

    /** The user tapped the push: its notification goes and its target opens. */
    public void handleClick(Context context, PushMessageModel model, int notifyId) {
        cancelNotification(context, notifyId);
        if (model.mt != null) PushManager2.getInstance().openPushTarget(context, model);
    }
}
