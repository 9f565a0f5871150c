/*
 * Adapts a list of ImageMediaItem objects to RecyclerView rows, each one a PhotoItemView2,
 * arranged by a show type. Type 1 maps rows to items one to one. Type 2 adds an empty slot at
 * position 0 and moves every item down one row. Type 3 adds an empty slot at position 4 once there
 * are more than four items. getItemCount, getItemViewType and onBindViewHolder all branch on the
 * same mCurrentShowType, so they must agree on where the slot sits. Created views are recorded in
 * itemViews so that clearAll and dispose can reach them, and row clicks pass through onClick to
 * the OnPhotoItemSelect listener.
 */
package com.norratec.imagepicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.norratec.imagepicker.view.PhotoItemView2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.obvivex.lib.base.ImageMediaItem;
import org.obvivex.lib.loader.ImageCallBack;
import org.obvivex.lib.sysutillib.ScreenInfoUtil;

/**
 * 图片列表适配器，显示方式：Banner广告条、小广告、大广告
 */
public class PhotoGalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    /**
     * Raw list of ImageMediaItem objects, stored by reference in setPhotoItems; while it is null,
     * getItemCount reports 0.
     */
    public List photoItems;
    /**
     * Show type codes compared with mCurrentShowType. They are not the view type codes:
     * getItemViewType returns the ViewType ordinals, which are banner 0, small 1 and big 2.
     */
    public int BIG_AD_VIEW_TYPE = 3;
    public int SMALL_AD_VIEW_TYPE = 2;
    public int BANNER_AD_VIEW_TYPE = 1;
    private int mSpace;
    /**
     * Item size passed to every setDataItem call.
     */
    private int mWidth;
    /**
     * Starts as 1, the one-item-per-row layout.
     */
    private int mCurrentShowType = 1;
    private Context mContext;
    private OnPhotoItemSelect mOnPhotoItemSelect;

    /**
     * Maps each PhotoItemView2 made in onCreateViewHolder to itself, so the key set is the set of
     * row views; nothing here removes entries, so views stay after clearAll and dispose.
     */
    public final HashMap itemViews = new HashMap();

    /**
     * 广告位枚举类型
     */
    public enum ViewType {
        /**
         * Order matters: getItemViewType returns ordinal(), so reordering these constants changes
         * the view type codes.
         */
        BANNER_AD_VIEW_TYPE,
        SMALL_AD_VIEW_TYPE,
        BIG_AD_VIEW_TYPE,
    }

    /**
     * Holder used for every row, slots included; the item view must be a PhotoItemView2 or the
     * cast throws ClassCastException.
     */
    public static class ItemPhotoViewHolder extends RecyclerView.ViewHolder {
        public final PhotoItemView2 photoView;

        public ItemPhotoViewHolder(View itemView) {
            super(itemView);
            this.photoView = (PhotoItemView2) itemView;
        }
    }

    public static class ItemAdViewHolder extends RecyclerView.ViewHolder {

        /**
         * Only itemView reaches the base class; context and width are not kept.
         */
        public ItemAdViewHolder(Context context, View itemView, int width) {
            super(itemView);
        }
    }

    public PhotoGalleryAdapter(Context context, int width, int space) {
        mContext = context;
        mSpace = space;
        mWidth = width;
        // The width argument is overwritten: items are sized at one third of the screen width, so
        // a 1080 px screen gives 360 px.
        mWidth = ScreenInfoUtil.screenWidth(mContext) / 3;
    }

    /**
     * Clears every recorded view, but clearImageLoader runs on just the first view the HashMap
     * iteration reaches; with no views recorded, nothing runs.
     */
    public void clearAll() {
        Set<PhotoItemView2> set = itemViews.keySet();
        Iterator<PhotoItemView2> iterator = set.iterator();

        boolean isClear = false;
        while (iterator.hasNext()) {
            PhotoItemView2 photoItem = iterator.next();
            photoItem.clear();
            if (!isClear) {
                photoItem.clearImageLoader();
                isClear = true;
            }
        }
    }

    /**
     * Same walk as clearAll, but the single call on the first view reached is shutDwonImageLoader.
     */
    public void dispose() {
        Set<PhotoItemView2> set = itemViews.keySet();
        Iterator<PhotoItemView2> iterator = set.iterator();

        boolean isShutDown = false;
        while (iterator.hasNext()) {
            PhotoItemView2 photoItem = iterator.next();
            photoItem.clear();
            if (!isShutDown) {
                photoItem.shutDwonImageLoader();
                isShutDown = true;
            }
        }
    }

    @Override
    public int getItemCount() {
        if (photoItems != null) {
            // Big mode: 5 or more items get one row each plus the slot at position 4, so 10 items
            // give 11 rows. 4 or fewer give one row per item.
            if (mCurrentShowType == BIG_AD_VIEW_TYPE) {
                if (photoItems.size() > 4) {
                    return photoItems.size() + 1;
                } else {
                    return photoItems.size();
                }
            } else if (mCurrentShowType == SMALL_AD_VIEW_TYPE) {
                // Small mode adds the slot at position 0 at any size, so 10 items give 11 rows and
                // an empty list still gives 1.
                return photoItems.size() + 1;
            } else {
                return photoItems.size();
            }
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // In big mode position 4 exists only when there are more than four items, as getItemCount
        // shows.
        if (mCurrentShowType == BIG_AD_VIEW_TYPE) {
            if (position == 4) {
                return ViewType.BIG_AD_VIEW_TYPE.ordinal();
            } else {
                return ViewType.BANNER_AD_VIEW_TYPE.ordinal();
            }
        } else if (mCurrentShowType == SMALL_AD_VIEW_TYPE) {
            // Small mode puts its one slot first.
            if (position == 0) {
                return ViewType.SMALL_AD_VIEW_TYPE.ordinal();
            } else {
                return ViewType.BANNER_AD_VIEW_TYPE.ordinal();
            }
        } else {
            return ViewType.BANNER_AD_VIEW_TYPE.ordinal();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds an ItemPhotoViewHolder for every view
        // type.
        final ItemPhotoViewHolder photoHolder = (ItemPhotoViewHolder) holder;
        if (mCurrentShowType == BIG_AD_VIEW_TYPE) {
            // Positions 0 to 3 map straight to items; the size check covers lists shorter than
            // four.
            if (position < 4 && position < photoItems.size()) {
                photoHolder.photoView.setDataItem((ImageMediaItem) photoItems.get(position), mWidth, 30);
            }

            // Position 4 binds nothing. From position 5 on, items are shifted by one for that slot,
            // so with 10 items positions 5 to 10 show items 4 to 9.
            if (position > 4 && position <= photoItems.size()) {
                photoHolder.photoView.setDataItem((ImageMediaItem) photoItems.get(position - 1), mWidth, 30);
            }
        } else if (mCurrentShowType == SMALL_AD_VIEW_TYPE) {
            // Position 0 is the slot and binds nothing; with 3 items, positions 1 to 3 show items
            // 0 to 2.
            if (position > 0 && position <= photoItems.size()) {
                photoHolder.photoView.setDataItem((ImageMediaItem) photoItems.get(position - 1), mWidth, 30);
            }
        } else {
            // Type 1 and any other show type value bind position n to item n.
            if (position < photoItems.size()) {
                photoHolder.photoView.setDataItem((ImageMediaItem) photoItems.get(position), mWidth, 30);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v != null){
            // The listener is called without a null check, so setOnPhotoItemSelect has to run
            // before a row can be clicked.
            mOnPhotoItemSelect.onItemSelect(v);
        }
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored: slots and photos get the same kind of view, with this adapter as
        // its click listener.
        PhotoItemView2 photoItemView = new PhotoItemView2(mContext);
        photoItemView.setOnClickListener(this);
        // Records the view so clearAll and dispose can reach it.
        if (itemViews.get(photoItemView) == null) {
            itemViews.put(photoItemView, photoItemView);
        }
        return new ItemPhotoViewHolder(photoItemView);
    }

    public void setPhotoItems(List<ImageMediaItem> photoItems) {
        // Rebuilds every row from the new list.
        this.photoItems = photoItems;
        notifyDataSetChanged();
    }

    public void setCurrentShowType(int type) {
        // No notify here: the new type shows only at the next full refresh, such as setPhotoItems.
        this.mCurrentShowType = type;
    }

    public void setOnPhotoItemSelect(OnPhotoItemSelect photoItemSelect) {
        this.mOnPhotoItemSelect = photoItemSelect;
    }

    /**
     * onItemSelect receives the clicked row view; OnBigItemSelect receives an item directly.
     */
    public interface OnPhotoItemSelect {
        void onItemSelect(View view);
        void OnBigItemSelect(ImageMediaItem item);
    }

    /**
     * A click listener that no row sets.
     */
    static class ThrowingClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            // Throwing null raises a NullPointerException.
            throw null;
        }
    }

    /**
     * An image callback that no load is given.
     */
    static class ThrowingImageCallBack implements ImageCallBack {
        @Override
        public void onImageLoader(Bitmap bitmap, String s) {
            // Throwing null raises a NullPointerException.
            throw null;
        }
    }
}
