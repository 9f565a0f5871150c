/*
 * Maps a network name to a native ad implementation: "applovin" gives NativeAdPartApplovin, which
 * takes no Context, and "admob" or any other name gives NativeAdPartAdmob.
 */
package com.miribex.levelad.nativead;

import android.content.Context;

public class NativeAdCreator {
    public static INativeAd creatNatvie(Context context,  String adNetwork, String adUnitId) {
        INativeAd nativeAd = null;
        // A null adNetwork throws NullPointerException here.
        switch (adNetwork) {
            case "admob":
                nativeAd = new NativeAdPartAdmob(context, adUnitId);
                break;
            case "applovin":
                nativeAd = new NativeAdPartApplovin(adUnitId);
                break;
            default:
                nativeAd = new NativeAdPartAdmob(context, adUnitId);
                break;
        }
        return nativeAd;
    }

}
