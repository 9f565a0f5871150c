// Stand-in for the Google Mobile Ads SDK (AdMob), which is not served here: this class is the
// stand-in's own control and helper, not part of that SDK's API. Every load answers on the main
// looper with a plain placeholder ad, unless a test's own call has set another outcome for the ad
// unit id.
package com.google.android.gms.ads;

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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AdMobStandIn {
    /** FILL: the ad loads; NO_FILL: the load fails (code 3); NO_ANSWER: the load never answers. */
    public enum Outcome { FILL, NO_FILL, NO_ANSWER }

    private static final Map<String, Outcome> outcomes = new HashMap<>();
    private static final List<String> requests = new ArrayList<>();

    private AdMobStandIn() {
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
     * Records a load request and answers it on the main looper: onFill for FILL, onFail with a
     * no-fill error for NO_FILL, nothing for NO_ANSWER.
     */
    public static void request(String adUnitId, final Runnable onFill, final OnFail onFail) {
        final Outcome outcome;
        synchronized (AdMobStandIn.class) {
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
                    onFill.run();
                } else {
                    onFail.onFail(new LoadAdError(3, "No fill.", "com.google.android.gms.ads"));
                }
            }
        });
    }

    public interface OnFail {
        void onFail(LoadAdError error);
    }

    /** A plain coloured placeholder that says it is a test ad. */
    public static TextView placeholder(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.rgb(0x1E, 0x6F, 0xD9));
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
}
