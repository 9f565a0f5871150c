package org.obvivex.lib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.obvivex.addfunlib.R;
import org.obvivex.lib.base.ImageMediaItem;
import org.obvivex.lib.base.MediaBucket;
import org.obvivex.lib.loader.ImageCallBack;
import org.obvivex.lib.loader.LocalImageLoaderLruCache;

/**
 * The folder list of the photo picker: one row per bucket with its newest photo, its name and its
 * photo count. getItem gives the bucket's list of photos.
 */
public class BucketListAdapter extends BaseAdapter {

	private Context mContext;
	private ListView mListView;
	private MediaBucket mBucket;
	private List<List<ImageMediaItem>> mBuckets;
	private final int mThumbSize;

	public BucketListAdapter(Context context) {
		mContext = context;
		mThumbSize = (int) (56 * context.getResources().getDisplayMetrics().density);
	}

	/** The list that shows this adapter. */
	public void setListView(ListView listView) {
		mListView = listView;
	}

	public void setBuckets(MediaBucket bucket, List<List<ImageMediaItem>> buckets) {
		mBucket = bucket;
		mBuckets = buckets;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mBuckets == null ? 0 : mBuckets.size();
	}

	@Override
	public Object getItem(int position) {
		return mBuckets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The folder's name as the media store shows it, else the name of the photos' folder. */
	public String getBuckDisName(int position) {
		ImageMediaItem first = firstPhoto(mBuckets.get(position));
		if (first == null) {
			return "";
		}
		if (first.getBuketDisplayName() != null) {
			return first.getBuketDisplayName();
		}
		File parent = new File(first.getData()).getParentFile();
		return parent != null ? parent.getName() : "";
	}

	private static ImageMediaItem firstPhoto(List<ImageMediaItem> list) {
		for (ImageMediaItem item : list) {
			if (!item.isCamera() && item.getData() != null) {
				return item;
			}
		}
		return null;
	}

	private static int photoCount(List<ImageMediaItem> list) {
		int count = 0;
		for (ImageMediaItem item : list) {
			if (!item.isCamera()) {
				count++;
			}
		}
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
		if (row == null) {
			row = LayoutInflater.from(mContext).inflate(R.layout.picker_bucket_item, parent, false);
		}
		List<ImageMediaItem> list = mBuckets.get(position);
		((TextView) row.findViewById(R.id.bucket_name)).setText(getBuckDisName(position));
		((TextView) row.findViewById(R.id.bucket_count)).setText(String.valueOf(photoCount(list)));

		final ImageView thumb = row.findViewById(R.id.bucket_thumb);
		ImageMediaItem first = firstPhoto(list);
		final String path = first != null ? first.getData() : null;
		thumb.setTag(path);
		thumb.setImageBitmap(null);
		if (path != null) {
			LocalImageLoaderLruCache.getInstance().loadImage(path, mThumbSize, new ImageCallBack() {
				@Override
				public void onImageLoader(Bitmap bitmap, String p) {
					// The row may show another folder by now: only the row still waiting for this
					// path takes it.
					if (p.equals(thumb.getTag())) {
						thumb.setImageBitmap(bitmap);
					}
				}
			});
		}
		return row;
	}

	public void dispose() {
		mListView = null;
		mBucket = null;
		mBuckets = null;
		mContext = null;
	}
}
