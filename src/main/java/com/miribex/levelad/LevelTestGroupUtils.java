package com.miribex.levelad;

import android.content.Context;

/**
 * Settings of the ad parts, taken from the ad config (LevelAdLocalJsonManager).
 */
public class LevelTestGroupUtils {
    /** Used when the config names no timeout for a part class. */
    public static final int DEFAULT_OVER_TIME = 10;

    /**
     * The load timeout in seconds of a part class (its getClassname, e.g. "admob_reward").
     */
    public static int getOverTime(Context context, String key) {
        return LevelAdLocalJsonManager.getInstance().getOverTime(context, key, DEFAULT_OVER_TIME);
    }

    /**
     * A reward setting (e.g. "video_prepartime") as text; null when not configured.
     */
    public static String getRewardConfig(String key) {
        return LevelAdLocalJsonManager.getInstance().getRewardConfig(key);
    }
}
