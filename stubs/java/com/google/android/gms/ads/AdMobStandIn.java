// Stand-in for the Google Mobile Ads SDK (AdMob), which is not served here: this class is the
// stand-in's own control and helper, not part of that SDK's API. Every load answers on the main
// looper with a plain placeholder ad, unless a test's own call has set another outcome for the ad
// unit id. The logic is the shared adstandin.AdStandIn (Outcome and OnClose are its types); this
// class adds AdMob's no-fill error and placeholder colour.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import adstandin.AdStandIn;

import java.util.List;

public final class AdMobStandIn extends AdStandIn {
    private static final AdMobStandIn ADMOB = new AdMobStandIn();

    private AdMobStandIn() {
        super(Color.rgb(0x1E, 0x6F, 0xD9));
    }

    /** A test's own call: every later load of this ad unit id has this outcome (NO_FILL: code 3). */
    public static void setOutcome(String adUnitId, Outcome outcome) {
        ADMOB.putOutcome(adUnitId, outcome);
    }

    /** Forgets all outcomes (back to FILL) and the request log. */
    public static void reset() {
        ADMOB.forget();
    }

    /** The ad unit ids of all load requests so far, in order. */
    public static List<String> requests() {
        return ADMOB.requestLog();
    }

    /**
     * Records a load request and answers it on the main looper: onFill for FILL, onFail with a
     * no-fill error for NO_FILL, nothing for NO_ANSWER.
     */
    public static void request(String adUnitId, Runnable onFill, final OnFail onFail) {
        ADMOB.answer(adUnitId, onFill, new Runnable() {
            @Override
            public void run() {
                onFail.onFail(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
            }
        });
    }

    public interface OnFail {
        void onFail(LoadAdError error);
    }

    /** A plain coloured placeholder that says it is a test ad. */
    public static TextView placeholder(Context context, String text) {
        return ADMOB.placeholderView(context, text);
    }

    /** Shows a full-screen placeholder ad (see AdStandIn.openFullScreenLater). */
    public static void showFullScreen(Activity activity, String text, Runnable onShown,
                                      Runnable onClick, OnClose onClose) {
        ADMOB.openFullScreenLater(activity, text, onShown, onClick, onClose);
    }
}
