/*
 * Loads and shows one AppLovin MAX native ad. loadAd creates a fresh MaxNativeAdLoader whose
 * callbacks store the loaded MaxAd, set the base class's success or failure flag and notify the
 * load listener; revenue events go to AdUtil.logMaxAdEvent. showAd builds a view from the caller's
 * layout, renders the held ad into it, replaces the container's children and then clears the held
 * ad. As a result, each loaded ad is shown at most once, and getAdInfo returns null afterwards.
 */
package com.miribex.levelad.nativead;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.mediation.nativeAds.MaxNativeAdViewBinder;
import com.miribex.adlib.R;
import com.miribex.levelad.AdUtil;
import com.miribex.utils.AdBaseInfo;

public class NativeAdPartApplovin extends INativeAd {


    private MaxNativeAdLoader nativeAdLoader;
    private MaxAd mLoadedNativeAd;
    private Context mContext;

    public NativeAdPartApplovin(String adUnitId) {
        this.adUnitId = adUnitId;
    }


    @Override
    public boolean initallow() {
        return false;
    }

    @Override
    public void setOnIntAdLoadListener(onIntAdLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public int getShowPriority() {
        return 0;
    }

    @Override
    public String getClassname() {
        return null;
    }

    @Override
    public AdBaseInfo getAdInfo() {
        // Reads network, network placement and placement from the held ad; returns null before a
        // load succeeds or after the ad has been shown.
        if (mLoadedNativeAd != null) {
            AdBaseInfo adBaseInfo = new AdBaseInfo();
            adBaseInfo.setAdNetWork(mLoadedNativeAd.getNetworkName());
            adBaseInfo.setAdNetwokPlacement(mLoadedNativeAd.getNetworkPlacement());
            adBaseInfo.setAdPlacement(mLoadedNativeAd.getPlacement());
            return adBaseInfo;
        } else {
            return null;
        }
    }

    @Override
    public void loadAd(Context mContext, final onIntAdLoadListener loadListener) {
        this.mContext=mContext;
        // Kept for the load timeout, which reports to it when no result came.
        setOnIntAdLoadListener(loadListener);
        // Each call replaces the previous loader, so showAd renders with the loader from the
        // latest load.
        nativeAdLoader = new MaxNativeAdLoader(adUnitId, mContext);
        nativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(@Nullable final MaxNativeAdView nativeAdView, final MaxAd ad) {
                super.onNativeAdLoaded(nativeAdView, ad);
                setLoadedNativeAd(ad);
                // Marks the result so the load timeout does not report a failure after it.
                setLoadSuccess(true);
                if (loadListener != null) {
                    loadListener.loadSuccess(NativeAdPartApplovin.this);
                }
            }

            @Override
            public void onNativeAdLoadFailed(final String adUnitId, final MaxError error) {
                super.onNativeAdLoadFailed(adUnitId, error);
                // The MaxError is dropped: the listener receives code 0, the same code the base
                // class timeout reports.
                setLoadFailed(true);
                if (loadListener != null) {
                    loadListener.loadFailed(NativeAdPartApplovin.this,0);
                }
            }

            @Override
            public void onNativeAdClicked(final MaxAd ad) {
                super.onNativeAdClicked(ad);

            }
        });

        nativeAdLoader.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(final MaxAd ad) {
                AdUtil.logMaxAdEvent(ad);
            }
        });

        nativeAdLoader.loadAd();
    }

    @Override
    public void showAd(onIntAdShowListener showListener) {

    }

    @Override
    public void showAd(Activity activity, ViewGroup container, final int nativeAdLayout,
                       onIntAdShowListener showListener) {
        // onAdNull is reported when there is no loader, meaning loadAd was never called, or no
        // loaded ad is held: the load is still pending or its ad was already shown.
        if(nativeAdLoader==null || mLoadedNativeAd==null){
            if(showListener!=null) {
                showListener.onAdNull();
            }
            return;
        }
        MaxNativeAdView nativeAdView=populateUnifiedNativeAdView(activity,nativeAdLayout);
        nativeAdLoader.render(nativeAdView, mLoadedNativeAd);
        // Any earlier ad view or placeholder in the container is dropped, so repeated shows do not
        // stack views.
        container.removeAllViews();
        container.addView(nativeAdView);
        if (showListener != null) {
            showListener.onAdImpressing();
        }
        // With the ad cleared, a second showAd call without a new load reports onAdNull.
        setLoadedNativeAd(null);
    }

    @Override
    public boolean allowedLoad() {
        // Overrides the base flag: this class reports itself as allowed to load regardless of
        // setAllowedLoad.
        return true;
    }

    @Override
    public void dispose() {

    }
    private void setLoadedNativeAd(final MaxAd nativeAd) {
        mLoadedNativeAd = nativeAd;
    }

    private MaxNativeAdView populateUnifiedNativeAdView(Activity activity, int layoutId) {
        // The layout passed to showAd must contain views with these ids; the binder maps the
        // headline, body, icon, media container and call-to-action to them.
        final MaxNativeAdViewBinder binder = new MaxNativeAdViewBinder.Builder(layoutId)
                .setTitleTextViewId(R.id.ad_headline)
                .setBodyTextViewId(R.id.ad_body)
                .setIconImageViewId(R.id.ad_app_icon)
                .setMediaContentViewGroupId(R.id.media_view_container)
                .setCallToActionButtonId(R.id.ad_call_to_action)
                .build();
        try {
            // Reaching here requires a prior loadAd, so mContext is null only if loadAd was given
            // null. In that case the activity's application context is used, and if activity is
            // also null the view is built with a null context.
            if (mContext == null && activity != null) {
                mContext = activity.getApplicationContext();
            }
        } catch (final Exception e) {
            // Do nothing
        }
        return new MaxNativeAdView(binder, mContext);


    }

}
