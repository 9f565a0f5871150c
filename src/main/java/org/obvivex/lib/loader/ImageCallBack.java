package org.obvivex.lib.loader;

import android.graphics.Bitmap;

/**
 * Receives a loaded image on the main thread, with the path it was loaded from; the bitmap is null
 * when the file could not be decoded.
 */
public interface ImageCallBack {
	void onImageLoader(Bitmap bitmap, String path);
}
