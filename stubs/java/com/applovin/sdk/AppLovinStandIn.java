// Stand-in for the AppLovin MAX SDK, which is not put on the class path here: this class is the
// stand-in's own control and helper, not part of that SDK's API. Every load answers on the main
// looper with a plain placeholder ad, unless a test's own call has set another outcome for the ad
// unit id.
package com.applovin.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxAdWaterfallInfo;
import com.applovin.mediation.MaxError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppLovinStandIn {
    /** FILL: the ad loads; NO_FILL: the load fails (code 204); NO_ANSWER: the load never answers. */
    public enum Outcome { FILL, NO_FILL, NO_ANSWER }

    private static final Map<String, Outcome> outcomes = new HashMap<>();
    private static final List<String> requests = new ArrayList<>();

    private AppLovinStandIn() {
    }

    /** A test's own call: every later load of this ad unit id has this outcome. */
    public static synchronized void setOutcome(String adUnitId, Outcome outcome) {
        outcomes.put(adUnitId, outcome);
    }

    /** Forgets all outcomes (back to FILL) and the request log. */
    public static synchronized void reset() {
        outcomes.clear();
        requests.clear();
    }

    /** The ad unit ids of all load requests so far, in order. */
    public static synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    /**
     * Records a load request and answers it on the main looper: onFill with a new ad for FILL,
     * onFail with a no-fill error for NO_FILL, nothing for NO_ANSWER.
     */
    public static void request(final String adUnitId, final MaxAdFormat format, final OnFill onFill, final OnFail onFail) {
        final Outcome outcome;
        synchronized (AppLovinStandIn.class) {
            requests.add(adUnitId);
            Outcome o = outcomes.get(adUnitId);
            outcome = o == null ? Outcome.FILL : o;
        }
        if (outcome == Outcome.NO_ANSWER) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (outcome == Outcome.FILL) {
                    onFill.onFill(new Ad(adUnitId, format));
                } else {
                    onFail.onFail(new Error(204, "No Fill", adUnitId));
                }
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
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x0B, 0x8A, 0x5C));
        return view;
    }

    /**
     * Shows a full-screen placeholder ad on the next turn of the main looper, as an SDK's own ad
     * screen opens after the show call: a tap on the ad reports onClick; the "Close" button
     * closes it as watched (onClose(true)); back closes it early (onClose(false)).
     */
    public static void showFullScreen(final Activity activity, final String text, final Runnable onShown,
                                      final Runnable onClick, final OnClose onClose) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                openFullScreen(activity, text, onShown, onClick, onClose);
            }
        });
    }

    private static void openFullScreen(Activity activity, String text, final Runnable onShown,
                                       final Runnable onClick, final OnClose onClose) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView ad = placeholder(activity, text);
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.run();
            }
        });
        root.addView(ad, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button close = new Button(activity);
        close.setText("Close");
        final boolean[] watched = {false};
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                watched[0] = true;
                dialog.dismiss();
            }
        });
        root.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setContentView(root);
        dialog.setOnDismissListener(d -> onClose.onClose(watched[0]));
        dialog.show();
        onShown.run();
    }

    public interface OnClose {
        void onClose(boolean watched);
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
        private final int code;
        private final String message;
        private final String adUnitId;

        Error(int code, String message, String adUnitId) {
            this.code = code;
            this.message = message;
            this.adUnitId = adUnitId;
        }

        @Override
        public int getCode() {
            return code;
        }

        @Override
        public String getMessage() {
            return message;
        }

        @Override
        public MaxAdWaterfallInfo getWaterfall() {
            return new MaxAdWaterfallInfo() {
                @Override
                public String getName() {
                    return adUnitId;
                }
            };
        }

        @Override
        public String getAdLoadFailureInfo() {
            return adUnitId + ": " + message;
        }
    }
}
