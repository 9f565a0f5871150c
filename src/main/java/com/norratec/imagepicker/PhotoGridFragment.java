/*
 * Hosts a RecyclerView in a vertical StaggeredGridLayoutManager and fills it through a
 * PhotoGalleryAdapter. newInstance stores column count, spacing and show type in the arguments,
 * and onCreateView and setDisplayData read them back, turning a 0 into 4 columns or 2 px spacing.
 * Whichever of onCreateView and setDisplayData runs first creates the adapter and both reuse it
 * afterwards, so the show type reaches the adapter only at that moment. setDisplayData hands the
 * media list to the adapter and routes row clicks to the OnPhotoItemSelected listener, while
 * clearBitmapMemory, dispose and onDestroy pass cleanup on to the adapter.
 */
package com.norratec.imagepicker;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.norratec.imagepicker.view.PhotoItemView2;

import java.util.List;

import org.obvivex.lib.base.ImageMediaItem;
import org.obvivex.lib.sysutillib.ScreenInfoUtil;

public class PhotoGridFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String TAG = "PhotoGridFragment";
    private boolean isSingleSelector = false;
    /**
     * Set by setContext or taken from the activity in onCreateView; setDisplayData reads the
     * screen size through it.
     */
    private Context context;        //上下文
    private GridView mGridView;        //GridView视图
    private List<ImageMediaItem> mData;                //图片数据
    /**
     * Created on first use and then reused, so its list, listener and recorded views carry over
     * when onCreateView runs again.
     */
    private PhotoGalleryAdapter mAdapter;        //适配器

    public void setContext(Context context) {
        this.context = context;
    }



    /**
     * Does nothing before the adapter exists.
     */
    public void clearBitmapMemory() {
        if (mAdapter != null){
            mAdapter.clearAll();
        }
    }

    /**
     * onDestroy calls only clearBitmapMemory, so this runs only when a caller invokes it.
     */
    public void dispose() {
        if (mAdapter != null){
            mAdapter.dispose();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
        // Failures here, such as missing arguments, are only printed. The grid fields then stay 0
        // until onCreateView reads the arguments again, and the show type keeps its value.
        try {
            this.gridColumnCnt = getArguments().getInt("gridColumnCnt");
            this.GridColumnSpacingPix = getArguments().getInt("GridColumnSpacingPix");
            // Keeps the current value, such as one set by newInstance, when the key is absent.
            this.mCurrentShowType = getArguments().getInt("showType", mCurrentShowType);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * May stay null; the adapter callbacks check it before use.
     */
    private OnPhotoItemSelected itemSelectedListener;

    public void setOnPhotoItemSelected(OnPhotoItemSelected itemSelected) {
        this.itemSelectedListener = itemSelected;
    }

    //创建图片列表视图
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (context == null) {
            // Falls back to the host activity when setContext was not called.
            context = getActivity();
        }

        View view = null;
        if (isSingleSelector) {
            view = inflater.inflate(R.layout.photo_grid, container, false);
        } else {
            view = inflater.inflate(R.layout.photo_grid, container, false);
        }
        // Needs the arguments from newInstance; without them getArguments returns null and this
        // line throws.
        gridColumnCnt = getArguments().getInt("gridColumnCnt");
        if (gridColumnCnt == 0)
            gridColumnCnt = 4;
        GridColumnSpacingPix = getArguments().getInt("GridColumnSpacingPix");
        if (GridColumnSpacingPix == 0)
            GridColumnSpacingPix = 2;

        // One gap before each column and one after the last: 4 columns with 2 px on a 1080 px
        // screen give (1080 - 2 × 5) / 4 = 267 after integer division.
        final int columnWidth = (ScreenInfoUtil.screenWidth(context) - GridColumnSpacingPix * (gridColumnCnt + 1)) / gridColumnCnt;
        mRecyclerView = view.findViewById(R.id.ry);

        // An adapter made earlier by setDisplayData is reused with its list and listener.
        if (mAdapter == null) {
            mAdapter = new PhotoGalleryAdapter(context, columnWidth, GridColumnSpacingPix);
            mAdapter.setCurrentShowType(mCurrentShowType);
        }

        mRecyclerView.setAdapter(mAdapter);

        StaggeredGridLayoutManager gridLayoutManager = new StaggeredGridLayoutManager(gridColumnCnt, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        // Each onCreateView inflates a new RecyclerView, so the decoration is added once per view.
        mRecyclerView.addItemDecoration(new SpacesItemDecoration(GridColumnSpacingPix));

        return view;
    }

    /**
     * 0 means not yet read; the 4-column and 2 px fallbacks are applied where these are read.
     */
    private int gridColumnCnt = 0;
    private int GridColumnSpacingPix = 0;

    public static PhotoGridFragment newInstance(int gridColumnCnt, int showType, int itemSpace) {
        PhotoGridFragment fragment = new PhotoGridFragment();
        Bundle args = new Bundle();
        args.putInt("gridColumnCnt", gridColumnCnt);
        args.putInt("GridColumnSpacingPix", itemSpace);
        // The show type is kept in the arguments too, so a fragment that the system recreates
        // reads it back in onCreate.
        args.putInt("showType", showType);
        fragment.setArguments(args);
        // Also set directly, so the value is present before onCreate runs.
        fragment.setCurrentShowType(showType);

        return fragment;
    }

    public void setSingleSelector(boolean selecor) {
        this.isSingleSelector = selecor;
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onDestroy() {
        // Frees the views' bitmaps before the base class tears down.
        clearBitmapMemory();
        super.onDestroy();
    }

    /**
     * Passed to the adapter only when the adapter is created; later changes do not reach an
     * existing adapter.
     */
    private int mCurrentShowType = 1;

    public void setCurrentShowType(int type) {
        mCurrentShowType = type;
    }

    private RecyclerView mRecyclerView;

    /**
     * Inner rather than static so it can read gridColumnCnt for the first-row test.
     */
    public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        private int space;

        public SpacesItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Left and right insets add up between neighbours, so space 2 gives 2 px at the edges,
            // 4 px between columns and 4 px below each item.
            outRect.left = space;
            outRect.right = space;
            outRect.bottom = space * 2;

            // Add top margin only for the first row to avoid double space between items
            if (parent.getChildLayoutPosition(view) < gridColumnCnt) {
                outRect.top = space;
            } else {
                outRect.top = 0;
            }

        }
    }

    //载入图片数据，并显示
    public void setDisplayData(List<ImageMediaItem> mediaItems, boolean isCategory) {
        // Clears the old bitmaps before the new list is bound.
        clearBitmapMemory();

        this.mData = mediaItems;
        // Read again from the arguments, so this works even before onCreateView has run.
        gridColumnCnt = getArguments().getInt("gridColumnCnt");
        if (gridColumnCnt == 0)
            gridColumnCnt = 4;
        GridColumnSpacingPix = getArguments().getInt("GridColumnSpacingPix");
        if (GridColumnSpacingPix == 0)
            GridColumnSpacingPix = 2;

        final int columnWidth = (ScreenInfoUtil.screenWidth(context) - GridColumnSpacingPix * (gridColumnCnt + 1)) / gridColumnCnt;

        int screenWidth = 0;
        int screenHeight = 0;
        if (isSingleSelector) {
            screenWidth = columnWidth;
            screenHeight = ScreenInfoUtil.screenHeight(context) / screenWidth;
        } else {
            screenWidth = ScreenInfoUtil.screenWidth(context) / 80;
            screenHeight = ScreenInfoUtil.screenHeight(context) / 80;
        }

        if (mAdapter == null) {
            mAdapter = new PhotoGalleryAdapter(context, columnWidth, GridColumnSpacingPix);
            mAdapter.setCurrentShowType(mCurrentShowType);
        }

        mAdapter.setPhotoItems(mData);
        // A new listener replaces the old one on each call.
        mAdapter.setOnPhotoItemSelect(new PhotoGalleryAdapter.OnPhotoItemSelect() {
            @Override
            public void onItemSelect(View view) {
                if (itemSelectedListener != null) {
                    // The cast holds because the adapter only creates PhotoItemView2 rows, and
                    // only they have it as click listener.
                    PhotoItemView2 photoItemView2 = (PhotoItemView2) view;
                    ImageMediaItem item = photoItemView2.getDataItem();
                    itemSelectedListener.photoItemSelected(item, photoItemView2);
                }
            }

            @Override
            public void OnBigItemSelect(ImageMediaItem photoItem) {
                // This path passes no view, so listeners must accept a null view.
                if (photoItem != null) {
                    if (itemSelectedListener != null) {
                        itemSelectedListener.photoItemSelected(photoItem, null);
                    }
                }

            }
        });
        // setPhotoItems has already notified; isCategory asks for one more full refresh.
        if (isCategory) mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * view is the clicked row, or null when the item came through OnBigItemSelect.
     */
    public interface OnPhotoItemSelected {
        public void photoItemSelected(ImageMediaItem photoItem, View view);
    }

}
