// Part of the AppLovin MAX SDK stand-in (the SDK is not on the class path here), not of that SDK's
// API: the shared base of its full-screen placeholder ads (MaxInterstitialAd, MaxRewardedAd). A
// loaded ad shows once; the listener set at the show call hears that show's events.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinStandIn;

abstract class MaxFullScreenAd<L extends MaxAdListener> {
    final String adUnitId;
    Activity activity;
    private final MaxAdFormat format;
    private final String text;
    private L listener;
    private MaxAd readyAd;

    MaxFullScreenAd(String adUnitId, Activity activity, MaxAdFormat format, String text) {
        this.adUnitId = adUnitId;
        this.activity = activity;
        this.format = format;
        this.text = text;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AppLovinStandIn.request(adUnitId, format, new AppLovinStandIn.OnFill() {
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
        final L l = listener;
        AppLovinStandIn.showFullScreen(activity, text, new Runnable() {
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
                    onWatched(l, ad);
                }
                l.onAdHidden(ad);
            }
        });
    }

    /** Closed with its Close button, before onAdHidden: nothing more unless the ad rewards. */
    void onWatched(L listener, MaxAd ad) {
    }
}
