/*
 * Handler whose postSafely and postSafelyDelayed drop the Runnable while the cancelled flag,
 * initially false, is true; the inherited post methods ignore the flag.
 */
package com.torrerel.zcqapp.base.net;

import android.os.Handler;
import android.os.Looper;

/**
 * 仅在未取消状态下才投递回调的 Handler。
 */
public class GuardedHandler extends Handler {
    private boolean cancelled = false;

    public GuardedHandler(Looper looper) {
        super(looper);
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void postSafely(Runnable r) {
        if (!cancelled) {
            post(r);
        }
    }

    public void postSafelyDelayed(Runnable r, long delayMillis) {
        if (!cancelled) {
            postDelayed(r, delayMillis);
        }
    }
}
