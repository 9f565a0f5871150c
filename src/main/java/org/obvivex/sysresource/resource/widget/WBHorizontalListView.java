package org.obvivex.sysresource.resource.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * A list that lays out its adapter's views side by side from left to right and scrolls
 * horizontally by drag and fling. Only the visible item views are attached; views scrolled out are
 * reused per view type. A tap on an item goes to the OnItemClickListener.
 */
public class WBHorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private int scrollOffset = 0;
    private int firstPosition = 0;
    private int pendingSelection = -1;
    private final SparseIntArray itemWidths = new SparseIntArray();
    private final List<LinkedList<View>> recycled = new ArrayList<>();
    private final OverScroller scroller;
    private final GestureDetector gestureDetector;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            itemWidths.clear();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public WBHorizontalListView(Context context) {
        this(context, null);
    }

    public WBHorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WBHorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollOffset += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                scroller.fling(scrollOffset, 0, (int) -velocityX, 0, 0, Integer.MAX_VALUE, 0, 0);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        int position = getFirstVisiblePosition() + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls so that position is the first item shown. */
    @Override
    public void setSelection(int position) {
        pendingSelection = position;
        requestLayout();
    }

    private void reset() {
        scroller.forceFinished(true);
        scrollOffset = 0;
        pendingSelection = -1;
        itemWidths.clear();
        recycled.clear();
        removeAllViewsInLayout();
        firstPosition = 0;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without an exact height the list is as tall as its first item.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            View child = obtainView(0);
            measureItem(child, MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.getMode(heightMeasureSpec));
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            recycle(0, child);
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!layoutItems()) {
            layoutItems();
        }
    }

    /**
     * Lays out the items seen at scrollOffset. The items' total width is known only once the last
     * one is reached: scrolled past the end, the offset is pulled back so the last item ends at
     * the right edge, and false asks for a second pass.
     */
    private boolean layoutItems() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            recycle(firstPosition + i, getChildAt(i));
        }
        removeAllViewsInLayout();
        firstPosition = 0;
        if (adapter == null || adapter.getCount() == 0) {
            scrollOffset = 0;
            return true;
        }
        int count = adapter.getCount();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        if (pendingSelection >= 0) {
            scrollOffset = 0;
            for (int pos = 0; pos < Math.min(pendingSelection, count); pos++) {
                scrollOffset += widthOf(pos, height);
            }
            pendingSelection = -1;
        }
        scrollOffset = Math.max(scrollOffset, 0);
        int x = -scrollOffset;
        int pos = 0;
        while (pos < count && x + widthOf(pos, height) <= 0) {
            x += widthOf(pos, height);
            pos++;
        }
        firstPosition = pos;
        for (int index = 0; pos < count && x < width; pos++, index++) {
            View child = obtainView(pos);
            measureItem(child, height, MeasureSpec.EXACTLY);
            itemWidths.put(pos, child.getMeasuredWidth());
            addViewInLayout(child, index, child.getLayoutParams(), true);
            int childLeft = getPaddingLeft() + x;
            child.layout(childLeft, getPaddingTop(), childLeft + child.getMeasuredWidth(),
                    getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        if (pos == count && x < width && scrollOffset > 0) {
            scrollOffset = Math.max(scrollOffset - (width - x), 0);
            scroller.forceFinished(true);
            return false;
        }
        return true;
    }

    @Override
    public int getFirstVisiblePosition() {
        return firstPosition;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollOffset = scroller.getCurrX();
            requestLayout();
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // a drag turns into a scroll of the list instead of a press on an item
        return gestureDetector.onTouchEvent(event) && event.getActionMasked() == MotionEvent.ACTION_MOVE;
    }

    private int widthOf(int pos, int height) {
        int width = itemWidths.get(pos, -1);
        if (width < 0) {
            View child = obtainView(pos);
            measureItem(child, height, MeasureSpec.EXACTLY);
            width = child.getMeasuredWidth();
            itemWidths.put(pos, width);
            recycle(pos, child);
        }
        return width;
    }

    private View obtainView(int pos) {
        int type = adapter.getItemViewType(pos);
        LinkedList<View> cache = type >= 0 && type < recycled.size() ? recycled.get(type) : null;
        View child = adapter.getView(pos, cache != null ? cache.poll() : null, this);
        if (child.getLayoutParams() == null) {
            child.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return child;
    }

    private void recycle(int pos, View child) {
        int type = adapter != null && pos < adapter.getCount() ? adapter.getItemViewType(pos) : -1;
        if (type < 0) {
            return;
        }
        while (recycled.size() <= type) {
            recycled.add(new LinkedList<View>());
        }
        recycled.get(type).add(child);
    }

    private void measureItem(View child, int height, int heightMode) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        int widthSpec = params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec;
        if (params.height > 0) {
            heightSpec = MeasureSpec.makeMeasureSpec(params.height, MeasureSpec.EXACTLY);
        } else if (params.height == ViewGroup.LayoutParams.MATCH_PARENT && heightMode == MeasureSpec.EXACTLY) {
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        } else {
            heightSpec = heightMode == MeasureSpec.UNSPECIFIED
                    ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                    : MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST);
        }
        child.measure(widthSpec, heightSpec);
    }
}
