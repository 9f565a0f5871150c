/*
 * Keeps the free-use counter and reward unlock flags for the AI cut feature in preferences through
 * PreferencesUtil. It also reads feature settings from Firebase Remote Config, with fallback
 * defaults. The counter is stored as a decimal string: reSetFreeTimes writes totalFreeTimes,
 * subtractFreeTims lowers it by one without going below zero, and getFreeTimes parses it back.
 * Reward flags live in a separate preference file, one key per resource. The file name, marker
 * value and total are static and can be changed through setters.
 */
package com.syrelor.photo.editor.face.view;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.obvivex.lib.sysutillib.PreferencesUtil;

/**
 * 对AI cut的配置
 */
public class AICutConfig {
    /**
     * Count written by reSetFreeTimes; 2 unless setTotalFreeTimes changed it.
     */
    private static int totalFreeTimes = 2;

    public static String CUT_UTL ;

    private static String mPrefsNameForCutEffect = "videores_user_earned";

    //视频激励后用户获取的res对应的值
    private static String mPrefsValForCutEffect = "true";

    /**
     * 获取免费的次数
     * @param context
     * @return
     */
    public static int getFreeTimes(Context context){
        try {
            // Both the preference file and the key are "ai_free_times"; a null or non-numeric
            // value gives 0.
            String freeTimeStr = PreferencesUtil.get(context, "ai_free_times", "ai_free_times");
            if (freeTimeStr!=null){
                return Integer.parseInt(freeTimeStr);
            }

        } catch (Exception e) {
        }

        return 0;
    }

    /**
     * 重新设置免费次数
     * @param context
     */
    public static void reSetFreeTimes(Context context) {
        try {
            PreferencesUtil.save(context, "ai_free_times", "ai_free_times", "" + totalFreeTimes);
        } catch (Exception e) {
        }
    }

    /**
     * 减少一次免费的次数
     * @param context
     */
    public static void subtractFreeTims(Context context) {
        try {
            int freeTimeStr = getFreeTimes(context);
            int curTime = 0;
            // Floors at zero: a stored 2 becomes 1, a stored 0 stays 0.
            if (freeTimeStr>=1){
                curTime = freeTimeStr -1;
            }
            PreferencesUtil.save(context, "ai_free_times", "ai_free_times", "" + curTime);
        } catch (Exception e) {
        }
    }

    /**
     * 获取参数 ai_cut_native_style_test 设置广告样式，默认为1
     * @return
     */
    public static String getNativeAdStyle(){
        try {
            String str = FirebaseRemoteConfig.getInstance().getString("ai_cut_native_style_test");
            // A missing or empty remote value falls back to style "1".
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
        } catch (Exception e) {
        }

        return "1";
    }

    /**
     * 获取 ai_cut_reward_loading_timeout
     * @return
     */
    public static int getTimeOverTime() {
        //默认时间
        int TIME_OVER_TIME = 15;
        try {
            String str = FirebaseRemoteConfig.getInstance().getString("ai_cut_reward_loading_timeout");
            // Remote Config gives an empty string for an unset key, so parseInt throws; the
            // exception is caught and the default 15 stays.
            if (str != null) {
                TIME_OVER_TIME = Integer.parseInt(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return TIME_OVER_TIME;
    }

    /**
     * 获取是否对资源激励
     * @param context
     * @param key
     * @return
     */
    public static boolean isUserEarnedFor(Context context, String key) {
        boolean isUserEarned = false;
        if (context == null || key == null) {
            return isUserEarned;
        }

        String str = PreferencesUtil.get(context, mPrefsNameForCutEffect, key);
        if (str != null) {
            // The flag counts only when the stored text equals the literal "true", whatever
            // mPrefsValForCutEffect holds.
            if (str.equals("true")) {
                isUserEarned = true;
            }
        }

        return isUserEarned;
    }

    //设置对资源激励
    public static void setUserEarnedFor(Context context, String key) {
        try {
            // Writes the current marker value under key in the reward preference file.
            PreferencesUtil.save(context, mPrefsNameForCutEffect, key, mPrefsValForCutEffect);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取加载最短时间的配置key
     * @return
     */
    public static String getMinTimeNativeShowFbKey(){
        // Returns only the Remote Config key name; the value itself is not read here.
        return "ai_cut_processing_min_time";
    }

    public static int getTotalFreeTimes() {
        return totalFreeTimes;
    }

    public static void setTotalFreeTimes(int totalFreeTimes) {
        AICutConfig.totalFreeTimes = totalFreeTimes;
    }

    public static void setPrefsNameForCutEffect(String prefsNameForCutEffect) {
        AICutConfig.mPrefsNameForCutEffect = prefsNameForCutEffect;
    }

    public static void setPrefsValForCutEffect(String prefsValForCutEffect) {
        AICutConfig.mPrefsValForCutEffect = prefsValForCutEffect;
    }
}
