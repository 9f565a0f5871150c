/*
 * Wraps one AppLovin MAX MREC view, sized 300 by 250 dp on a black background. loadAd builds the
 * view, keeps auto refresh off and starts a load; each load or failure the view reports afterwards
 * goes to the listener given to loadAd, and a load sets isAdReady. showAd moves the view into a
 * container and turns auto refresh on only when the view exists and isAdReady is set, and it
 * clears isAdReady either way.
 */
package com.miribex.levelad.bannerad;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.ViewCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.sdk.AppLovinSdkUtils;
import com.miribex.levelad.AdUtil;

public class MercsAdPartApplovin extends NorraTecBannerAd{
    private MaxAdView mAdView;
    /**
     * Set by onAdLoaded and cleared by every showAd call, whether or not it shows, so a second
     * showAd needs a new load report before it does anything.
     */
    public boolean isAdReady = false;

    public MercsAdPartApplovin(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    @Override
    public void destroy() {
        if (mAdView != null){
            mAdView.destroy();
        }
        mAdView = null;
    }

    /**
     * The listener captured here gets loadSuccess for every onAdLoaded, with no first-load guard,
     * so loads that follow once showAd turns auto refresh on are reported too; each failure gets
     * loadFailed with code 0.
     */
    @Override
    public void loadAd(Activity activity, OnBannerAdLoadListener loadListener) {
        // 1. Create the MREC ad view
        mAdView = new MaxAdView( adUnitId, MaxAdFormat.MREC, activity );

        // 2. Set the ad view listener
        mAdView.setListener( new MaxAdViewAdListener()
        {
            @Override
            public void onAdLoaded(final MaxAd maxAd)
            {
                isAdReady = true;
                if (loadListener != null){
                    loadListener.loadSuccess(MercsAdPartApplovin.this);
                }
            }

            @Override
            public void onAdDisplayed(final MaxAd maxAd) {
                AdUtil.logMaxAdEvent(maxAd);
            }

            @Override
            public void onAdHidden(final MaxAd maxAd) { }

            @Override
            public void onAdClicked(final MaxAd maxAd) { }

            @Override
            public void onAdLoadFailed(final String adUnitId, final MaxError maxError) {
                if (loadListener != null){
                    loadListener.loadFailed(MercsAdPartApplovin.this, 0);
                }
            }

            @Override
            public void onAdDisplayFailed(final MaxAd maxAd, final MaxError maxError) { }

            @Override
            public void onAdExpanded(final MaxAd maxAd) { }

            @Override
            public void onAdCollapsed(final MaxAd maxAd) { }
        } );

        // 3. Set a unique identifier for the ad view instance
        mAdView.setId( ViewCompat.generateViewId() );

        // 4. Set the width and height of the ad per the MREC ad unit size (300 x 250 dp)
        int widthPx = AppLovinSdkUtils.dpToPx( activity, 300 );
        int heightPx = AppLovinSdkUtils.dpToPx( activity, 250 );
        mAdView.setLayoutParams( new ConstraintLayout.LayoutParams( widthPx, heightPx ) );

        // 5. Set a black background color for the MREC ad view
        mAdView.setBackgroundColor(Color.BLACK);

        // 6. Allow pausing auto refresh immediately and keep auto refresh off until shown
        mAdView.setExtraParameter( "allow_pause_auto_refresh_immediately", "true" );
        // Auto refresh stays off from the load until showAd, so the loaded creative is not swapped
        // for another before it is shown.
        mAdView.stopAutoRefresh();

        // 7. Load the MREC
        mAdView.loadAd();
    }

    @Override
    public void showAd(Activity activity, ViewGroup container, OnBannerAdShowListener showListener) {
        // A null view means destroy ran or loadAd never did.
        if (mAdView != null && isAdReady) {
            container.removeAllViews();
            // A view can have only one parent, so it is detached from any earlier container before
            // addView; clearing the container first covers the case where that container is the
            // parent.
            ViewGroup parent = (ViewGroup) mAdView.getParent();
            if (parent != null && parent.getChildCount() > 0) {
                parent.removeAllViews();
            }

            container.addView(mAdView);
            mAdView.startAutoRefresh();
            if (showListener != null){
                showListener.onAdShowed(this);
            }
        }
        isAdReady = false;
    }

    @Override
    public void startAutoRefresh() {
        if (mAdView != null){
            mAdView.startAutoRefresh();
        }
    }

    @Override
    public void stopAutoRefresh() {
        if (mAdView != null){
            mAdView.stopAutoRefresh();
        }
    }
}
