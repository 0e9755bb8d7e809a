package com.ta.utdid2.core.persistent;

import java.util.Map;

/**
 * Key-value store contract: every getter takes the value to return when the key is absent, and all
 * writes go through an Editor.
 */
public abstract interface MySharedPreferences
{
  public abstract Editor edit();

  public abstract long getLong(String paramString, long paramLong);

  public abstract String getString(String paramString1, String paramString2);

  public abstract boolean a();

  public abstract Map<String, ?> getAll();

  /**
   * Each mutator returns an Editor so calls can be chained; commit() reports the outcome as a
   * boolean.
   */
  public static abstract interface Editor
  {
    public abstract Editor clear();

    public abstract Editor remove(String paramString);

    public abstract Editor putString(String paramString1, String paramString2);

    public abstract Editor putBoolean(String paramString, boolean paramBoolean);

    public abstract Editor putFloat(String paramString, float paramFloat);

    public abstract Editor putInt(String paramString, int paramInt);

    public abstract Editor putLong(String paramString, long paramLong);

    public abstract boolean commit();
  }

  public static abstract interface OnSharedPreferenceChangeListener
  {
    public abstract void onSharedPreferenceChanged(MySharedPreferences paramMySharedPreferences, String paramString);
  }
}
