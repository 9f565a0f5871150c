/*
 * Static helpers for reward-ad settings. They supply the wait time handed to the ad manager and
 * read and write per-image flags recording that a user earned a reward. The flags are stored in
 * preferences under videores_user_earned, keyed by image name.
 */
package com.syrelor.photo.editor.face.view.rewardadviews;

import android.content.Context;

import com.miribex.levelad.LevelTestGroupUtils;

import org.obvivex.lib.sysutillib.PreferencesUtil;

public class RewardAdConfig {

    /**
     * 获取弹后激励视频时间（秒）
     */
    public static int getVideoPrepartime() {
        try {
            LevelTestGroupUtils.getRewardConfig("video_prepartime");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The value is in seconds; RewardAdController multiplies it by 1000 before passing it to
        // showAd.
        return 10; //10s
    }

    public static boolean isUserEarnedFor(Context context, String imageName) {
        if (context == null || imageName == null) {
            return false;
        }
        // A flag counts only when the stored value is exactly the string "true"; a missing value
        // or any other value reads as not earned.
        String isEarned = PreferencesUtil.get(context, "videores_user_earned", imageName);
        if (isEarned != null && isEarned.equals("true")) {
            return true;
        }
        return false;
    }

    public static void setUserEarnedFor(Context context, String imageName) {
        try {
            PreferencesUtil.save(context, "videores_user_earned", imageName, "true");
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
