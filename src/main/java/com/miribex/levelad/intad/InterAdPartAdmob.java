/*
 * Wraps a Google Mobile Ads interstitial behind the load and show listener interface used by the
 * interstitial parts. loadAd starts an asynchronous load and keeps the returned ad in
 * mAmInterstitialAd. showAd later uses that ad: it attaches content and paid-event callbacks,
 * shows it and clears the field. Calls must go load, wait for loadSuccess, then show, and each
 * successful load supports one show.
 */
package com.miribex.levelad.intad;

import android.app.Activity;
import android.util.Log;

import androidx.annotation.NonNull;

import com.miribex.levelad.AdUtil;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterAdPartAdmob extends NorraTecIntAd {
    /**
     * Set only by the successful-load callback and cleared right after show, so it is non-null
     * only between loadSuccess and the next showAd.
     */
    private InterstitialAd mAmInterstitialAd;

    public InterAdPartAdmob(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void loadAd(Activity activity, final OnIntAdLoadListener loadListener) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The load runs asynchronously with the application context, so the request log below is
        // written before either callback, and the result reaches the caller only through
        // loadListener.
        InterstitialAd.load(activity.getApplicationContext(), this.adUnitId, adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                Log.d("partadmob", "intad_part_admob: loaded");
                // The ad is stored before loadSuccess fires, so a listener that calls showAd from
                // inside loadSuccess finds it ready.
                InterAdPartAdmob.this.mAmInterstitialAd = interstitialAd;
                if (loadListener != null) {
                    loadListener.loadSuccess(InterAdPartAdmob.this);
                }
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                Log.d("partadmob", "intad_part_admob: loadError:" + loadAdError.getMessage());
                if (loadListener != null) {
                    // The code from loadAdError is not passed on, and every load failure is
                    // reported as 0.
                    loadListener.loadFailed(InterAdPartAdmob.this, 0);
                }
            }
        });
        Log.d("partadmob", "intad_part_admob: request");
    }

    @Override
    public void showAd(Activity activity, final OnIntAdShowListener showListener) {
        // There is no ad here if no load has succeeded yet, or its ad was already shown.
        if (this.mAmInterstitialAd == null) {
            if (showListener != null) {
                showListener.onAdNull(this);
            }
            return;
        }
        // The callbacks are attached before show so that every full-screen event of this ad
        // reaches showListener, except impressions, which are not forwarded.
        this.mAmInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdClicked() {
                if (showListener != null) {
                    showListener.onClicked(InterAdPartAdmob.this);
                }
            }

            @Override
            public void onAdShowedFullScreenContent() {
                if (showListener != null) {
                    showListener.onAdShowed(InterAdPartAdmob.this);
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                if (showListener != null) {
                    showListener.onAdShowFail(InterAdPartAdmob.this);
                }
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                if (showListener != null) {
                    showListener.onAdClose(InterAdPartAdmob.this);
                }
            }
        });
        mAmInterstitialAd.setOnPaidEventListener(new OnPaidEventListener() {
            @Override
            public void onPaidEvent(@NonNull AdValue adValue) {
                // Each paid event for this ad is handed to AdUtil, tagged INTER to mark the
                // interstitial format.
                AdUtil.logAdmobEvent(adValue, "INTER");
            }
        });
        this.mAmInterstitialAd.show(activity);
        // An interstitial shows once, so a later showAd without a new load reports onAdNull.
        this.mAmInterstitialAd = null;
    }
}
