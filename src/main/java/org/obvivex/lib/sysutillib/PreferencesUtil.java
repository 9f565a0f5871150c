package org.obvivex.lib.sysutillib;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * String values kept in named private preferences files.
 */
public class PreferencesUtil {

    private static SharedPreferences prefs(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * The value saved under key in the file name, or null when there is none.
     */
    public static String get(Context context, String name, String key) {
        return prefs(context, name).getString(key, null);
    }

    public static boolean save(Context context, String name, String key, String value) {
        return prefs(context, name).edit().putString(key, value).commit();
    }
}
