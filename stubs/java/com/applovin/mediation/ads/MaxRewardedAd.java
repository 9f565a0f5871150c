// Stand-in for com.applovin.mediation.ads.MaxRewardedAd of the AppLovin MAX SDK (not on the class
// path here): one instance per ad unit id; shows a full-screen placeholder, and closing it with its
// Close button rewards the user, leaving it with back does not.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinStandIn;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd {
    private static final Map<String, MaxRewardedAd> instances = new HashMap<>();

    private final String adUnitId;
    private Activity activity;
    private MaxRewardedAdListener listener;
    private MaxAd readyAd;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** The same instance for the same ad unit id; it shows on the latest activity given. */
    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = instances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId);
            instances.put(adUnitId, ad);
        }
        ad.activity = activity;
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AppLovinStandIn.request(adUnitId, MaxAdFormat.REWARDED, new AppLovinStandIn.OnFill() {
            @Override
            public void onFill(MaxAd ad) {
                readyAd = ad;
                if (listener != null) {
                    listener.onAdLoaded(ad);
                }
            }
        }, new AppLovinStandIn.OnFail() {
            @Override
            public void onFail(MaxError error) {
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, error);
                }
            }
        });
    }

    public boolean isReady() {
        return readyAd != null;
    }

    public void showAd() {
        final MaxAd ad = readyAd;
        if (ad == null) {
            return;
        }
        readyAd = null;
        final MaxRewardedAdListener l = listener;
        AppLovinStandIn.showFullScreen(activity, "Test Ad · MAX rewarded video", new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onAdDisplayed(ad);
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onAdClicked(ad);
                }
            }
        }, new AppLovinStandIn.OnClose() {
            @Override
            public void onClose(boolean watched) {
                if (l == null) {
                    return;
                }
                if (watched) {
                    l.onUserRewarded(ad, new MaxReward() {
                        @Override
                        public String getLabel() {
                            return "reward";
                        }

                        @Override
                        public int getAmount() {
                            return 1;
                        }
                    });
                }
                l.onAdHidden(ad);
            }
        });
    }
}
