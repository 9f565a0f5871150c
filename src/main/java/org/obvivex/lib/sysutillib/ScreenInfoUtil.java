/*
 * Each method reads the current display metrics of the given context's resources.
 */
package org.obvivex.lib.sysutillib;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size in pixels, and dp to pixels.
 */
public class ScreenInfoUtil {

    public static int screenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int screenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static int dip2px(Context context, float dip) {
        // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.625 gives 26.75,
        // stored as 26.
        return (int) (dip * metrics(context).density + 0.5f);
    }

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
