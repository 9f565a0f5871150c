/*
 * Static helpers that write or read one value by key in a single private SharedPreferences file
 * named by PREFERENCE_FILE_NAME. Each call fetches the file from the given Context and holds no
 * state of its own. Writers commit synchronously and return whether the write reached storage.
 * Readers return the stored value or a default, and the overloads without a default fall back to
 * false, -1, -1L or null.
 */
package com.norratec.imagepicker;

import android.content.Context;
import android.content.SharedPreferences;

/***
 * SharePreference操作工具
 */
public class SharedPreferencesUtil {


    /**
     * All methods share this one file, so keys of every type live in one namespace; reading a key
     * as a type other than the one it was written with makes the getter throw ClassCastException.
     */
    public static final String PREFERENCE_FILE_NAME = "config";

    /**
     * 保存Boolean类型
     */
    public static boolean putBoolean(Context mContext, String key, boolean value) {
        SharedPreferences sp = mContext.getSharedPreferences(PREFERENCE_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);

        // commit writes on the calling thread before returning and returns false if the write
        // fails.
        return editor.commit();
    }

    /**
     * 保存float类型
     */
    public static boolean putFloat(Context mContext, String key, float value) {
        SharedPreferences sp = mContext.getSharedPreferences(PREFERENCE_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    /**
     * 保存int类型
     */
    public static boolean putInt(Context mContext, String key, int value) {
        SharedPreferences sp = mContext.getSharedPreferences(PREFERENCE_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);

        return editor.commit();
    }

    /**
     * 保存long类型
     */
    public static boolean putLong(Context mContext, String key, long value) {
        SharedPreferences sp = mContext.getSharedPreferences(PREFERENCE_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    /**
     * 保存String类型
     */
    public static boolean putString(Context mContext, String key, String value) {
        SharedPreferences sp = mContext.getSharedPreferences(PREFERENCE_FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        return editor.commit();

    }

    /**
     * 获取Boolean类型
     */
    public static boolean getBoolean(Context mContext, String key, boolean defValue) {
        SharedPreferences sp = mContext.getSharedPreferences(PREFERENCE_FILE_NAME,
                Context.MODE_PRIVATE);
        // The default comes back only when the key is absent.
        return sp.getBoolean(key, defValue);
    }

    /**
     * 获取Boolean类型
     */
    public static boolean getBoolean(Context mContext, String key) {
        return getBoolean(mContext, key, false);
    }


    /**
     * 获取Float类型
     */

    public static float getFloat(Context mContext, String key, float defValue) {

        SharedPreferences sp = mContext.getSharedPreferences(PREFERENCE_FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getFloat(key, defValue);
    }

    /**
     * 获取Float类型
     */

    public static float getFloat(Context mContext, String key) {
        // A stored -1 and a missing key both return -1, so callers cannot tell them apart; the
        // same holds for getInt and getLong.
        return getFloat(mContext, key, -1f);
    }

    /**
     * 获取Int类型
     */
    public static int getInt(Context mContext, String key, int defValue) {

        SharedPreferences sp = mContext.getSharedPreferences(PREFERENCE_FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getInt(key, defValue);
    }

    /**
     * 获取Int类型
     */
    public static int getInt(Context mContext, String key) {
        return getInt(mContext, key, -1);
    }

    /**
     * 获取Long类型
     *
     * @param mContext 上下文
     * @param key      键
     * @param defValue 默认值
     * @return 值
     */
    public static long getLong(Context mContext, String key, long defValue) {

        SharedPreferences sp = mContext.getSharedPreferences(PREFERENCE_FILE_NAME,
                Context.MODE_PRIVATE);
        return sp.getLong(key, defValue);
    }

    /**
     * 获取Long类型
     *
     * @param mContext 上下文
     * @param key      键
     * @return 值
     */
    public static long getLong(Context mContext, String key) {
        return getLong(mContext, key, -1L);
    }

    public static String getString(Context mContext, String key, String defValue) {
        SharedPreferences sp = mContext.getSharedPreferences(PREFERENCE_FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, defValue);

    }
    public static String getString(Context context, String key) {

        // A null result means the key is absent or null was stored.
        return getString(context, key, null);
    }
}
