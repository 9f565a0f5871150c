// Stand-in for com.google.android.gms.ads.rewarded.RewardedAd of the Google Mobile Ads SDK (not
// served here): a full-screen placeholder (the shared AdMobFullScreenAd); closing it with its
// Close button earns the reward, leaving it with back does not.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdMobFullScreenAd;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.ResponseInfo;

public class RewardedAd extends AdMobFullScreenAd {
    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        load(adUnitId, new RewardedAd(), loadCallback);
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo("AdMobStandInAdapter");
    }

    public void show(Activity activity, final OnUserEarnedRewardListener rewardListener) {
        showOnce(activity, "Test Ad · AdMob rewarded video", 10000L, rewardListener == null ? null : new Runnable() {
            @Override
            public void run() {
                rewardListener.onUserEarnedReward(new RewardItem());
            }
        });
    }
}
