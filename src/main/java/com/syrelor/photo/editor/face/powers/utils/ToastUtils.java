package com.syrelor.photo.editor.face.powers.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showCenterToast(Context context, String message) {
        Toast toast = Toast.makeText(context, message, 0);
        // 17 is Gravity.CENTER and duration 0 is Toast.LENGTH_SHORT.
        toast.setGravity(17, 0, 0);
        toast.show();
    }
}
