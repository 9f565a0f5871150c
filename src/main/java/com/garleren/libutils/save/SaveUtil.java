package com.garleren.libutils.save;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Saves a bitmap into the gallery: Pictures/&lt;folder name&gt;/ on the shared storage, made known to
 * the media store, and handed back with a content Uri of the given FileProvider authority.
 */
public class SaveUtil {

    /**
     * The file is written off the main thread; the listener is called on the main thread once the
     * file is complete (onSaveDone) or the save failed (onSavingException).
     */
    public static void saveImage(Context context, final Bitmap bitmap, final String folderName,
                                 final SaveDoneListener listener, final String authority) {
        final Context appContext = context.getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
                    File dir = new File(pictures, folderName);
                    if (!dir.isDirectory() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    final File file = new File(dir, folderName + "_" + System.currentTimeMillis() + ".jpg");
                    OutputStream out = new FileOutputStream(file);
                    try {
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                            throw new IOException("cannot encode " + file);
                        }
                    } finally {
                        out.close();
                    }
                    MediaScannerConnection.scanFile(appContext, new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
                    final Uri uri = FileProvider.getUriForFile(appContext, authority, file);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onSaveDone(file.getAbsolutePath(), uri);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) listener.onSavingException(e);
                        }
                    });
                }
            }
        }).start();
    }
}
