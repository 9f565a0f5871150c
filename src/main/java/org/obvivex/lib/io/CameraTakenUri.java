package org.obvivex.lib.io;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

/**
 * Finds the picture's Uri in the extras of a camera or picker result whose data Uri is empty.
 */
public class CameraTakenUri {

	private static final String[] KEYS = new String[] { MediaStore.EXTRA_OUTPUT, Intent.EXTRA_STREAM, "data" };

	/**
	 * The first Uri among the extras EXTRA_OUTPUT, EXTRA_STREAM and "data"; null when there is none.
	 */
	public static Uri uriFromCamera(Intent intent) {
		if (intent == null) {
			return null;
		}
		Bundle extras = intent.getExtras();
		if (extras == null) {
			return null;
		}
		for (String key : KEYS) {
			Object value = extras.get(key);
			if (value instanceof Uri) {
				return (Uri) value;
			}
		}
		return null;
	}
}
