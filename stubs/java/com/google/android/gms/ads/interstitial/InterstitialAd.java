// Stand-in for com.google.android.gms.ads.interstitial.InterstitialAd of the Google Mobile Ads SDK
// (not served here): a full-screen placeholder ad (the shared AdMobFullScreenAd).
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdMobFullScreenAd;
import com.google.android.gms.ads.AdRequest;

public class InterstitialAd extends AdMobFullScreenAd {
    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback loadCallback) {
        load(adUnitId, new InterstitialAd(), loadCallback);
    }

    public void show(Activity activity) {
        showOnce(activity, "Test Ad · AdMob interstitial", 5000L, null);
    }
}
