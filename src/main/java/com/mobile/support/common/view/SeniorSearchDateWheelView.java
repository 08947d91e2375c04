package com.mobile.support.common.view;

import android.content.Context;
import android.util.AttributeSet;

import com.mobile.widget.easy7.common.util.WheelView;

/**
 * Date wheel of the search filters: drag up or down to pick one of the adapter's items.
 */
public class SeniorSearchDateWheelView extends WheelView {

	public interface OnWheelChangedListener {
		void onChanged(SeniorSearchDateWheelView wheel, int oldValue, int newValue);
	}

	public SeniorSearchDateWheelView(Context context, AttributeSet attrs) {
		// Shows 3 items in the view's height instead of WheelView's default 5.
		super(context, attrs, 3);
	}

	public void addChangingListener(final OnWheelChangedListener listener) {
		// Wraps the listener so callers receive this subclass rather than a plain WheelView.
		addChangingListener(new WheelView.OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				listener.onChanged(SeniorSearchDateWheelView.this, oldValue, newValue);
			}
		});
	}
}
