package com.syrelor.photo.editor.face.event;

import android.content.Context;

import com.flurry.android.FlurryAgent;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Event points of the app, sent to the analytics that ToonApplication starts (Flurry).
 */
public class ShuoSPointEvent {
    private static Context sContext;

    public static void shuoInit(Context context) {
        sContext = context.getApplicationContext();
    }

    /**
     * Logs the event name with the JSON object's top-level values as its parameters.
     */
    public static void shuoEventPoint(Context context, String name, JSONObject params) {
        if (sContext == null || name == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, String.valueOf(params.opt(key)));
            }
        }
        FlurryAgent.logEvent(name, map);
    }
}
