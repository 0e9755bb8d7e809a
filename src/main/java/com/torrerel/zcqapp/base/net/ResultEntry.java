/*
 * Looks up the ResultCallback stored under its key and forwards progress and completion to it.
 * Once the work is done the callback is removed from the shared map, so later dispatches find
 * nothing.
 */
package com.torrerel.zcqapp.base.net;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

class ResultEntry extends CacheEntry{

    ResultEntry(String key, GuardedHandler handler,
                ConcurrentHashMap<String, MainThreadRunner> cache, ArrayList<Object> pending, MainThreadRunner callback) {
        super(key, handler, cache, pending, callback);
    }

    void dispatchProgress(final long progress, final long total, final boolean ok,
                          GuardedHandler handler) {
        // Any Throwable, including a ClassCastException when the stored runner is not a
        // ResultCallback, is swallowed.
        try {
            ResultCallback callback = (ResultCallback) cache.get(key);
            if (callback != null) {
                callback.dispatchProgress(progress, total, ok, handler);
                // Progress with ok set ends the callback's life, so later progress or completion
                // for this key is ignored.
                if (ok) {
                    cache.remove(key);
                }
            }
        } catch (Throwable t) {
        }
    }

    public void dispatchComplete(GuardedHandler handler) {
        try {
            ResultCallback callback = (ResultCallback) cache.get(key);
            if (callback != null) {
                callback.dispatchComplete(handler);
                cache.remove(key);
            }
        } catch (Throwable t) {
        }
    }
}
