// Part of the Google Mobile Ads SDK (AdMob) stand-in (the SDK is not served here), not of that
// SDK's API: the listeners of one banner (AdView) or native ad (nativead.NativeAd) and the events
// they hear, shared by both: one impression per loaded ad with its estimated value, clicks, and
// nothing more once destroyed.
package com.google.android.gms.ads;

public final class AdMobAdEvents {
    private final long valueMicros;
    private AdListener adListener;
    private OnPaidEventListener paidEventListener;
    private boolean impressed;
    private boolean destroyed;

    public AdMobAdEvents(long valueMicros, AdListener adListener) {
        this.valueMicros = valueMicros;
        this.adListener = adListener;
    }

    /** The ad listener (null when none or destroyed). */
    public AdListener adListener() {
        return adListener;
    }

    public void setAdListener(AdListener listener) {
        this.adListener = listener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        this.paidEventListener = listener;
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    /** A new ad was loaded: its first time on screen is an impression again. */
    public void newAd() {
        impressed = false;
    }

    /** The first time a loaded ad is on screen: an impression and its (estimated) value. */
    public void impression() {
        if (impressed || destroyed) {
            return;
        }
        impressed = true;
        if (adListener != null) {
            adListener.onAdImpression();
        }
        if (paidEventListener != null) {
            paidEventListener.onPaidEvent(new AdValue(AdValue.PRECISION_ESTIMATED, "USD", valueMicros));
        }
    }

    public void click() {
        if (!destroyed && adListener != null) {
            adListener.onAdClicked();
            adListener.onAdOpened();
        }
    }

    public void destroy() {
        destroyed = true;
        adListener = null;
        paidEventListener = null;
    }
}
