package com.miribex.levelad.bannerad;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.miribex.levelad.AdUtil;

/**
 * Wraps one MaxAdView banner. isAdReady is true from a load until the next showAd call. hasLoaded
 * stays true after the view's first load, so loads from auto refresh never call the load listener
 * again; loadAd clears it for the new view.
 */
public class BannerAdPartApplovin extends NorraTecBannerAd {
    public final String logTag = "NorraTecAdPartApplovin";
    public MaxAdView adView;
    public boolean isAdReady = false;
    public boolean hasLoaded = false;

    public BannerAdPartApplovin(String adUnitId) {
        this.adUnitId = adUnitId;

    }

    @Override
    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
        // Cleared after destroy so showAd and the refresh methods, which check for null, do
        // nothing until loadAd builds a new view.
        adView = null;
    }

    @Override
    public void loadAd(Activity activity, final OnBannerAdLoadListener loadListener) {
        // Reset before building the new view so showAd refuses it until this view reports a load,
        // and so this view's first load or failure is reported.
        isAdReady = false;
        hasLoaded = false;
        // Create ad view, after releasing the one an earlier load built
        if (adView != null) {
            adView.destroy();
        }
        adView = new MaxAdView(adUnitId, activity);
        adView.setRevenueListener(new MaxAdRevenueListener() {
            @Override
            public void onAdRevenuePaid(MaxAd maxAd) {
                double revenue = maxAd.getRevenue();
            }
        });

        adView.setListener(new MaxAdViewAdListener() {
            @Override
            public void onAdLoaded(final MaxAd ad) {
                Log.v(logTag, "onAdLoaded");
                isAdReady = true;

                // Only the first load is reported; auto refresh stays off until the banner is shown
                if (!hasLoaded) {
                    adView.stopAutoRefresh();
                    if (loadListener != null) {
                        loadListener.loadSuccess(BannerAdPartApplovin.this);
                    }
                }
                hasLoaded = true;
            }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError error) {
                Log.v(logTag, "onAdLoadFailed");
                // Like a load, only a failure before the first load is reported, so the manager
                // goes on to the next ad; failures of auto refresh are not.
                if (!hasLoaded && loadListener != null) {
                    loadListener.loadFailed(BannerAdPartApplovin.this, 0);
                }
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                AdUtil.logMaxAdEvent(ad);
            }

            @Override
            public void onAdHidden(final MaxAd ad) {

            }

            @Override
            public void onAdClicked(final MaxAd ad) {
                Log.v(logTag, "onAdClicked");
            }

            @Override
            public void onAdDisplayFailed(final MaxAd ad, final MaxError error) {
                Log.v(logTag, "onAdDisplayFailed");
            }

            @Override
            public void onAdExpanded(final MaxAd ad) {
                Log.v(logTag, "onAdExpanded");
            }

            @Override
            public void onAdCollapsed(final MaxAd ad) {
                Log.v(logTag, "onAdCollapsed");
            }
        });

        // Height is the adaptive banner height in dp converted to pixels. Width fills the parent
        // container.
        int heightPx = AppLovinSdkUtils.dpToPx(activity, MaxAdFormat.BANNER.getAdaptiveSize(activity).getHeight());
        adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, heightPx));


        adView.setExtraParameter("adaptive_banner", "true");
        // Auto refresh stays off during the first load. showAd turns it on once the view is in a
        // container.
        adView.stopAutoRefresh();
        // Load the ad
        adView.loadAd();
    }

    @Override
    public void showAd(Activity activity, ViewGroup container, OnBannerAdShowListener showListener) {
        if (adView != null && isAdReady) {
            // The container is emptied, then the view leaves any earlier parent. addView on a view
            // that still has a parent throws IllegalStateException.
            container.removeAllViews();
            try {
                ViewGroup parent = (ViewGroup) adView.getParent();
                if (parent != null && parent.getChildCount() > 0) {
                    parent.removeAllViews();
                }
            } catch (Exception e) {

            }

            container.addView(adView);
            adView.startAutoRefresh();
            if (showListener != null) {
                showListener.onAdShowed(this);

            }
        }
        // Cleared whether or not anything was shown. Only a later onAdLoaded, including one from
        // auto refresh, sets it again.
        isAdReady = false;
    }

    @Override
    public void startAutoRefresh() {
        if (null != adView) {
            adView.startAutoRefresh();
        }

    }

    @Override
    public void stopAutoRefresh() {
        if (null != adView) {
            adView.stopAutoRefresh();
        }
    }

}
