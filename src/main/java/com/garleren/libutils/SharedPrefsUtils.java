/*
 * Wraps one private SharedPreferences file, reading and writing string and long values by key.
 */
package com.garleren.libutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One private preferences file by name.
 */
public class SharedPrefsUtils {
    private final SharedPreferences mPrefs;

    private SharedPrefsUtils(Context context, String name) {
        mPrefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Each call builds a new wrapper; wrappers given the same name read and write the same file.
     */
    public static SharedPrefsUtils getInstance(Context context, String name) {
        return new SharedPrefsUtils(context, name);
    }

    public String getString(String key) {
        return mPrefs.getString(key, null);
    }

    public void setString(String key, String value) {
        // apply() lets reads see the value at once, while the write to disk happens in the
        // background.
        mPrefs.edit().putString(key, value).apply();
    }

    /**
     * 0 when the key was never written.
     */
    public long getLong(String key) {
        return mPrefs.getLong(key, 0L);
    }

    public void setLong(String key, long value) {
        mPrefs.edit().putLong(key, value).apply();
    }

    /**
     * Tells a stored 0 apart from a key never written, which getLong cannot.
     */
    public boolean hasKeyExist(String key) {
        return mPrefs.contains(key);
    }
}
