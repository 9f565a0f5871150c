/*
 * The setters configure the fragment before its view exists. onCreateView then builds a
 * three-column GridView whose PhotoAdapter reads mData live and fetches each cell's thumbnail from
 * the shared LruCache loader. Taps go through onPhotoTapped, which counts distinct photos in
 * mSelected and decides between reporting the selection and refusing it. clearBitmapMemory blanks
 * every cell the adapter has created.
 */
package org.obvivex.lib.sysphotoselector;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import org.obvivex.lib.base.ImageMediaItem;
import org.obvivex.lib.loader.ImageCallBack;
import org.obvivex.lib.loader.LocalImageLoaderLruCache;

/**
 * One folder's photos as a grid of square thumbnails (a page of CommonPhotoAdapter). A tap selects
 * the photo; with a multi-selector count above 1, picking more different photos than that count
 * reports exceedGivenMaxPhotoCount instead.
 */
public class CommonPhotoGridFragment extends Fragment {

	private static final int COLUMNS = 3;

	/**
	 * When left null, this falls back to getActivity() in onCreateView.
	 */
	private Context mContext;
	private int mMultiSelector = 1;
	private List<ImageMediaItem> mData = new ArrayList<ImageMediaItem>();
	/**
	 * Each distinct photo tapped is added once, and nothing here removes one, so the limit counts
	 * every different photo tapped during the fragment's life.
	 */
	private final List<ImageMediaItem> mSelected = new ArrayList<ImageMediaItem>();
	private OnCommonPhotoItemSelectedListener mListener;
	private PhotoAdapter mAdapter;

	public static interface OnCommonPhotoItemSelectedListener {
		public void commonPhotoItemSelected(ImageMediaItem item, View view);

		public void exceedGivenMaxPhotoCount();
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public void setMultiSelector(int multiSelector) {
		mMultiSelector = multiSelector;
	}

	public void setOnCommonPhotoItemSelectedListener(OnCommonPhotoItemSelectedListener listener) {
		mListener = listener;
	}

	public void setDisplayData(List<ImageMediaItem> data, boolean refresh) {
		// Null becomes an empty list so getCount gives 0; without refresh the grid keeps showing
		// stale rows until it next redraws.
		mData = data != null ? data : new ArrayList<ImageMediaItem>();
		if (refresh && mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/** Lets go of the thumbnails the grid shows. */
	public void clearBitmapMemory() {
		if (mAdapter != null) {
			mAdapter.clear();
		}
	}

	/** A tap on a photo: handed on, or refused when it would pass the selector's count. */
	void onPhotoTapped(ImageMediaItem item, View view) {
		if (mListener == null) {
			return;
		}
		// With mMultiSelector 3 and three photos already picked, a fourth different photo is
		// refused, while tapping one of the three again is reported again; a count of 1 or less
		// has no limit.
		if (mMultiSelector > 1 && !mSelected.contains(item) && mSelected.size() >= mMultiSelector) {
			mListener.exceedGivenMaxPhotoCount();
			return;
		}
		if (!mSelected.contains(item)) {
			mSelected.add(item);
		}
		mListener.commonPhotoItemSelected(item, view);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (mContext == null) {
			mContext = getActivity();
		}
		GridView grid = new GridView(mContext);
		grid.setNumColumns(COLUMNS);
		int space = (int) (2 * mContext.getResources().getDisplayMetrics().density);
		grid.setHorizontalSpacing(space);
		grid.setVerticalSpacing(space);
		grid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		// On a 1080 px wide screen, cell is 360 px, used both as the row height and as the
		// thumbnail size asked of the cache, so cells come out close to square.
		int cell = mContext.getResources().getDisplayMetrics().widthPixels / COLUMNS;
		mAdapter = new PhotoAdapter(cell);
		grid.setAdapter(mAdapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes mData directly, which is why new data needs setDisplayData
				// with refresh.
				onPhotoTapped(mData.get(position), view);
			}
		});
		return grid;
	}

	private class PhotoAdapter extends BaseAdapter {
		private final int mCell;
		/**
		 * Every ImageView the adapter creates is kept here so clear() can reach cells the grid has
		 * recycled.
		 */
		private final List<ImageView> mViews = new ArrayList<ImageView>();

		PhotoAdapter(int cell) {
			mCell = cell;
		}

		void clear() {
			for (ImageView v : mViews) {
				// This only detaches the bitmaps from the views; the shared cache keeps its
				// copies.
				v.setImageBitmap(null);
			}
		}

		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int position) {
			return mData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ImageView view;
			if (convertView instanceof ImageView) {
				view = (ImageView) convertView;
			} else {
				view = new ImageView(mContext);
				view.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mCell));
				mViews.add(view);
			}
			final String path = mData.get(position).getData();
			// The tag marks which path the cell waits for; a recycled cell ignores a late result
			// for its old path, and a cache hit calls back at once.
			view.setTag(path);
			// Blanks a recycled cell so its previous photo does not show while the new one loads.
			view.setImageBitmap(null);
			if (path != null) {
				LocalImageLoaderLruCache.getInstance().loadImage(path, mCell, new ImageCallBack() {
					@Override
					public void onImageLoader(Bitmap bitmap, String p) {
						if (p.equals(view.getTag())) {
							view.setImageBitmap(bitmap);
						}
					}
				});
			}
			return view;
		}
	}
}
