/*
 * Drives a two-step rating prompt: an opening question dialog, then, after a positive answer, a
 * star-rating dialog that receives the app name, the link and the caller's listener. Each prompt
 * bumps a persisted ask counter. Every analytics event carries that count, so answers can be
 * grouped by attempt.
 */
package com.miribex.face.rate;

import android.content.Context;
import android.content.DialogInterface;

import com.miribex.face.rate.dialog.LibRate2RateDialog;
import com.miribex.face.rate.dialog.LibRate2StarDialogLottie;

public class LibRate2RateController {
    public final String appLink;
    public final String appName;
    public final Context context;
    public LibRate2RateDialog rateDialog;

    public LibRate2RateController(Context context, String appName, String appLink) {
        this.context = context;
        this.appName = appName;
        this.appLink = appLink;
    }

    public void showRateDialog(LibRate2StarDialogLottie.OnRateListener listener) {
        if (context != null) {
            // The counter is incremented and saved before the dialog appears, so every prompt
            // counts even if it is ignored; for example, a stored 2 gives askTimes 3 and the event
            // ask_show_3.
            final int askTimes = LibRate2SharedPreUtil.getInt(context, "face_rate", "rate_ask_times") + 1;
            LibRate2SharedPreUtil.saveInt(context, "face_rate", "rate_ask_times", askTimes);
            LibRate2FlurryEventUtils.sendFlurryEvent("Rate_2.0", "ask_rate_" + askTimes, "ask_show_" + askTimes);
            // A new dialog is built on each call and replaces the field, and the button handlers
            // dismiss whatever the field holds at click time.
            this.rateDialog = new LibRate2RateDialog(context);
            this.rateDialog.showDialog(new LibRate2RateDialog.OnBtnClickListener() {
                public void onPositiveBtnClick() {
                    if (LibRate2RateController.this.rateDialog != null) {
                        LibRate2RateController.this.rateDialog.dismiss();
                    }
                    LibRate2FlurryEventUtils.sendFlurryEvent("Rate_2.0", "ask_rate_" + askTimes, "ask_nice_" + askTimes);
                    LibRate2RateController.this.showStarDialog(listener);
                }

                public void onNegativeBtnClick() {
                    if (LibRate2RateController.this.rateDialog != null) {
                        LibRate2RateController.this.rateDialog.dismiss();
                    }
                    LibRate2FlurryEventUtils.sendFlurryEvent("Rate_2.0", "ask_rate_" + askTimes, "ask_not really_" + askTimes);
                }
            });
            // Cancelling the dialog, as opposed to pressing either button, is logged as its own
            // event.
            this.rateDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialog) {
                    LibRate2FlurryEventUtils.sendFlurryEvent("Rate_2.0", "ask_rate_" + askTimes, "ask_cancel_" + askTimes);
                }
            });
        }
    }

    public void showStarDialog(LibRate2StarDialogLottie.OnRateListener listener) {
        // Without a context neither dialog can be built, so the call does nothing.
        if (context != null) {
            new LibRate2StarDialogLottie(context).showDialog(this.appName, this.appLink, listener);
        }
    }
}
