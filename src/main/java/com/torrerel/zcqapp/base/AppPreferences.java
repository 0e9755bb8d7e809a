/*
 * Keeps one process-wide wrapper around the private SharedPreferences file "torrerel", built
 * lazily from the application context on the first getInstance call. Reads go straight to that
 * file with a caller-supplied default, and each put or remove goes through one shared editor and
 * is committed at once, returning whether the write reached storage.
 */
package com.torrerel.zcqapp.base;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {
    private static AppPreferences instance = null;
    private final SharedPreferences prefs;
    /**
     * One editor is reused by every write, so each commit also flushes any edit staged on it by
     * another thread at the same moment.
     */
    private final SharedPreferences.Editor editor;

    private AppPreferences(final Context context) {
        prefs = context.getSharedPreferences("torrerel", Context.MODE_PRIVATE);
        editor = prefs.edit();
    }

    /**
     * ZcqApplication.instance() must already be set before the first call, because the constructor
     * reads preferences from it.
     */
    public synchronized static AppPreferences getInstance() {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                if (instance == null) {
                    instance = new AppPreferences(ZcqApplication.instance());
                }
            }
        }

        return instance;
    }

    //get item
    public boolean getBoolean(final String key, final boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public int getInt(final String key, final int defValue) {
        return prefs.getInt(key, defValue);
    }

    public long getLong(final String key, final long defValue) {
        return prefs.getLong(key, defValue);
    }

    public String getString(final String key, final String defValue) {
        return prefs.getString(key, defValue);
    }

    //put and remove
    public boolean putBoolean(final String key, final boolean value) {
        editor.putBoolean(key, value);
        // commit() writes synchronously and returns false if the store failed, so callers can
        // check success; the other put methods and remove do the same.
        return editor.commit();
    }

    public boolean putInt(final String key, final int value) {
        editor.putInt(key, value);
        return editor.commit();
    }

    public boolean putLong(final String key, final long value) {
        editor.putLong(key, value);
        return editor.commit();
    }

    public boolean putString(final String key, final String value) {
        editor.putString(key, value);
        return editor.commit();
    }

    public boolean remove(final String key) {
        editor.remove(key);
        return editor.commit();
    }
}
