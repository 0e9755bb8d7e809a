/*
 * Instrumentation subclass that tells one registered listener when an activity started by a
 * launcher intent has finished onCreate. After the normal creation step, it reads the activity's
 * starting intent. The callback fires only when that intent has the MAIN action and the LAUNCHER
 * category, so activities opened by any other intent pass through without a callback.
 */
package com.cynezo.xiuxiu.common.manager;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;

/**
 * 代理Instrumentation，在启动入口Activity的onCreate()之后回调监听
 */
public class ProxyInstrumentation extends Instrumentation {

    public interface OnActivityCreateListener {
        void onActivityCreate(Activity activity, Bundle savedInstanceState);
    }

    private OnActivityCreateListener listener;

    public void setOnActivityCreateListener(OnActivityCreateListener listener) {
        this.listener = listener;
    }

    @Override
    public void callActivityOnCreate(Activity activity, Bundle icicle) {
        // Super runs first, so the listener receives an activity whose onCreate has already
        // completed.
        super.callActivityOnCreate(activity, icicle);
        Intent mIntent = activity.getIntent();            //获取启动intent
        if (Intent.ACTION_MAIN.equals(mIntent.getAction())) {      //如果是启动入口Activity，则回调监听
            if (mIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && listener != null) {
                listener.onActivityCreate(activity, icicle);
            }
        }
    }
}
