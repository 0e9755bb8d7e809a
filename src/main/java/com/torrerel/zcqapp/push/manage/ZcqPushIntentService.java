/*
 * Abstract IntentService base whose worker thread is named MixPushIntentService.
 */
package com.torrerel.zcqapp.push.manage;

import android.app.IntentService;

public abstract class ZcqPushIntentService extends IntentService {
    public ZcqPushIntentService() {
        super("MixPushIntentService");
    }
}
