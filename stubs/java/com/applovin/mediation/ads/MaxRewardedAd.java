// Stand-in for com.applovin.mediation.ads.MaxRewardedAd of the AppLovin MAX SDK (not on the class
// path here): one instance per ad unit id; shows a full-screen placeholder (the shared
// MaxFullScreenAd), and closing it with its Close button rewards the user, leaving it with back
// does not.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinStandIn;

public class MaxRewardedAd extends MaxFullScreenAd<MaxRewardedAdListener> {
    private MaxRewardedAd(String adUnitId) {
        super(adUnitId, null, MaxAdFormat.REWARDED, "Test Ad · MAX rewarded video");
    }

    /** The same instance for the same ad unit id (until AppLovinStandIn.reset()); it shows on the latest activity given. */
    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = AppLovinStandIn.rewardedAd(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            AppLovinStandIn.keepRewardedAd(adUnitId, ad);
        }
        ad.activity = activity;
        return ad;
    }

    @Override
    void onWatched(MaxRewardedAdListener listener, MaxAd ad) {
        listener.onUserRewarded(ad, new MaxReward() {
        });
    }
}
