/*
 * Contract for one share platform: share starts the share, and the host forwards its activity
 * result and new intent calls so the platform can finish it.
 */
package com.torrerel.zcqapp.share;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

abstract class ShareExecutor {

    public abstract void share(int shareTarget, ShareItem customShareContent, FragmentActivity fragmentActivity);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Activity activity, Intent intent);
}
