/*
 * Maps a network name to a rewarded ad implementation: "applovin" gives RewardAdPartApplovin,
 * built without a Context, and "admob" or any unrecognised name falls back to RewardAdPartAdmob.
 */
package com.miribex.levelad.rewardad;

import android.content.Context;

public class RewardAdCreator {
    public static NorraTecRewardAd creatAd(Context context, String adNetWork, String adUnitId) {
        NorraTecRewardAd rewardAd = null;
        // Switching on a null adNetWork throws NullPointerException.
        switch (adNetWork) {
            case "admob":
                rewardAd = new RewardAdPartAdmob(context, adUnitId);
                break;
            case "applovin":
                rewardAd = new RewardAdPartApplovin(adUnitId);
                break;
            default:
                rewardAd = new RewardAdPartAdmob(context, adUnitId);
                break;
        }
        return rewardAd;
    }
}
