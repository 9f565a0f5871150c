package com.miribex.face.rate.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.miribex.face.rate.LibRate2FlurryEventUtils;
import com.miribex.face.rate.R;
import com.miribex.face.rate.view.StarAnimView;

/**
 * The star rating dialog. StarAnimView plays its intro and then lets the user pick 1 to 5 stars;
 * the rate button reports the count to OnRateListener. A good rating (GOOD_RATE stars or more)
 * then opens the app's store page; a lower one opens a feedback mail to the address passed as
 * appLink, with appName in the subject.
 */
public class LibRate2StarDialogLottie extends Dialog {
    public static final int GOOD_RATE = 4;
    private final Context mContext;
    private int mStarCount = 0;

    public interface OnRateListener {
        void rateOf(int stars);
    }

    public LibRate2StarDialogLottie(Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Builds and shows the dialog; call it once per dialog. The rate button stays disabled until
     * at least one star is lit. "Not now", back and outside touches cancel without a rating.
     */
    public void showDialog(final String appName, final String appLink, final OnRateListener listener) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.lib2_face_rate_dialog_star_lottie);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView title = findViewById(R.id.lib2_face_rate_star_title);
        title.setText(getContext().getString(R.string.lib2_face_rate_star_title, appName == null ? "" : appName));
        final View rateBtn = findViewById(R.id.lib2_face_rate_btn_rate);
        StarAnimView starView = findViewById(R.id.lib2_face_rate_star_view);
        starView.setOnStarSelectedListener(new StarAnimView.OnStarSelectedListener() {
            @Override
            public void selectStar(int starCount) {
                mStarCount = starCount;
                rateBtn.setEnabled(starCount > 0);
            }
        });
        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int stars = mStarCount;
                if (stars <= 0) {
                    return;
                }
                dismiss();
                LibRate2FlurryEventUtils.sendFlurryEvent("Rate_2.0", "star_rate", "star_" + stars);
                if (listener != null) {
                    listener.rateOf(stars);
                }
                if (stars >= GOOD_RATE) {
                    openStorePage();
                } else {
                    sendFeedback(appName, appLink, stars);
                }
            }
        });
        findViewById(R.id.lib2_face_rate_btn_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LibRate2FlurryEventUtils.sendFlurryEvent("Rate_2.0", "star_rate", "star_cancel");
            }
        });
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        LibRate2FlurryEventUtils.sendFlurryEvent("Rate_2.0", "star_rate", "star_show");
        show();
    }

    /**
     * The store app's page for this package, or the web page when no store app takes it.
     */
    private void openStorePage() {
        String pkg = mContext.getPackageName();
        try {
            startOutside(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
        } catch (ActivityNotFoundException e) {
            try {
                startOutside(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A mail to the feedback address; with no address or no mail app nothing opens.
     */
    private void sendFeedback(String appName, String address, int stars) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            intent.setData(Uri.parse("mailto:" + address));
            intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.lib2_face_rate_feedback_subject, appName == null ? "" : appName));
            intent.putExtra(Intent.EXTRA_TEXT, "Rating: " + stars + "/5\n\n");
            startOutside(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void startOutside(Intent intent) {
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }
}
