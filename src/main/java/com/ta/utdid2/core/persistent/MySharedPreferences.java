/*
 * Declares a key-value preference store in the shape of Android's SharedPreferences: typed reads
 * by key with a caller-supplied default, a bulk read through getAll, and writes through an Editor.
 * Each Editor setter returns an Editor, so changes can be chained and ended with commit, which
 * reports a boolean result.
 */
package com.ta.utdid2.core.persistent;

import java.util.Map;

public abstract interface MySharedPreferences
{
  public abstract Editor edit();

  public abstract long getLong(String key, long defValue);

  public abstract String getString(String key, String defValue);

  public abstract boolean a();

  public abstract Map<String, ?> getAll();

  public static abstract interface Editor
  {
    public abstract Editor clear();

    public abstract Editor remove(String key);

    public abstract Editor putString(String key, String value);

    public abstract Editor putBoolean(String key, boolean value);

    public abstract Editor putFloat(String key, float value);

    public abstract Editor putInt(String key, int value);

    public abstract Editor putLong(String key, long value);

    public abstract boolean commit();
  }

  /**
   * Callback that receives the store and the key that changed.
   */
  public static abstract interface OnSharedPreferenceChangeListener
  {
    public abstract void onSharedPreferenceChanged(MySharedPreferences sharedPreferences, String key);
  }
}
