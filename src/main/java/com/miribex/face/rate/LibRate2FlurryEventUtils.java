package com.miribex.face.rate;

import android.text.TextUtils;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * Flurry events of the rate library: one event name with one key/value parameter.
 */
public class LibRate2FlurryEventUtils {

    /**
     * Logs event with the single parameter key = value. An empty event or key is dropped, and an
     * analytics failure never reaches the dialog.
     */
    public static void sendFlurryEvent(String event, String key, String value) {
        try {
            if (TextUtils.isEmpty(event) || TextUtils.isEmpty(key)) {
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put(key, value);
            FlurryAgent.logEvent(event, map);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
