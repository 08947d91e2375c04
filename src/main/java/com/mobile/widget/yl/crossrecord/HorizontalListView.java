/*
 * AdapterView that lays its children out in one horizontal row. onLayout creates every child
 * whenever the child count differs from the adapter's count. It measures each child to full height
 * and to its layout width, or square, then places them shifted left by offsetX. A GestureDetector
 * handles touches: drags move offsetX directly, flings run the Scroller that onLayout reads while
 * re-posting layouts, and taps find the child under the x coordinate. A new adapter or any data
 * change calls reset, which drops all children and scrolls back to 0.
 */
package com.mobile.widget.yl.crossrecord;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * 横向滚动列表：子项按适配器顺序横排（宽度未指定时为与高度相同的正方形），可拖动/快速滑动，单击子项回调 OnItemClickListener。
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter adapter;
    /**
     * Horizontal scroll in pixels, kept within 0..maxX by scrollToX and onLayout.
     */
    private int offsetX;
    /**
     * Total child width minus the visible width, never below 0. It is recomputed in each layout
     * pass and stays 0 until the first one.
     */
    private int maxX;
    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Any change or invalidation of the data rebuilds every child and returns to the start.
     */
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            reset();
        }

        @Override
        public void onInvalidated() {
            reset();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch stops a running fling so the finger takes over.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dx is the distance since the previous event and is positive when the finger
                // moves left, so offsetX grows and the content follows the finger.
                scrollToX(offsetX + (int) dx);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                // vx is negated because a leftward fling has negative velocity but must increase
                // offsetX. The scroller is bounded to 0..maxX.
                scroller.fling(offsetX, 0, (int) -vx, 0, 0, maxX, 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    // Only x is compared. Child bounds already include the scroll, and the child
                    // index equals the adapter position because every item is a child, in order.
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight() && getOnItemClickListener() != null) {
                        performItemClick(child, i, adapter.getItemId(i));
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter newAdapter) {
        // Unregistering keeps the old adapter's changes from resetting this view.
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        reset();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Before the first layout there are no children, so this does nothing. getLeft is shifted
        // by the scroll, so adding offsetX gives the absolute x: left 120 at offset 50 targets
        // 170, clamped to maxX.
        if (position >= 0 && position < getChildCount()) {
            scrollToX(getChildAt(position).getLeft() + offsetX);
        }
    }

    private void reset() {
        // The InLayout variants skip a layout request per removed view, and requestLayout below
        // then rebuilds the children once.
        removeAllViewsInLayout();
        offsetX = 0;
        requestLayout();
        invalidate();
    }

    private void scrollToX(int x) {
        offsetX = Math.max(0, Math.min(x, maxX));
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (adapter == null) {
            return;
        }
        int height = bottom - top;
        // Children are created only when the counts differ. An equal-count change works because
        // reset has already removed every child, so 0 differs from the count. Passing null as
        // convertView means no view is reused.
        if (getChildCount() != adapter.getCount()) {
            removeAllViewsInLayout();
            for (int i = 0; i < adapter.getCount(); i++) {
                View child = adapter.getView(i, null, this);
                LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    // A child without layout params gets width equal to height, so a height of 80
                    // gives an 80×80 tile.
                    lp = new LayoutParams(height, LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, lp, true);
                // lp.width > 0 holds only for a fixed pixel width. MATCH_PARENT (-1) and
                // WRAP_CONTENT (-2) fall back to the height.
                child.measure(MeasureSpec.makeMeasureSpec(lp.width > 0 ? lp.width : height, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            }
        }
        // Advances the fling by one step per layout pass.
        if (scroller.computeScrollOffset()) {
            offsetX = scroller.getCurrX();
        }
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child sits at its running x minus the scroll. With widths of 80 and offset 50,
            // child 0 spans -50..30 and child 1 spans 30..110.
            child.layout(x - offsetX, 0, x - offsetX + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        // Five children of 80 in a view 300 wide give x = 400 and maxX = 100. If all children fit,
        // maxX is 0 and scrolling stops at 0.
        maxX = Math.max(0, x - (right - left));
        // Clamps the offset after a resize, or when a drag or fling left it beyond the new maxX.
        offsetX = Math.min(offsetX, maxX);
        if (!scroller.isFinished()) {
            // Posting a layout request, instead of requesting one inside onLayout, advances the
            // fling one frame at a time until the scroller finishes.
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
        // The detector sees every event first. The event counts as handled if either the detector
        // or the normal dispatch consumed it, so this view keeps receiving the rest of the
        // gesture.
        boolean handled = gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev) || handled;
    }
}
