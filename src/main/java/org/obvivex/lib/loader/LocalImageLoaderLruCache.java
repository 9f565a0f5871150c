package org.obvivex.lib.loader;

import android.graphics.Bitmap;
import android.util.LruCache;

import org.obvivex.lib.base.AsyncThumbnailLoader;

/**
 * Loads downscaled images of local files and keeps them in a memory cache shared by the whole app
 * (an eighth of the heap), so scrolling back to a photo shows it at once.
 */
public class LocalImageLoaderLruCache {

	private static LocalImageLoaderLruCache instance;

	private final LruCache<String, Bitmap> cache;

	private LocalImageLoaderLruCache() {
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return Math.max(1, bitmap.getByteCount() / 1024);
			}
		};
	}

	public static synchronized LocalImageLoaderLruCache getInstance() {
		if (instance == null) {
			instance = new LocalImageLoaderLruCache();
		}
		return instance;
	}

	private static String key(String path, int size) {
		return path + "#" + size;
	}

	private Bitmap getBitmap(String path, int size) {
		return cache.get(key(path, size));
	}

	/**
	 * Hands the image of the file, at least size pixels on its shorter side where the file allows,
	 * to the callback: at once from the cache, otherwise after AsyncThumbnailLoader decoded it.
	 * Returns the cached bitmap, or null when it is being loaded.
	 */
	public Bitmap loadImage(final String path, final int size, final ImageCallBack callBack) {
		Bitmap cached = getBitmap(path, size);
		if (cached != null) {
			if (callBack != null) {
				callBack.onImageLoader(cached, path);
			}
			return cached;
		}
		AsyncThumbnailLoader.loadThumbnail(path, size, new ImageCallBack() {
			@Override
			public void onImageLoader(Bitmap bitmap, String p) {
				if (bitmap != null) {
					cache.put(key(path, size), bitmap);
				}
				if (callBack != null) {
					callBack.onImageLoader(bitmap, p);
				}
			}
		});
		return null;
	}

	public void clearCache() {
		cache.evictAll();
	}
}
