// Stand-in for com.google.android.gms.ads.nativead.NativeAd of the Google Mobile Ads SDK (not
// served here): the assets of a placeholder native ad (its listeners: the shared AdMobAdEvents).
package com.google.android.gms.ads.nativead;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdMobAdEvents;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public class NativeAd {
    private final String adUnitId;
    private final AdMobAdEvents events;

    public NativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        // Each impression of this ad reports a fixed estimated 2000 micros in USD, unlike the SDK,
        // which reports the served ad's value.
        this.events = new AdMobAdEvents(2000L, adListener);
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }

    /**
     * The assets are fixed placeholder values here, unlike the SDK, where they come from the
     * served ad.
     */
    public String getHeadline() {
        return "Test Ad: AdMob native";
    }

    public String getBody() {
        return "A placeholder native ad (" + adUnitId + ")";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getAdvertiser() {
        return "Ad stand-in";
    }

    public Image getIcon() {
        return new Image() {
            @Override
            public Drawable getDrawable() {
                return new ColorDrawable(Color.rgb(0xF2, 0x9D, 0x0C));
            }
        };
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo("AdMobStandInAdapter");
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        events.setOnPaidEventListener(listener);
    }

    public void destroy() {
        events.destroy();
    }

    void recordImpression() {
        events.impression();
    }

    void recordClick() {
        events.click();
    }
}
