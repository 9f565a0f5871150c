package com.miribex.levelad;

import com.applovin.mediation.MaxAd;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdValue;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared helpers of the ad managers and parts: the global ad debug toast flag and the revenue
 * events of shown ads.
 */
public class AdUtil {
    /**
     * Global switch for the managers' debug toasts. Off: each manager shows its toasts only after
     * its own setShowToast (the settings screen's hidden switch).
     */
    private static boolean enableAdToast = false;

    public static boolean isEnableAdToast() {
        return enableAdToast;
    }

    /** Revenue of an AdMob ad; adFormat is "BANNER", "NATIVE", "INTER" or "REWARDED". */
    public static void logAdmobEvent(AdValue adValue, String adFormat) {
        if (adValue == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ad_platform", "admob");
        params.put("ad_format", adFormat);
        params.put("value", String.valueOf(adValue.getValueMicros() / 1000000.0));
        params.put("currency", adValue.getCurrencyCode());
        params.put("precision", String.valueOf(adValue.getPrecisionType()));
        logRevenue(params);
    }

    /** Revenue of an AppLovin MAX ad (its revenue is in US dollars). */
    public static void logMaxAdEvent(MaxAd ad) {
        if (ad == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ad_platform", "applovin");
        params.put("ad_format", ad.getFormat() == null ? "" : ad.getFormat().getLabel());
        params.put("ad_source", ad.getNetworkName());
        params.put("ad_unit_name", ad.getAdUnitId());
        params.put("value", String.valueOf(ad.getRevenue()));
        params.put("currency", "USD");
        logRevenue(params);
    }

    private static void logRevenue(Map<String, String> params) {
        try {
            FlurryAgent.logEvent("ad_impression_revenue", params);
        } catch (Throwable e) {
            // analytics must never stop an ad flow
        }
    }
}
