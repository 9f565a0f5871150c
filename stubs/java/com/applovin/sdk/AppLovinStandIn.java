// Stand-in for the AppLovin MAX SDK, which is not put on the class path here: this class is the
// stand-in's own control and helper, not part of that SDK's API. Every load answers on the main
// looper with a plain placeholder ad, unless a test's own call has set another outcome for the ad
// unit id. The logic is the shared adstandin.AdStandIn (Outcome and OnClose are its types); this
// class adds MAX's ads, no-fill error and placeholder colour.
package com.applovin.sdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxRewardedAd;

import adstandin.AdStandIn;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppLovinStandIn extends AdStandIn {
    private static final AppLovinStandIn MAX = new AppLovinStandIn();
    private static final Map<String, MaxRewardedAd> rewardedAds = new HashMap<>();

    private AppLovinStandIn() {
        super(Color.rgb(0x0B, 0x8A, 0x5C));
    }

    /** A test's own call: every later load of this ad unit id has this outcome (NO_FILL: a no-fill error). */
    public static void setOutcome(String adUnitId, Outcome outcome) {
        MAX.putOutcome(adUnitId, outcome);
    }

    /** Forgets all outcomes (back to FILL), the request log and the kept rewarded ads. */
    public static synchronized void reset() {
        MAX.forget();
        rewardedAds.clear();
    }

    /** The MaxRewardedAd kept for this ad unit id since the last reset(), or null. */
    public static synchronized MaxRewardedAd rewardedAd(String adUnitId) {
        return rewardedAds.get(adUnitId);
    }

    /** Keeps the MaxRewardedAd of this ad unit id until reset(). */
    public static synchronized void keepRewardedAd(String adUnitId, MaxRewardedAd ad) {
        rewardedAds.put(adUnitId, ad);
    }

    /** The ad unit ids of all load requests so far, in order. */
    public static List<String> requests() {
        return MAX.requestLog();
    }

    /**
     * Records a load request and answers it on the main looper: onFill with a new ad for FILL,
     * onFail with a no-fill error for NO_FILL, nothing for NO_ANSWER.
     */
    public static void request(final String adUnitId, final MaxAdFormat format, final OnFill onFill, final OnFail onFail) {
        MAX.answer(adUnitId, new Runnable() {
            @Override
            public void run() {
                onFill.onFill(new Ad(adUnitId, format));
            }
        }, new Runnable() {
            @Override
            public void run() {
                onFail.onFail(new Error("No Fill", adUnitId));
            }
        });
    }

    public interface OnFill {
        void onFill(MaxAd ad);
    }

    public interface OnFail {
        void onFail(MaxError error);
    }

    /** A plain coloured placeholder that says it is a test ad. */
    public static TextView placeholder(Context context, String text) {
        return MAX.placeholderView(context, text);
    }

    /** Shows a full-screen placeholder ad (see AdStandIn.openFullScreenLater). */
    public static void showFullScreen(Activity activity, String text, Runnable onShown,
                                      Runnable onClick, OnClose onClose) {
        MAX.openFullScreenLater(activity, text, onShown, onClick, onClose);
    }

    private static final class Ad implements MaxAd {
        private final String adUnitId;
        private final MaxAdFormat format;

        Ad(String adUnitId, MaxAdFormat format) {
            this.adUnitId = adUnitId;
            this.format = format;
        }

        @Override
        public String getAdUnitId() {
            return adUnitId;
        }

        @Override
        public MaxAdFormat getFormat() {
            return format;
        }

        @Override
        public String getNetworkName() {
            return "AppLovin";
        }

        @Override
        public String getNetworkPlacement() {
            return adUnitId;
        }

        @Override
        public String getPlacement() {
            return null;
        }

        @Override
        public double getRevenue() {
            return 0.001;
        }
    }

    private static final class Error implements MaxError {
        private final String message;
        private final String adUnitId;

        Error(String message, String adUnitId) {
            this.message = message;
            this.adUnitId = adUnitId;
        }

        @Override
        public MaxAdWaterfallInfo getWaterfall() {
            return new MaxAdWaterfallInfo() {
            };
        }

        @Override
        public String getAdLoadFailureInfo() {
            return adUnitId + ": " + message;
        }
    }
}
