/*
 * Lays the adapter's views side by side and scrolls them horizontally. The scroll offset dScrollX
 * and the per-position width cache are the shared state. Touch goes through dispatchTouchEvent
 * into the gesture detector: a drag or setSelection sets the offset directly, and a fling drives
 * the Scroller. Each path ends in requestLayout, and onLayout rebuilds the visible children from
 * scratch. It recycles every attached child into per-type scrap, skips the items left of the
 * offset by their cached widths, and adds items until the visible width is filled. Adapter changes
 * clear all caches through the DataSetObserver.
 */
package com.peldatec.player.saxvideoplayer.letest.superwidget;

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
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of the adapter's views side by side that scrolls horizontally (drag and fling). Only
 * the views inside the visible width are attached; views that scroll out are reused by view type.
 * A tap reports the item through the OnItemClickListener, a long press through the
 * OnItemLongClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter dAdapter;
    /**
     * Pixels scrolled past the left edge of item 0. onLayout and scrollToX keep it within
     * 0..maxScrollX().
     */
    private int dScrollX;
    private final Scroller dScroller;
    private final GestureDetector dGesture;
    /**
     * Measured width per adapter position, filled lazily by widthOf; a missing entry reads as -1.
     */
    private final SparseIntArray dWidths = new SparseIntArray();
    /**
     * Scrap views indexed by the adapter's view type, each list used as a stack by obtainView.
     */
    private final List<List<View>> dScrap = new ArrayList<>();
    /**
     * Sum of all item widths; -1 means it must be recomputed by maxScrollX.
     */
    private int dTotalWidth = -1;

    private final DataSetObserver dObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            resetData();
        }

        @Override
        public void onInvalidated() {
            resetData();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dScroller = new Scroller(context);
        dGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Stops a running fling as soon as a finger lands, and returns true so the
                // detector goes on to report the scroll, fling and tap that follow.
                dScroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX is the last position minus the new one, so a finger moving left gives
                // a positive value and the content scrolls toward later items.
                scrollToX(dScrollX + (int) distanceX);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated because a leftward fling (negative velocityX) must increase
                // the offset; the fling is bounded to 0..maxScrollX. requestLayout starts the
                // onLayout cycle that reads the Scroller.
                dScroller.fling(dScrollX, 0, (int) -velocityX, 0, 0, maxScrollX(), 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                int index = childIndexAt(e.getX(), e.getY());
                if (index >= 0 && getOnItemClickListener() != null) {
                    // Children are added in adapter order starting at dFirstPosition, so the child
                    // index maps straight to the position.
                    int position = getFirstVisiblePosition() + index;
                    getOnItemClickListener().onItemClick(HorizontalListView.this, getChildAt(index), position, dAdapter.getItemId(position));
                    return true;
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                int index = childIndexAt(e.getX(), e.getY());
                if (index >= 0 && getOnItemLongClickListener() != null) {
                    int position = getFirstVisiblePosition() + index;
                    getOnItemLongClickListener().onItemLongClick(HorizontalListView.this, getChildAt(index), position, dAdapter.getItemId(position));
                }
            }
        });
    }

    /**
     * Adapter position of the leftmost attached child, set by each onLayout pass.
     */
    private int dFirstPosition;

    @Override
    public int getFirstVisiblePosition() {
        return dFirstPosition;
    }

    @Override
    public ListAdapter getAdapter() {
        return dAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (dAdapter != null) {
            dAdapter.unregisterDataSetObserver(dObserver);
        }
        dAdapter = adapter;
        if (dAdapter != null) {
            dAdapter.registerDataSetObserver(dObserver);
        }
        // A new adapter starts at offset 0 with any fling stopped, before resetData drops views
        // and cached widths that belong to the old adapter.
        dScrollX = 0;
        dScroller.forceFinished(true);
        resetData();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        if (dAdapter == null) {
            return;
        }
        // Scrolls so that item `position` sits at the left edge: with widths 100 and 120,
        // setSelection(2) gives x = 220, which scrollToX then clamps to maxScrollX.
        int x = 0;
        for (int i = 0; i < position && i < dAdapter.getCount(); i++) {
            x += widthOf(i);
        }
        scrollToX(x);
    }

    /**
     * Clears the cached widths, the total and the scrap views, and detaches all children without a
     * layout pass, so the next onLayout re-measures every item against the current adapter.
     */
    private void resetData() {
        dWidths.clear();
        dTotalWidth = -1;
        removeAllViewsInLayout();
        dScrap.clear();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Unless the parent fixes the height, the height is taken from item 0 measured
        // unconstrained, plus vertical padding. For example, a 200px item with 8px padding above
        // and below gives 216, capped to the AT_MOST size.
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && dAdapter != null && dAdapter.getCount() > 0) {
            View child = obtainView(0);
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = child.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            // The measuring view goes back to scrap so the first layout can reuse it.
            recycle(0, child);
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (dAdapter == null) {
            return;
        }
        // A size change alters the height that measureChild passes to the children, so the cached
        // widths and the total may no longer hold.
        if (changed) {
            dWidths.clear();
            dTotalWidth = -1;
        }
        // While a fling runs, its current position replaces the offset on each pass.
        if (dScroller.computeScrollOffset()) {
            dScrollX = dScroller.getCurrX();
        }
        // Clamped again because the adapter or the width may have changed since the offset was
        // set.
        dScrollX = Math.max(0, Math.min(dScrollX, maxScrollX()));

        // Every child goes back to scrap before the rebuild, so the loops below reuse them through
        // obtainView instead of inflating new views.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            recycle(dFirstPosition + i, getChildAt(i));
        }
        removeAllViewsInLayout();

        int count = dAdapter.getCount();
        int x = 0;
        int position = 0;
        // Skips every item lying wholly left of the offset. With items 100px wide and dScrollX =
        // 250, items 0 and 1 are skipped, x ends at 200, and item 2 is placed at childLeft = 200 -
        // 250 + paddingLeft, that is 50px past the left edge.
        while (position < count && x + widthOf(position) <= dScrollX) {
            x += widthOf(position);
            position++;
        }
        dFirstPosition = position;
        // Items are added while their left edge lies before the right edge of the view, so the
        // last one may be cut off.
        int visibleRight = dScrollX + getWidth();
        while (position < count && x < visibleRight) {
            View child = obtainView(position);
            measureChild(child);
            int childLeft = x - dScrollX + getPaddingLeft();
            addViewInLayout(child, -1, child.getLayoutParams(), true);
            child.layout(childLeft, getPaddingTop(), childLeft + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            position++;
        }

        // Each pass advances the fling by one step; posting another layout keeps it going until
        // the Scroller finishes.
        if (!dScroller.isFinished()) {
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Children see the event first, and the detector sees it every time as well, so scrolling
        // and taps on the list work even when a child consumes the touch.
        boolean handled = super.dispatchTouchEvent(ev);
        handled |= dGesture.onTouchEvent(ev);
        return handled;
    }

    private void scrollToX(int x) {
        // Clamps the offset to 0..maxScrollX() and lets the next onLayout place the children.
        dScrollX = Math.max(0, Math.min(x, maxScrollX()));
        requestLayout();
    }

    /**
     * The furthest scroll is the total item width minus the inner width. For example, a total of
     * 500 in a 320px view with 10px padding on each side gives 500 - 300 = 200; content narrower
     * than the view gives 0.
     */
    private int maxScrollX() {
        if (dAdapter == null) {
            return 0;
        }
        if (dTotalWidth < 0) {
            int total = 0;
            // Measures every item once, through widthOf's cache, when the total is unknown.
            for (int i = 0; i < dAdapter.getCount(); i++) {
                total += widthOf(i);
            }
            dTotalWidth = total;
        }
        return Math.max(0, dTotalWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
    }

    /**
     * Measures an item only the first time it is asked for. The view used for measuring goes back
     * to scrap, so asking does not leave extra views around.
     */
    private int widthOf(int position) {
        int width = dWidths.get(position, -1);
        if (width < 0) {
            View child = obtainView(position);
            measureChild(child);
            width = child.getMeasuredWidth();
            recycle(position, child);
            dWidths.put(position, width);
        }
        return width;
    }

    private void measureChild(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            // A view without layout params is given wrap-content width and full height.
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            child.setLayoutParams(lp);
        }
        // The height comes from the list's current height minus vertical padding, resolved against
        // the child's own height param.
        int heightSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY),
                getPaddingTop() + getPaddingBottom(), lp.height);
        // Only a fixed positive width is imposed; match_parent and wrap_content (both negative)
        // are measured unconstrained, so the child chooses its own width.
        int widthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        child.measure(widthSpec, heightSpec);
    }

    private View obtainView(int position) {
        int type = dAdapter.getItemViewType(position);
        View convert = null;
        // Reuses the most recently scrapped view of the item's type if there is one, otherwise
        // passes null so the adapter creates a view.
        if (type >= 0 && type < dScrap.size() && !dScrap.get(type).isEmpty()) {
            List<View> views = dScrap.get(type);
            convert = views.remove(views.size() - 1);
        }
        return dAdapter.getView(position, convert, this);
    }

    private void recycle(int position, View view) {
        int type = dAdapter.getItemViewType(position);
        // Views of a negative type are dropped rather than kept for reuse.
        if (type < 0) {
            return;
        }
        // Grows the scrap list until the type's index exists, since types are used as direct
        // indexes.
        while (dScrap.size() <= type) {
            dScrap.add(new ArrayList<View>());
        }
        dScrap.get(type).add(view);
    }

    private int childIndexAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Touch coordinates and child bounds are both in this view's coordinates, so the first
            // child whose rectangle holds the point is the one tapped.
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                return i;
            }
        }
        return -1;
    }
}
