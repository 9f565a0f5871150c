/*
 * asyncBitmapCrop keeps only the application context, starts a thread named "bitmap-crop" that
 * runs cropBitmap, and posts the result through a Handler on the main looper, so the listener
 * always runs on the main thread. cropBitmap reads the Uri twice. The first read gets only the
 * bounds and picks a power-of-two sample size. The second read decodes at that sample, and a last
 * exact scale brings the long side down to maxSide when the sampled bitmap is still larger. Every
 * failure ends in a null bitmap rather than an exception.
 */
package org.obvivex.lib.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;

/**
 * Decodes a picture Uri off the main thread, scaled down so that neither side is above the given
 * size, and hands the bitmap (null when it can't be read) to the callback on the main thread.
 */
public class AsyncBitmapCropExecute {

    public interface OnBitmapCropListener {
        void onCropped(Bitmap bitmap);
    }

    public static void asyncBitmapCrop(Context context, final Uri uri, final int maxSide, final OnBitmapCropListener listener) {
        final Context appContext = context.getApplicationContext();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = cropBitmap(appContext, uri, maxSide);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCropped(bitmap);
                    }
                });
            }
        }, "bitmap-crop").start();
    }

    private static Bitmap cropBitmap(Context context, Uri uri, int maxSide) {
        if (uri == null) {
            return null;
        }
        try {
            // First pass reads only the size, to pick a power-of-two sample size.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // The first decode uses up the stream, so the sampled decode below opens the Uri a
            // second time.
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            int sample = 1;
            // Doubles sample while halving again would still leave the long side at or above
            // maxSide; for example, 4000x3000 with maxSide 1000 stops at 4, giving about 1000x750.
            while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= maxSide) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
            if (bitmap == null) {
                return null;
            }
            int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
            // A sampled bitmap already within maxSide is returned unscaled, as in the 1000x750
            // case.
            if (longSide <= maxSide) {
                return bitmap;
            }
            // Example: 1500x1000 with maxSide 1000 gives a scale of 0.667 and 1000x667; Math.max
            // keeps each side at least 1 and Math.min keeps rounding from passing maxSide.
            float scale = (float) maxSide / longSide;
            int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
            int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.min(w, maxSide), Math.min(h, maxSide), true);
            // createScaledBitmap may hand back the source itself, so the source is recycled only
            // when a new bitmap was made.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            return scaled;
        } catch (Exception | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }
}
