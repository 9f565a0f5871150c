package org.obvivex.lib.base;

import java.util.ArrayList;
import java.util.List;

/**
 * The result of a media scan: the photos grouped by folder, one list per folder, the folder with
 * the newest photo first and each folder's photos newest first.
 */
public class MediaBucket {

	private final List<List<ImageMediaItem>> bucketList;

	public MediaBucket(List<List<ImageMediaItem>> bucketList) {
		this.bucketList = bucketList != null ? bucketList : new ArrayList<List<ImageMediaItem>>();
	}

	public List<List<ImageMediaItem>> getBucketList() {
		return bucketList;
	}
}
