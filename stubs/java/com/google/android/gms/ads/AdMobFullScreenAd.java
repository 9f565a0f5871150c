// Part of the Google Mobile Ads SDK (AdMob) stand-in (the SDK is not served here), not of that
// SDK's API: the shared base of its full-screen placeholder ads (interstitial.InterstitialAd,
// rewarded.RewardedAd). Each ad shows once; its callbacks are read when each event happens.
package com.google.android.gms.ads;

import android.app.Activity;

public abstract class AdMobFullScreenAd {
    private FullScreenContentCallback callback;
    private OnPaidEventListener paidEventListener;
    private boolean shown;

    /** Loads for the ad unit id: the callback gets the given ad on a fill, the no-fill error else. */
    protected static <T extends AdMobFullScreenAd> void load(String adUnitId, final T ad, final AdLoadCallback<T> loadCallback) {
        AdMobStandIn.request(adUnitId, new Runnable() {
            @Override
            public void run() {
                loadCallback.onAdLoaded(ad);
            }
        }, new AdMobStandIn.OnFail() {
            @Override
            public void onFail(LoadAdError error) {
                loadCallback.onAdFailedToLoad(error);
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidEventListener = listener;
    }

    /**
     * Shows the placeholder with the text; when shown: an impression and its estimated value
     * (micros). Closed with its Close button, onWatched (if any) runs before the dismiss callback.
     * A second show fails to show.
     */
    protected final void showOnce(Activity activity, String text, final long valueMicros, final Runnable onWatched) {
        if (shown) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
            }
            return;
        }
        shown = true;
        AdMobStandIn.showFullScreen(activity, text, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                    callback.onAdImpression();
                }
                if (paidEventListener != null) {
                    paidEventListener.onPaidEvent(new AdValue(AdValue.PRECISION_ESTIMATED, "USD", valueMicros));
                }
            }
        }, new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdClicked();
                }
            }
        }, new AdMobStandIn.OnClose() {
            @Override
            public void onClose(boolean watched) {
                if (watched && onWatched != null) {
                    onWatched.run();
                }
                if (callback != null) {
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
