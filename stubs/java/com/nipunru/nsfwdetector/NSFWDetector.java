/*
 * Stand-in for the NSFW detector library (its model is not here). It scores a picture by the share
 * of skin-coloured pixels (a plain RGB skin rule on a sample of at most about 40,000 pixels) and
 * reports it as NSFW when that share is above the caller's confidence threshold. The callback gets
 * (isNSFW, score, the same bitmap) on the caller's thread.
 */
package com.nipunru.nsfwdetector;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class NSFWDetector {

    public static final NSFWDetector INSTANCE = new NSFWDetector();

    private NSFWDetector() {
    }

    public void isNSFW(Bitmap bitmap, float confidenceThreshold,
                       Function3<? super Boolean, ? super Float, ? super Bitmap, Unit> callback) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int step = Math.max(1, (int) Math.sqrt((double) w * h / 40000));
        int[] row = new int[w];
        int skin = 0;
        int total = 0;
        for (int y = 0; y < h; y += step) {
            bitmap.getPixels(row, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x += step) {
                int c = row[x];
                int r = (c >> 16) & 255, g = (c >> 8) & 255, b = c & 255;
                int max = Math.max(r, Math.max(g, b)), min = Math.min(r, Math.min(g, b));
                if (r > 95 && g > 40 && b > 20 && max - min > 15 && Math.abs(r - g) > 15 && r > g && r > b) {
                    skin++;
                }
                total++;
            }
        }
        float score = total == 0 ? 0f : (float) skin / total;
        callback.invoke(score > confidenceThreshold, score, bitmap);
    }
}
