package com.miribex.face.rate;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Int values of the rate library, each kept in the named SharedPreferences file.
 */
public class LibRate2SharedPreUtil {

    /**
     * Returns 0 when the value was never saved.
     */
    public static int getInt(Context context, String spName, String key) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        return sp.getInt(key, 0);
    }

    public static void saveInt(Context context, String spName, String key, int value) {
        SharedPreferences sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
        sp.edit().putInt(key, value).apply();
    }
}
