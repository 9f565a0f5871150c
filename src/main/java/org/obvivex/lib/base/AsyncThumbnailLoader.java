package org.obvivex.lib.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import org.obvivex.lib.loader.ImageCallBack;

/**
 * Decodes downscaled thumbnails of photo files on two worker threads and hands them to the
 * callback on the main thread. shutdownThumbLoder takes no more work and lets the queued loads
 * finish, so the cells already bound still get their pictures; the next load starts new workers.
 */
public class AsyncThumbnailLoader {

	private static ExecutorService executor;
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private static synchronized ExecutorService executor() {
		if (executor == null) {
			executor = Executors.newFixedThreadPool(2);
		}
		return executor;
	}

	public static synchronized void shutdownThumbLoder() {
		if (executor != null) {
			executor.shutdown();
			executor = null;
		}
	}

	public static void loadThumbnail(final String path, final int size, final ImageCallBack callBack) {
		try {
			executor().execute(new Runnable() {
				@Override
				public void run() {
					final Bitmap bitmap = decodeThumbnail(path, size);
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							callBack.onImageLoader(bitmap, path);
						}
					});
				}
			});
		} catch (RejectedExecutionException e) {
			// Shut down meanwhile: the image is not loaded.
		}
	}

	/**
	 * Decodes the file with the largest power-of-two reduction that keeps its shorter side at
	 * least size pixels. Returns null for a missing or undecodable file.
	 */
	private static Bitmap decodeThumbnail(String path, int size) {
		if (path == null) {
			return null;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int shorter = Math.min(options.outWidth, options.outHeight);
		int sample = 1;
		while (size > 0 && shorter / (sample * 2) >= size) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}
}
