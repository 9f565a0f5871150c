package com.miribex.utils;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad library analytics points, sent to Flurry as an event with one parameter.
 */
public class AdFlurryPointUtil {

    public static void sendFlurryPoint(String event, String key, String value) {
        Map<String, String> params = new HashMap<>();
        params.put(key, value);
        try {
            FlurryAgent.logEvent(event, params);
        } catch (Throwable e) {
            // analytics must never stop an ad flow
        }
    }
}
