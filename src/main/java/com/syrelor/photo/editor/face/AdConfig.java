/*
 * Maps each ad placement to the fixed key string that the ad managers are fetched by.
 */
package com.syrelor.photo.editor.face;

public class AdConfig {
    public static String getShareNativeFirebasePart() {
        return "share_native";
    }

    public static String getAiProcessNativeFirebasePart() {
        return "ai_native";
    }

    public static String getAiProcessRewardFirebasePart() {
        return "ai_reward";
    }

    public static String getBannerFirebasePart() {
        return "editor_banner";
    }
}
