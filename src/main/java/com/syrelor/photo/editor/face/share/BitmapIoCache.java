package com.syrelor.photo.editor.face.share;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.syrelor.photo.editor.face.ToonApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Writes a bitmap as a JPEG file of the given name into the app's cache folder, for sharing.
 * putJPG writes off the main thread and then, on the main thread, sets the static path (null when
 * the write failed) and calls the listener; so a listener set right after putJPG is still called.
 */
public class BitmapIoCache {

    public static String path;

    private final String name;
    private final Bitmap bmp;
    private putJPGListener listener;

    public interface putJPGListener {
        void putJPGFinished();
    }

    public BitmapIoCache(String name, Bitmap bmp) {
        this.name = name;
        this.bmp = bmp;
    }

    public void setputJPGListener(putJPGListener listener) {
        this.listener = listener;
    }

    public void putJPG() {
        final File file = new File(ToonApplication.getContext().getCacheDir(), name);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String written = null;
                try {
                    OutputStream out = new FileOutputStream(file);
                    try {
                        if (bmp.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                            written = file.getAbsolutePath();
                        }
                    } finally {
                        out.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String result = written;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        path = result;
                        if (listener != null) {
                            listener.putJPGFinished();
                        }
                    }
                });
            }
        }).start();
    }
}
