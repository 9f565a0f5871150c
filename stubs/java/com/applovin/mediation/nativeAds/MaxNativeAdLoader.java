// Stand-in for com.applovin.mediation.nativeAds.MaxNativeAdLoader of the AppLovin MAX SDK (not on
// the class path here): loads placeholder native ads and renders them into a MaxNativeAdView.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinStandIn;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener nativeAdListener;
    private MaxAdRevenueListener revenueListener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.nativeAdListener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    /** The ad comes without a view (no binder was given here); render builds it later. */
    public void loadAd() {
        AppLovinStandIn.request(adUnitId, MaxAdFormat.NATIVE, new AppLovinStandIn.OnFill() {
            @Override
            public void onFill(MaxAd ad) {
                if (nativeAdListener != null) {
                    nativeAdListener.onNativeAdLoaded(null, ad);
                }
            }
        }, new AppLovinStandIn.OnFail() {
            @Override
            public void onFail(MaxError error) {
                if (nativeAdListener != null) {
                    nativeAdListener.onNativeAdLoadFailed(adUnitId, error);
                }
            }
        });
    }

    /** Fills the view's bound views with the ad; false (and nothing filled) without an ad. */
    public boolean render(MaxNativeAdView view, final MaxAd ad) {
        if (view == null || ad == null) {
            return false;
        }
        // This stub writes fixed test text, a plain colour and a placeholder, while the SDK fills
        // these views with the loaded ad's own assets.
        if (view.getTitleTextView() != null) {
            view.getTitleTextView().setText("Test Ad: MAX native");
        }
        if (view.getBodyTextView() != null) {
            view.getBodyTextView().setText("A placeholder native ad (" + ad.getAdUnitId() + ")");
        }
        if (view.getCallToActionButton() != null) {
            view.getCallToActionButton().setText("Open");
        }
        if (view.getIconImageView() != null) {
            view.getIconImageView().setImageDrawable(new android.graphics.drawable.ColorDrawable(Color.rgb(0xF2, 0x9D, 0x0C)));
        }
        if (view.getMediaContentViewGroup() != null) {
            ViewGroup media = view.getMediaContentViewGroup();
            media.removeAllViews();
            media.addView(AppLovinStandIn.placeholder(view.getContext(), "Test Ad · MAX native"),
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nativeAdListener != null) {
                    nativeAdListener.onNativeAdClicked(ad);
                }
            }
        };
        for (View asset : new View[]{view.getTitleTextView(), view.getBodyTextView(), view.getCallToActionButton(), view.getIconImageView(), view.getMediaContentViewGroup()}) {
            if (asset != null) {
                asset.setOnClickListener(click);
            }
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
        return true;
    }
}
