// Shared by the two ad stand-ins (Google Mobile Ads / AdMob: com.google.android.gms.ads.AdMobStandIn,
// AppLovin MAX: com.applovin.sdk.AppLovinStandIn), which stand in for SDKs that are not served
// here; not part of either SDK's API. One instance per SDK keeps that SDK's test outcomes and
// request log, answers its loads on the main looper (a placeholder ad unless a test's own call
// has set another outcome for the ad unit id) and shows its placeholder ads.
package adstandin;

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

public abstract class AdStandIn {
    /** FILL: the ad loads; NO_FILL: the load fails (the SDK's no-fill error); NO_ANSWER: the load never answers. */
    public enum Outcome { FILL, NO_FILL, NO_ANSWER }

    public interface OnClose {
        void onClose(boolean watched);
    }

    private final Map<String, Outcome> outcomes = new HashMap<>();
    private final List<String> requests = new ArrayList<>();
    private final int placeholderColor;

    protected AdStandIn(int placeholderColor) {
        this.placeholderColor = placeholderColor;
    }

    /** Every later load of this ad unit id has this outcome. */
    protected final synchronized void putOutcome(String adUnitId, Outcome outcome) {
        outcomes.put(adUnitId, outcome);
    }

    /** Forgets all outcomes (back to FILL) and the request log. */
    protected final synchronized void forget() {
        outcomes.clear();
        requests.clear();
    }

    /** The ad unit ids of all load requests so far, in order. */
    protected final synchronized List<String> requestLog() {
        return new ArrayList<>(requests);
    }

    /**
     * Records a load request and answers it on the main looper: onFill for FILL, onNoFill for
     * NO_FILL, nothing for NO_ANSWER.
     */
    protected final void answer(String adUnitId, final Runnable onFill, final Runnable onNoFill) {
        final Outcome outcome;
        synchronized (this) {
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
                    onNoFill.run();
                }
            }
        });
    }

    /** A plain placeholder in this SDK's colour that says it is a test ad. */
    protected final TextView placeholderView(Context context, String text) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(placeholderColor);
        return view;
    }

    /**
     * Shows a full-screen placeholder ad on the next turn of the main looper, as an SDK's own ad
     * screen opens after the show call: a tap on the ad reports onClick; the "Close" button
     * closes it as watched (onClose(true)); back closes it early (onClose(false)).
     */
    protected final void openFullScreenLater(final Activity activity, final String text, final Runnable onShown,
                                             final Runnable onClick, final OnClose onClose) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                openFullScreen(activity, text, onShown, onClick, onClose);
            }
        });
    }

    private void openFullScreen(Activity activity, String text, final Runnable onShown,
                                final Runnable onClick, final OnClose onClose) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView ad = placeholderView(activity, text);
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
}
