/*
 * Wraps an AppLovin MAX interstitial behind the same load and show listener interface. loadAd
 * creates a fresh MaxInterstitialAd and then, on the main thread, attaches one listener that
 * handles both load results and display events before starting the load. Display events go to the
 * showListener field, which showAd sets before showing, so the listener passed to showAd receives
 * them. Calling showAd before a load has finished reports onAdNull.
 */
package com.miribex.levelad.intad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.miribex.levelad.AdUtil;

public class InterAdPartApplovin extends NorraTecIntAd {

    private MaxInterstitialAd mInterstitialAd;
    private Handler handler = new Handler();
    /**
     * Read by the load-time listener, it holds whatever showAd last received, so display, click
     * and close events reach the most recent caller of showAd.
     */
    public OnIntAdShowListener showListener;

    public InterAdPartApplovin(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Load an interstitial ad
     */
    @Override
    public void loadAd(final Activity activity, final OnIntAdLoadListener loadListener) {
        // Each load replaces the previous ad object, and the listener and load for it are only set
        // up by the posted task below.
        mInterstitialAd = new MaxInterstitialAd(adUnitId, activity);
        // Listener setup and the load are posted to the main looper, so they run after loadAd
        // returns even when loadAd is called on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MaxAdListener listener = new MaxAdListener() {
                    @Override
                    public void onAdLoaded(final MaxAd ad) {
                        ad.getNetworkName();
                        if (loadListener != null) {
                            loadListener.loadSuccess(InterAdPartApplovin.this);
                        }
                    }


                    @Override
                    public void onAdDisplayed(final MaxAd maxAd) {
                        if (showListener != null) {
                            showListener.onAdShowed(InterAdPartApplovin.this);
                        }
                        AdUtil.logMaxAdEvent(maxAd);
                    }

                    @Override
                    public void onAdHidden(final MaxAd maxAd) {
                        if (showListener != null) {
                            showListener.onAdClose(InterAdPartApplovin.this);
                        }
                    }

                    @Override
                    public void onAdClicked(final MaxAd maxAd) {
                        if (showListener != null) {
                            showListener.onClicked(InterAdPartApplovin.this);
                        }
                    }

                    @Override
                    public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                        error.getWaterfall();
                        Log.d("partapplovin", "intad_part_applovin: loadError:" + error.getAdLoadFailureInfo());
                        if (loadListener != null) {
                            // Failures are reported with code 0 whatever the MaxError holds.
                            loadListener.loadFailed(InterAdPartApplovin.this, 0);
                        }
                    }

                    @Override
                    public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                        if (showListener != null) {
                            showListener.onAdShowFail(InterAdPartApplovin.this);
                        }
                    }
                };
                mInterstitialAd.setListener(listener);
                mInterstitialAd.loadAd();
            }
        });
    }


    /**
     * Show the interstitial ad if it is ready
     */
    @Override
    public void showAd(final Activity activity, final OnIntAdShowListener listener) {
        // Stored before the readiness check so that later display, click and close events from the
        // load-time listener go to this listener.
        this.showListener = listener;
        if (mInterstitialAd == null || !mInterstitialAd.isReady()) {
            if (showListener != null) {
                showListener.onAdNull(InterAdPartApplovin.this);
            }
            return;
        }

        if (mInterstitialAd.isReady()) {
            mInterstitialAd.showAd();
        }
    }

}
