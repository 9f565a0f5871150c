package com.norratec.imagepicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.obvivex.lib.base.AsyncThumbnailLoader;
import org.obvivex.lib.base.ImageMediaItem;
import org.obvivex.lib.loader.ImageCallBack;
import org.obvivex.lib.loader.LocalImageLoaderLruCache;

import com.norratec.imagepicker.R;

/**
 * A square cell of the photo grid: the photo's thumbnail, or the camera icon for the camera tile.
 * It keeps the item it shows, which the grid hands on when the cell is tapped.
 */
public class PhotoItemView2 extends FrameLayout {

	private final ImageView imageView;
	private ImageMediaItem dataItem;

	public PhotoItemView2(Context context) {
		super(context);
		setBackgroundResource(R.color.picker_photo_placeholder);
		imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		addView(imageView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Square: as tall as the column is wide.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

	public ImageMediaItem getDataItem() {
		return dataItem;
	}

	/**
	 * Shows the item: thumbSize is the size the thumbnail is decoded for, iconPadding the padding
	 * around the camera tile's icon.
	 */
	public void setDataItem(ImageMediaItem item, int thumbSize, int iconPadding) {
		dataItem = item;
		imageView.setImageBitmap(null);
		if (item.isCamera()) {
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			imageView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding);
			imageView.setImageResource(R.drawable.ps_ic_camera);
			return;
		}
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setPadding(0, 0, 0, 0);
		final String path = item.getData();
		LocalImageLoaderLruCache.getInstance().loadImage(path, thumbSize, new ImageCallBack() {
			@Override
			public void onImageLoader(Bitmap bitmap, String p) {
				// The cell may have been bound to another photo meanwhile.
				if (dataItem != null && p != null && p.equals(dataItem.getData())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		});
	}

	/** Lets go of the shown thumbnail. */
	public void clear() {
		imageView.setImageBitmap(null);
	}

	/** Empties the shared thumbnail cache. */
	public void clearImageLoader() {
		LocalImageLoaderLruCache.getInstance().clearCache();
	}

	/** Stops the thumbnail workers and empties the cache. */
	public void shutDwonImageLoader() {
		AsyncThumbnailLoader.shutdownThumbLoder();
		LocalImageLoaderLruCache.getInstance().clearCache();
	}
}
