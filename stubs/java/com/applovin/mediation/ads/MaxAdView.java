// Stand-in for com.applovin.mediation.ads.MaxAdView of the AppLovin MAX SDK (not on the class path
// here): a banner/MREC view that loads a plain placeholder ad and, while auto refresh is on and it
// is on screen, loads a new one every 30 seconds.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinStandIn;

public class MaxAdView extends FrameLayout {
    static final long REFRESH_MILLIS = 30_000L;

    private final String adUnitId;
    private final MaxAdFormat format;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MaxAdViewAdListener listener;
    private MaxAdRevenueListener revenueListener;
    private MaxAd ad;
    private boolean displayed;
    private boolean autoRefresh = true;
    private boolean destroyed;

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            if (autoRefresh && !destroyed && isAttachedToWindow()) {
                loadAd();
            }
        }
    };

    public MaxAdView(String adUnitId, Context context) {
        this(adUnitId, MaxAdFormat.BANNER, context);
    }

    public MaxAdView(String adUnitId, MaxAdFormat format, Context context) {
        super(context);
        this.adUnitId = adUnitId;
        this.format = format;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
        this.revenueListener = listener;
    }

    /**
     * This stub ignores both arguments, unlike the SDK, which applies these extra parameters to
     * the view's ads.
     */
    public void setExtraParameter(String key, String value) {
    }

    public void loadAd() {
        handler.removeCallbacks(refresh);
        AppLovinStandIn.request(adUnitId, format, new AppLovinStandIn.OnFill() {
            @Override
            public void onFill(final MaxAd loaded) {
                if (destroyed) {
                    return;
                }
                ad = loaded;
                displayed = false;
                removeAllViews();
                View view = AppLovinStandIn.placeholder(getContext(), "Test Ad · MAX " + format.getLabel());
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClicked(loaded);
                        }
                    }
                });
                addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                if (listener != null) {
                    listener.onAdLoaded(loaded);
                }
                if (isAttachedToWindow()) {
                    display();
                }
                scheduleRefresh();
            }
        }, new AppLovinStandIn.OnFail() {
            @Override
            public void onFail(MaxError error) {
                if (destroyed) {
                    return;
                }
                if (listener != null) {
                    listener.onAdLoadFailed(adUnitId, error);
                }
                scheduleRefresh();
            }
        });
    }

    private void scheduleRefresh() {
        handler.removeCallbacks(refresh);
        if (autoRefresh && !destroyed) {
            handler.postDelayed(refresh, REFRESH_MILLIS);
        }
    }

    /** The first time a loaded ad is on screen: displayed and its revenue. */
    private void display() {
        if (displayed || ad == null || destroyed) {
            return;
        }
        displayed = true;
        if (listener != null) {
            // This stub sends onAdDisplayed to banners and MRECs, while the SDK reserves that
            // callback for full-screen ads.
            listener.onAdDisplayed(ad);
        }
        if (revenueListener != null) {
            revenueListener.onAdRevenuePaid(ad);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        display();
    }

    public void startAutoRefresh() {
        autoRefresh = true;
        scheduleRefresh();
    }

    public void stopAutoRefresh() {
        autoRefresh = false;
        handler.removeCallbacks(refresh);
    }

    public void destroy() {
        destroyed = true;
        handler.removeCallbacks(refresh);
        removeAllViews();
        listener = null;
        revenueListener = null;
    }
}
