package com.miribex.levelad.rewardad;

import android.content.Context;

public class RewardAdCreator {
    /**
     * Any network name other than "admob" or "applovin" falls back to AdMob. A null name throws
     * NullPointerException from the string switch.
     */
    public static NorraTecRewardAd creatAd(Context context, String adNetWork, String adUnitId) {
        NorraTecRewardAd addesay = null;
        switch (adNetWork) {
            case "admob":
                addesay = new RewardAdPartAdmob(context, adUnitId);
                break;
            case "applovin":
                addesay = new RewardAdPartApplovin(adUnitId);
                break;
            default:
                addesay = new RewardAdPartAdmob(context, adUnitId);
                break;
        }
        return addesay;
    }
}
