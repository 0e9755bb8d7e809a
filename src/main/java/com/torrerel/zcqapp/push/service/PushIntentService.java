/*
 * Overrides the push callbacks for data messages and notifications, both with empty bodies that
 * take no action.
 */
package com.torrerel.zcqapp.push.service;

import com.torrerel.zcqapp.push.model.PushMessageModel;

public class PushIntentService extends ZcqPushManageService {

    @Override
    public void handleMessage(PushMessageModel message) {

    }

    @Override
    public void handleNotification(PushMessageModel message) {

    }
}
