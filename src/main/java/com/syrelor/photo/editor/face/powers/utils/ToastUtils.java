/*
 * Shows a short-duration toast with the given message centred on the screen, with no x or y
 * offset.
 */
package com.syrelor.photo.editor.face.powers.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtils {
    public static void showCenterToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
