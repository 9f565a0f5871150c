// Stand-in for com.applovin.mediation.ads.MaxInterstitialAd of the AppLovin MAX SDK (not on the
// class path here): shows a full-screen placeholder ad.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinStandIn;

public class MaxInterstitialAd {
    private final String adUnitId;
    private final Activity activity;
    private MaxAdListener listener;
    private MaxAd readyAd;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
        this.activity = activity;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AppLovinStandIn.request(adUnitId, MaxAdFormat.INTERSTITIAL, new AppLovinStandIn.OnFill() {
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
        final MaxAdListener l = listener;
        AppLovinStandIn.showFullScreen(activity, "Test Ad · MAX interstitial", new Runnable() {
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
                if (l != null) {
                    l.onAdHidden(ad);
                }
            }
        });
    }
}
