package com.torrerel.zcqapp.push.service;

import android.content.Intent;

import com.torrerel.zcqapp.push.manage.ZcqPushIntentService;
import com.torrerel.zcqapp.push.model.PushMessageModel;

/**
 * Takes pushes handed to it as intents with the extras of the app's push broadcast
 * ("msg_content", "push_client_onclick"): a push that arrived goes to handleMessage, a
 * notification that the user tapped to handleNotification.
 */
public abstract class ZcqPushManageService extends ZcqPushIntentService {

    @Override
    protected void onHandleIntent(Intent intent) {
        PushMessageModel model = intent == null ? null : (PushMessageModel) intent.getParcelableExtra("msg_content");
        if (model == null) return;
        if (intent.getBooleanExtra("push_client_onclick", false)) {
            handleNotification(model);
        } else {
            handleMessage(model);
        }
    }

    public abstract void handleMessage(PushMessageModel message);

    public abstract void handleNotification(PushMessageModel message);
}
