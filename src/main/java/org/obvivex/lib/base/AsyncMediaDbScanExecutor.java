package org.obvivex.lib.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a full media scan (MediaDbScan.scanAll) on a worker thread and hands its result to the
 * listener on the main thread. init prepares the shared instance; shutdown
 * stops its thread and drops it, so the next init starts afresh.
 */
public class AsyncMediaDbScanExecutor {

	private static AsyncMediaDbScanExecutor instance;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Context context;
	private MediaDbScan mediaDbScan;
	private OnMediaDbScanListener listener;

	private AsyncMediaDbScanExecutor() {
	}

	public static synchronized void init(Context context, MediaDbScan mediaDbScan) {
		AsyncMediaDbScanExecutor executor = getInstance();
		executor.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		executor.mediaDbScan = mediaDbScan;
	}

	public static synchronized AsyncMediaDbScanExecutor getInstance() {
		if (instance == null) {
			instance = new AsyncMediaDbScanExecutor();
		}
		return instance;
	}

	public static synchronized void shutdown() {
		if (instance != null) {
			instance.executor.shutdown();
			instance = null;
		}
	}

	public void setOnMediaDbScanListener(OnMediaDbScanListener listener) {
		this.listener = listener;
	}

	/**
	 * Starts the scan; the listener set before this call receives the result.
	 */
	public void execute() {
		final Context ctx = context;
		final MediaDbScan scan = mediaDbScan != null ? mediaDbScan : new MediaDbScan();
		final OnMediaDbScanListener l = listener;
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final MediaBucket bucket = ctx == null ? null : scan.scanAll(ctx);
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (l != null) {
							l.onMediaDbScanFinish(bucket);
						}
					}
				});
			}
		});
	}
}
