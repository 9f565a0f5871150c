package org.obvivex.lib.base;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's photos from the media store (MediaStore.Images) and groups them by the folder
 * that holds each file (the media store's bucket), named after that folder.
 */
public class MediaDbScan {

	private static final String[] PROJECTION = new String[] {
			MediaStore.Images.Media._ID,
			MediaStore.Images.Media.DATA };

	// Newest first; the id breaks ties between photos added in the same second.
	private static final String SORT_ORDER = MediaStore.Images.Media.DATE_ADDED + " DESC, "
			+ MediaStore.Images.Media._ID + " DESC";

	/**
	 * The photos whose files lie under the folder path (its sub-folders included). The match is
	 * not case-sensitive, so "DCIM/camera" finds "DCIM/Camera". Returns null when the media store
	 * cannot be read, and an empty bucket when it holds no photo there.
	 */
	public MediaBucket scanPath(Context context, String path) {
		String dir = path.endsWith(File.separator) ? path : path + File.separator;
		String like = dir.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_") + "%";
		return scan(context, MediaStore.Images.Media.DATA + " LIKE ? ESCAPE '\\'", new String[] { like });
	}

	/**
	 * All photos of the device. Returns null when the media store cannot be read.
	 */
	public MediaBucket scanAll(Context context) {
		return scan(context, null, null);
	}

	private MediaBucket scan(Context context, String selection, String[] selectionArgs) {
		Uri base = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(base, PROJECTION, selection, selectionArgs, SORT_ORDER);
			if (cursor == null) {
				return null;
			}
			int idCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
			int dataCol = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			Map<String, List<ImageMediaItem>> folders = new LinkedHashMap<String, List<ImageMediaItem>>();
			while (cursor.moveToNext()) {
				String data = cursor.getString(dataCol);
				if (data == null) {
					continue;
				}
				File parent = new File(data).getParentFile();
				String folder = parent != null ? parent.getPath().toLowerCase() : "";
				// A bucket is the folder that holds the file, shown by its name.
				String name = parent != null ? parent.getName() : "";
				ImageMediaItem item = new ImageMediaItem();
				item.setData(data);
				item.setImgUri(ContentUris.withAppendedId(base, cursor.getLong(idCol)));
				item.setBuketDisplayName(name);
				List<ImageMediaItem> list = folders.get(folder);
				if (list == null) {
					list = new ArrayList<ImageMediaItem>();
					folders.put(folder, list);
				}
				list.add(item);
			}
			return new MediaBucket(new ArrayList<List<ImageMediaItem>>(folders.values()));
		} catch (RuntimeException e) {
			// No read permission or no media store: the scan has no result.
			e.printStackTrace();
			return null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}
