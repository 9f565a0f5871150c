/*
 * Holds two process-wide static bitmap slots, both initially null.
 */
package org.obvivex.lib.swap;

import android.graphics.Bitmap;

public class SwapBitmap {
	public static Bitmap swapIn = null;
	public static Bitmap swapOut = null;
}
