package org.obvivex.lib.base;

/**
 * Receives the result of an AsyncMediaDbScanExecutor scan on the main thread; the bucket is null
 * when the media store could not be read.
 */
public interface OnMediaDbScanListener {
	void onMediaDbScanFinish(MediaBucket bucket);
}
