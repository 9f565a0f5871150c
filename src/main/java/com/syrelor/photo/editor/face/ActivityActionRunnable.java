/*
 * Runnable that, for action 0, reloads data on a ToonHomeActivity and, for any other value, starts
 * home from a ToonLauncherActivity. The activity passed in must be of the type that matches the
 * action, or the cast throws.
 */
package com.syrelor.photo.editor.face;

import androidx.appcompat.app.AppCompatActivity;

public final class ActivityActionRunnable implements Runnable {
    public final int action;
    public final AppCompatActivity activity;

    public ActivityActionRunnable(AppCompatActivity appCompatActivity, int action) {
        this.action = action;
        this.activity = appCompatActivity;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                ToonHomeActivity.reloadData((ToonHomeActivity) activity);
                return;
            default:
                ToonLauncherActivity.startHome((ToonLauncherActivity) activity);
                return;
        }
    }
}
