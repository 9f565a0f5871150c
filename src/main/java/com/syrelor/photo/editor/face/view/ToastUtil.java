package com.syrelor.photo.editor.face.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.syrelor.photo.editor.face.BuildConfig;

public class ToastUtil {

    /**
     * Shows msg in debug builds only. Callers on any thread: the toast is posted to the main
     * thread.
     */
    public static void showDebugToast(final Context context, final String msg) {
        if (!BuildConfig.DEBUG || context == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
