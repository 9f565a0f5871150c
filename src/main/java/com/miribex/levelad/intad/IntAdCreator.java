/*
 * Turns a network name from the ad config into the interstitial ad part for that ad unit;
 * "applovin" gives the AppLovin part, and every other name gives the AdMob part.
 */
package com.miribex.levelad.intad;

import android.content.Context;

public class IntAdCreator {
    public static NorraTecIntAd creatIntAd(Context context, String adNetwork, String adUnitId) {
        NorraTecIntAd intAd = null;
        switch (adNetwork) {
            case "admob":
                intAd = new InterAdPartAdmob(adUnitId);
                break;
            case "applovin":
                intAd = new InterAdPartApplovin(adUnitId);
                break;
            // Unknown network names fall back to AdMob rather than leaving the waterfall entry
            // without an ad.
            default:
                intAd = new InterAdPartAdmob(adUnitId);
                break;
        }
        return intAd;
    }
}
