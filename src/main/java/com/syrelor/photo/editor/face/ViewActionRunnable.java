/*
 * Runnable that hides the given view through ToonHomeActivity for action 0 and shows it for any
 * other value.
 */
package com.syrelor.photo.editor.face;

import android.view.View;

public final class ViewActionRunnable implements Runnable {
    public final int action;
    public final View view;

    public ViewActionRunnable(View view, int action) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0:
                ToonHomeActivity.hideView(view);
                return;
            default:
                ToonHomeActivity.showView(view);
                return;
        }
    }
}
