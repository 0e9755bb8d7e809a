/*
 * Stores objects as files named by key under the internal "pdconfig" directory, one file per key.
 * Only keys registered in configKeys are accepted, and the String stored for each key serves as
 * its lock, so reads, writes and the read-modify-write in refresh on one key do not interleave.
 * refreshAsync runs that same read-modify-write through a BackgroundTask and then passes the
 * result to the callback's uiCallBack.
 */
package com.torrerel.zcqapp.base;

import android.os.Looper;

import androidx.annotation.NonNull;

import com.torrerel.zcqapp.base.net.BackgroundTask;
import com.torrerel.zcqapp.base.net.GuardedHandler;

import de.greenrobot.common.io.FileUtils;

import java.io.File;

public class ObjectCache {
    private static final String TAG = "b";
    /**
     * Adding a key here is required before it can be used; its mapped String instance is the lock
     * object for that key.
     */
    private static androidx.collection.ArrayMap<String, String> configKeys = new androidx.collection.ArrayMap<>();

    static {
        configKeys.put("PUSH_OPEN", "PUSH_OPEN");
        configKeys.put("KEY_PUSH_MSG", "KEY_PUSH_MSG");
        configKeys.put("KEY_LOCAL", "KEY_LOCAL");
        configKeys.put("KEY_SYSTEM", "KEY_SYSTEM");
    }

    /**
     * @return the value that was written
     */
    public static <T> T put(@NonNull String key, T value) {
        return putSafely(key, value);
    }

    /**
     * @return cached value, or the given value if nothing matching is cached
     */
    public static <T> T get(@NonNull String key, T value) {
        return getSafely(key, value);
    }

    /**
     * Reads the cached value, lets the callback update it and writes it back.
     */
    public static <T> T refresh(@NonNull String key, T value, ResultCallback<T> callback) {
        String lock = configKeys.get(key);
        // An unregistered key falls back to locking the class, but get then throws
        // IllegalStateException anyway.
        synchronized (lock != null ? lock : ObjectCache.class) {
            T cacheValue = get(key, value);

            // update returns nothing, so only changes made inside a mutable cached object are
            // written back by the put below.
            callback.update(cacheValue);
            // Re-entering the same per-key lock from put and get is allowed because Java monitors
            // are reentrant.
            put(key, cacheValue);

            return cacheValue;
        }
    }

    public static <T> void refreshAsync(@NonNull String key, T value, GuardedHandler handler,
                                             final ResultCallback<T> callback) {
        new BackgroundTask<T>(handler) {

            @Override
            protected T doInBackground() {
                return refresh(key, value, callback);
            }

            @Override
            protected void onResult(T result) {
                super.onResult(result);
                // uiCallBack receives the refreshed value after the base onResult has run.
                if (callback != null) callback.uiCallBack(result);
            }

        }.start();
    }

    @NonNull
    private static <T> T putSafely(@NonNull String key, T value) {
        if (!configKeys.containsKey(key)) {
            throw new IllegalStateException("key must add in ConfigKey");
        }

        // Both branches do the same locked write, so the thread check has no effect on the result.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            synchronized (configKeys.get(key)) {
                return writeFile(key, value);
            }
        } else {
            synchronized (configKeys.get(key)) {
                return writeFile(key, value);
            }
        }
    }

    private static <T> T writeFile(@NonNull String key, T value) {
        try {
            File cacheFile = new File(StoragePaths.getInternalDirPath() + File.separator + key);
            // Errors are swallowed, so the caller gets its value back even when nothing was
            // stored.
            FileUtils.writeObject(cacheFile, value);
        } catch (Exception e) {
            // write errors are ignored
        }
        return value;
    }

    @NonNull
    private static <T> T getSafely(@NonNull String key, T value) {

        if (!configKeys.containsKey(key)) {
                throw new IllegalStateException("key must add in ConfigKey");
        }

        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            synchronized (configKeys.get(key)) {
                return readFile(key, value);
            }
        } else {
            synchronized (configKeys.get(key)) {
                return readFile(key, value);
            }
        }
    }

    private static <T> T readFile(@NonNull String key, T value) {
        Object readValue = null;
        try {
            File cacheFile = new File(StoragePaths.getInternalDirPath() + File.separator + key);
            readValue = FileUtils.readObject(cacheFile);
        } catch (Exception e) {
            // read errors fall back to the given value
        }
        // A missing file, a failed read, or a stored null all yield the given default.
        if (readValue == null) {
            return value;
        }
        // A stored object of another class than a non-null default is ignored; for example, a
        // stored Integer with a Boolean default returns the Boolean. With a null default any
        // stored object is returned as T.
        if (value != null && !value.getClass().equals((readValue.getClass()))) {
            return value;
        }
        return (T) readValue;
    }

    /**
     * Both hooks do nothing by default; callers override update to change the value and uiCallBack
     * to use the result.
     */
    public static class ResultCallback<T> {
        protected void update(T object) {
        }

        protected void uiCallBack(T result) {
        }
    }
}
