package com.mobile.support.common.view;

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
 * Date wheel of the search filters: drag up or down to pick one of the adapter's items.
 */
public class SeniorSearchDateWheelView extends View {

	private static final int VISIBLE_ITEMS = 3;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
	private ArrayWheelAdapter<?> adapter;
	private int currentItem;
	private float offset;
	private float lastY;

	public interface OnWheelChangedListener {
		void onChanged(SeniorSearchDateWheelView wheel, int oldValue, int newValue);
	}

	/** Items shown by the wheel. */
	public class ArrayWheelAdapter<T> {
		private final T[] items;

		public ArrayWheelAdapter(Context context, T[] items) {
			this.items = items;
		}

		public int getItemsCount() {
			return items == null ? 0 : items.length;
		}

		public String getItemText(int index) {
			return index >= 0 && index < getItemsCount() && items[index] != null ? items[index].toString() : "";
		}
	}

	public SeniorSearchDateWheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(16 * context.getResources().getDisplayMetrics().scaledDensity);
	}

	public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
		this.adapter = adapter;
		currentItem = Math.max(0, Math.min(currentItem, adapter == null ? 0 : adapter.getItemsCount() - 1));
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		int count = adapter == null ? 0 : adapter.getItemsCount();
		if (count == 0) {
			return;
		}
		index = Math.max(0, Math.min(count - 1, index));
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener l : listeners) {
				l.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		listeners.add(listener);
	}

	private float itemHeight() {
		return getHeight() > 0 ? (float) getHeight() / VISIBLE_ITEMS : paint.getTextSize() * 2;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize((int) (paint.getTextSize() * 2 * VISIBLE_ITEMS), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		float h = itemHeight(), cy = getHeight() / 2f;
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (index >= 0 && index < adapter.getItemsCount()) {
				paint.setColor(i == 0 ? Color.BLACK : Color.GRAY);
				canvas.drawText(adapter.getItemText(index), getWidth() / 2f,
						cy + i * h + offset - (paint.descent() + paint.ascent()) / 2, paint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || !isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = event.getY();
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			case MotionEvent.ACTION_MOVE:
				offset += event.getY() - lastY;
				lastY = event.getY();
				int steps = (int) (offset / itemHeight());
				if (steps != 0) {
					int target = Math.max(0, Math.min(adapter.getItemsCount() - 1, currentItem - steps));
					offset -= (currentItem - target) * itemHeight();
					setCurrentItem(target);
				}
				invalidate();
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (Math.abs(offset) > itemHeight() / 2) {
					setCurrentItem(currentItem - (int) Math.signum(offset));
				}
				offset = 0;
				invalidate();
				return true;
			default:
				return super.onTouchEvent(event);
		}
	}
}
