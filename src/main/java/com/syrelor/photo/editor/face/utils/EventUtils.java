/*
 * Sends analytics events to Firebase Analytics and Flurry. The Firebase helpers take the
 * application context from ToonApplication and log either a bare event or one with a single string
 * parameter. The Flurry helpers skip logging on missing input and catch any exception, printing
 * its stack trace.
 */
package com.syrelor.photo.editor.face.utils;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.syrelor.photo.editor.face.ToonApplication;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;

/**
 * event统计工具
 */

public class EventUtils {

    /**
     * firebase打点,一层
     * @param event
     */
    public static void fireBaseEvent(String event){
            // No exception is caught here, unlike the Flurry helpers, and the event carries no
            // parameters.
            final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(ToonApplication.getContext());
            firebaseAnalytics.logEvent(event, null);
    }

    /**
     * firebase打点，三层
     * @param event
     * @param key
     * @param value
     */
    public static void firebaseThreeLevelsEvent(String event, String key, String value) {
        final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(ToonApplication.getContext());
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        firebaseAnalytics.logEvent(event, bundle);
    }

    /**
     * 传递三层参数
     * @param context
     * @param event
     * @param key
     * @param value
     */
    public static void flurryItemEvent(Context context, String event, String key, String value) {
        try {
            if (context == null) {
                return;
            }
            // A null or empty key or value drops the event without logging anything.
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return;
            }
            if (TextUtils.isEmpty(event)) {
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put(key, value);
            FlurryAgent.logEvent(event, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 发送简单的event String
     * @param mContext
     * @param event
     */
    public static void flurryItemEvent(Context mContext, String event) {
        // This overload checks nothing, and the context is not passed to Flurry.
        try {
            FlurryAgent.logEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打点
     * @param mContext
     * @param key
     * @param value
     */
    public static void flurryItemEvent(Context mContext, String key, String value) {
        try {
            if (mContext == null) {
                return;
            }
            if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put(key, value);
            // The key doubles as the event name: ("tab", "home") logs event "tab" with parameter
            // tab=home.
            FlurryAgent.logEvent(key, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
