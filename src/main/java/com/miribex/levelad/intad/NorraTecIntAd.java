package com.miribex.levelad.intad;

import android.app.Activity;

/**
 * Common contract for interstitial ads. loadAd reports through OnIntAdLoadListener, showAd shows
 * the loaded ad full screen and reports through OnIntAdShowListener.
 */
public abstract class NorraTecIntAd {
    /**
     * Stays null unless a subclass constructor assigns it.
     */
    public String adUnitId;

    public abstract void loadAd(Activity activity, OnIntAdLoadListener loadListener);

    public abstract void showAd(Activity activity, OnIntAdShowListener showListener);

    public interface OnIntAdLoadListener {
        void loadSuccess(NorraTecIntAd ad);
        void loadFailed(NorraTecIntAd ad, int code);
    }

    public interface OnIntAdShowListener {
        void onAdShowed(NorraTecIntAd ad);
        void onClicked(NorraTecIntAd ad);
        void onAdClose(NorraTecIntAd ad);
        void onAdNull(NorraTecIntAd ad);
        void onAdShowFail(NorraTecIntAd ad);
    }
}
