/*
 * Base type for one banner slot: a subclass keeps adUnitId, loads asynchronously and reports
 * through OnBannerAdLoadListener, then showAd puts its view into a container and reports through
 * OnBannerAdShowListener.
 */
package com.miribex.levelad.bannerad;

import android.app.Activity;
import android.view.ViewGroup;

public abstract class NorraTecBannerAd {
    public String adUnitId;

    public abstract void destroy();

    public abstract void loadAd(Activity activity, OnBannerAdLoadListener loadListener);

    public abstract void showAd(Activity activity, ViewGroup container, OnBannerAdShowListener showListener);

    public abstract void startAutoRefresh();

    public abstract void stopAutoRefresh();

    public interface OnBannerAdLoadListener {
        void loadSuccess(NorraTecBannerAd ad);
        /**
         * MercsAdPartApplovin passes 0 on every failure.
         */
        void loadFailed(NorraTecBannerAd ad, int code);
    }

    public interface OnBannerAdShowListener {
        void onAdShowed(NorraTecBannerAd ad);
        void onClicked(NorraTecBannerAd ad);
        void onAdNull(NorraTecBannerAd ad);
        void onAdShowFail(NorraTecBannerAd ad);
    }
}
