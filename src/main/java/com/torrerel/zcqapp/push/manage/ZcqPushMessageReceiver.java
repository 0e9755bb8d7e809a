/*
 * Abstract BroadcastReceiver base that adds no members to its superclass.
 */
package com.torrerel.zcqapp.push.manage;

import android.content.BroadcastReceiver;

public abstract class ZcqPushMessageReceiver extends BroadcastReceiver {
}
