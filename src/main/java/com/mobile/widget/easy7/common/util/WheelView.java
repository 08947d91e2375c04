/*
 * Draws adapter items as centred text: the current item in black in the middle, with neighbours in
 * grey above and below. A drag shifts the text by scrollOffset pixels. Each time the offset passes
 * a whole item height, currentItem moves and that distance is taken back out of the offset. On
 * release the wheel snaps to the nearest item. Item changes from drags or from setCurrentItem go
 * to the changing listeners, and subclasses get the scroll start and end hooks.
 */
package com.mobile.widget.easy7.common.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：竖直拖动选择一项，松手后停在最近的一项上
 */
public class WheelView extends View {
    /**
     * Items that fit in the view's height; this fixes both the row height and how many rows are
     * drawn.
     */
    private final int visibleItems;
    private ArrayWheelAdapter<?> adapter;
    private int currentItem;
    /**
     * Pixels dragged but not yet turned into an item change; positive means the finger moved down.
     * Reset to 0 on release.
     */
    private float scrollOffset;
    private float lastY;
    private boolean scrolling;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public interface OnWheelChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }

    /** 数组适配器 */
    public class ArrayWheelAdapter<T> {
        private final T[] items;

        public ArrayWheelAdapter(Context context, T[] items) {
            this.items = items;
        }

        public int getItemsCount() {
            return items == null ? 0 : items.length;
        }

        public CharSequence getItemText(int index) {
            return index >= 0 && index < getItemsCount() && items[index] != null ? items[index].toString() : "";
        }
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 5);
    }

    /** visibleItems：控件高度内显示的项数 */
    protected WheelView(Context context, AttributeSet attrs, int visibleItems) {
        super(context, attrs);
        this.visibleItems = visibleItems;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        // Keeps the selection inside the new range without notifying listeners; a null or empty
        // adapter sets it to 0. Example: index 30 with a 28-item adapter becomes 27.
        currentItem = Math.max(0, Math.min(currentItem, adapter == null ? 0 : adapter.getItemsCount() - 1));
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) return;
        index = Math.max(0, Math.min(count - 1, index));
        // Listeners run only on a real change, after the new index is stored. Example: with 12
        // items, setCurrentItem(15) becomes 11.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener l : changingListeners) l.onChanged(this, old, index);
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    protected void onScrollingStarted() {
    }

    protected void onScrollingFinished() {
    }

    private float itemHeight() {
        // Before layout the height is 0, so twice the text size, the height onMeasure asks for per
        // row, is used.
        return getHeight() > 0 ? (float) getHeight() / visibleItems : paint.getTextSize() * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for two text heights per visible item. 16sp at a scaled density of 2 gives 32-pixel
        // text, so 5 items ask for 320 pixels; resolveSize lowers this when the parent demands.
        int h = (int) (paint.getTextSize() * 2 * visibleItems);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null) return;
        float h = itemHeight(), cy = getHeight() / 2f;
        // One extra row is drawn past each edge so items sliding in during a drag are visible;
        // with 5 items i runs from -3 to 3.
        for (int i = -visibleItems / 2 - 1; i <= visibleItems / 2 + 1; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) continue;
            paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
            // Subtracting half of descent plus ascent moves the baseline so the text is centred
            // vertically on its row.
            float y = cy + i * h + scrollOffset - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(adapter.getItemText(index).toString(), getWidth() / 2f, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null || !isEnabled()) return false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // Stops a scrolling parent from taking over the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!scrolling) {
                    scrolling = true;
                    onScrollingStarted();
                }
                scrollOffset += event.getY() - lastY;
                lastY = event.getY();
                // Counts whole rows dragged; dragging down moves toward earlier items. Example:
                // with 64-pixel rows, offset 150 and item 5, steps is 2 and the target is 3. At
                // either end the target is clamped, and only the distance actually moved is
                // subtracted.
                int steps = (int) (scrollOffset / itemHeight());
                if (steps != 0) {
                    int target = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem - steps));
                    scrollOffset -= (currentItem - target) * itemHeight();
                    setCurrentItem(target);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps past the halfway point. With 64-pixel rows, a leftover of 40 moves one
                // more item in the drag direction, while 20 stays.
                if (Math.abs(scrollOffset) > itemHeight() / 2) setCurrentItem(currentItem - (int) Math.signum(scrollOffset));
                scrollOffset = 0;
                invalidate();
                if (scrolling) {
                    scrolling = false;
                    onScrollingFinished();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
