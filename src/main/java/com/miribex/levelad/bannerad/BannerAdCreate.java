/*
 * Turns one ad network name and unit id from the id list into a banner ad object. "admob" gives
 * the AdMob part, and every other name gives the AppLovin part.
 */
package com.miribex.levelad.bannerad;

import android.content.Context;

public class BannerAdCreate {
    /**
     * 创建广告
     */
    public static NorraTecBannerAd creatBannerAd(Context mContext, String adtype,String id){
        NorraTecBannerAd adpart = null;
        switch (adtype) {
            case "applovin"://applovin广告
                adpart = new BannerAdPartApplovin(id);
                break;
            case "admob"://admob广告
                adpart = new BannerAdPartAdmob(id);
                break;
            // Any unrecognised name falls back to AppLovin, so a type "unity" with id X still
            // yields a BannerAdPartApplovin for X.
            default:
                //默认为applovin广告
                adpart = new BannerAdPartApplovin(id);
                break;
        }
        return adpart;
    }
}
