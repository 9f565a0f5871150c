/*
 * Loads one AdMob native ad at a time and puts it into a caller's container. loadAd builds a new
 * loader on each call; the loaded ad is stored in mLoadedNativeAd, the base class's success or
 * failure flag is set, and the load listener is told. showAd needs a finished load, or it reports
 * onAdNull. When an ad is shown it moves from mLoadedNativeAd to mShownNativeAd, and the ad shown
 * before it is destroyed; dispose destroys the shown ad.
 */
package com.miribex.levelad.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.miribex.adlib.R;
import com.miribex.levelad.AdUtil;
import com.miribex.levelad.LevelTestGroupUtils;
import com.miribex.utils.AdBaseInfo;

/**
 * Native ad source backed by the AdMob native loader. loadAd keeps the loaded NativeAd, and
 * showAd binds it into a NativeAdView inflated from the caller's layout (the library's
 * native_ad_layout_admob when the caller gives none).
 */
public class NativeAdPartAdmob extends INativeAd {

    /**
     * Set by the constructor and replaced by any non-null context given to loadAd; used to build
     * the loader and to look up the timeout.
     */
    private Context mContext;
    /**
     * The ad that is waiting to be shown: set by the load callback and cleared by showAd.
     */
    private NativeAd mLoadedNativeAd;
    /**
     * The ad now bound in a container; it stays alive until the next showAd or dispose destroys
     * it.
     */
    private NativeAd mShownNativeAd;

    public NativeAdPartAdmob(Context context, String adUnitId) {
        this.mContext = context;
        this.adUnitId = adUnitId;
        // Loading is enabled from construction because initallow here always returns true.
        setAllowedLoad(initallow());
    }

    @Override
    public boolean initallow() {
        return true;
    }

    @Override
    public void setOnIntAdLoadListener(onIntAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public int getShowPriority() {
        return 1;
    }

    @Override
    public String getClassname() {
        return "admob_native";
    }

    @Override
    public int getTimeoutSeconds() {
        // The timeout is looked up under the same key that getClassname returns.
        return LevelTestGroupUtils.getOverTime(mContext, getClassname());
    }

    @Override
    public AdBaseInfo getAdInfo() {
        // Returns data only while a loaded ad is held. After showAd clears it, this returns null.
        if (mLoadedNativeAd != null) {
            AdBaseInfo adBaseInfo = new AdBaseInfo();
            adBaseInfo.setAdNetWork("admob");
            adBaseInfo.setAdNetwokPlacement(adUnitId);
            // When the ad has no response info the placement stays null; otherwise it is the name
            // of the mediation adapter class that served the ad.
            adBaseInfo.setAdPlacement(mLoadedNativeAd.getResponseInfo() == null ? null
                    : mLoadedNativeAd.getResponseInfo().getMediationAdapterClassName());
            return adBaseInfo;
        } else {
            return null;
        }
    }

    @Override
    public void loadAd(Context mContext, final onIntAdLoadListener loadListener) {
        // A null argument keeps the earlier context, so the loader always gets the constructor's
        // context or a later non-null one.
        if (mContext != null) {
            this.mContext = mContext;
        }
        setOnIntAdLoadListener(loadListener);
        // Each call sends a new request. A success replaces any ad that loaded earlier but was
        // never shown.
        AdLoader adLoader = new AdLoader.Builder(this.mContext, adUnitId)
                .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(@NonNull NativeAd nativeAd) {
                        // The ad is stored before the listener is notified, so the listener can
                        // call getAdInfo or showAd at once.
                        mLoadedNativeAd = nativeAd;
                        nativeAd.setOnPaidEventListener(new OnPaidEventListener() {
                            @Override
                            public void onPaidEvent(@NonNull AdValue adValue) {
                                // Each paid event of this ad is logged with the "NATIVE" tag.
                                AdUtil.logAdmobEvent(adValue, "NATIVE");
                            }
                        });
                        setLoadSuccess(true);
                        if (loadListener != null) {
                            loadListener.loadSuccess(NativeAdPartAdmob.this);
                        }
                    }
                })
                .withAdListener(new AdListener() {
                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        setLoadFailed(true);
                        if (loadListener != null) {
                            // Every failure is reported with code 0; the LoadAdError's details are
                            // not passed on.
                            loadListener.loadFailed(NativeAdPartAdmob.this, 0);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        // Reaches the listener from the latest four-argument showAd call, and is
                        // dropped while none has been set.
                        if (showListener != null) {
                            showListener.onClicked();
                        }
                    }
                })
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    @Override
    public void showAd(onIntAdShowListener showListener) {

    }

    @Override
    public void showAd(Activity activity, ViewGroup container, int nativeAdLayout, onIntAdShowListener showListener) {
        // The listener is stored before the null check, so later clicks reach it even after an
        // onAdNull.
        this.showListener = showListener;
        if (mLoadedNativeAd == null) {
            if (showListener != null) {
                showListener.onAdNull();
            }
            return;
        }
        // A layout id of 0 means the caller gave none.
        int layout = nativeAdLayout != 0 ? nativeAdLayout : R.layout.native_ad_layout_admob;
        // Inflating with attachToRoot false returns the layout's own root, which is then wrapped
        // if needed and added by hand after the container is cleared.
        View root = LayoutInflater.from(activity).inflate(layout, container, false);
        NativeAdView adView;
        // A layout whose root is a NativeAdView is used as it is. Any other root, such as a plain
        // LinearLayout, becomes the only child of a new NativeAdView.
        if (root instanceof NativeAdView) {
            adView = (NativeAdView) root;
        } else {
            adView = new NativeAdView(activity);
            adView.addView(root);
        }
        // The assets are bound before the view goes into the container, so it never appears empty.
        populateNativeAdView(mLoadedNativeAd, adView);
        // Clearing the container first leaves exactly one ad view in it.
        container.removeAllViews();
        container.addView(adView);
        if (showListener != null) {
            // onAdImpressing is called as soon as the view is added, not when the SDK records an
            // impression.
            showListener.onAdImpressing();
        }
        // Each loaded ad is shown once. A new load is needed before the next show.
        if (mShownNativeAd != null) {
            mShownNativeAd.destroy();
        }
        mShownNativeAd = mLoadedNativeAd;
        mLoadedNativeAd = null;
    }

    /**
     * Fills the ad's assets into the views of the layout that has them; the bound ids are those
     * of com.miribex.adlib.R.
     */
    private void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // Each asset is bound only when a view with its id exists and has the expected type; other
        // views are skipped, so a custom layout can leave any of them out.
        View headline = adView.findViewById(R.id.ad_headline);
        if (headline instanceof TextView) {
            ((TextView) headline).setText(nativeAd.getHeadline());
            adView.setHeadlineView(headline);
        }
        View body = adView.findViewById(R.id.ad_body);
        if (body instanceof TextView) {
            ((TextView) body).setText(nativeAd.getBody());
            adView.setBodyView(body);
        }
        View callToAction = adView.findViewById(R.id.ad_call_to_action);
        if (callToAction instanceof TextView) {
            ((TextView) callToAction).setText(nativeAd.getCallToAction());
            adView.setCallToActionView(callToAction);
        }
        View icon = adView.findViewById(R.id.ad_app_icon);
        // The icon also needs the ad to have one; otherwise the ImageView keeps whatever it had.
        if (icon instanceof ImageView && nativeAd.getIcon() != null) {
            ((ImageView) icon).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.setIconView(icon);
        }
        View advertiser = adView.findViewById(R.id.advertiser_textView);
        if (advertiser instanceof TextView) {
            ((TextView) advertiser).setText(nativeAd.getAdvertiser());
            adView.setAdvertiserView(advertiser);
        }
        View media = adView.findViewById(R.id.ad_media);
        if (media instanceof MediaView) {
            adView.setMediaView((MediaView) media);
        }
        // Called after every asset view has been registered with the NativeAdView.
        adView.setNativeAd(nativeAd);
    }

    @Override
    public void dispose() {
        // Only the shown ad is destroyed here; an ad that loaded but was not shown stays in
        // mLoadedNativeAd.
        if (mShownNativeAd != null) {
            mShownNativeAd.destroy();
            mShownNativeAd = null;
        }
    }
}
