/*
 * Each touch event feeds both detectors. Pinches and drags edit one shared Matrix that is
 * reapplied to the image after every change. scale tracks the total zoom, so pinches can be
 * clamped and drags allowed only while zoomed in.
 */
package com.mobile.scps.alarm;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Picture that zooms with two fingers (1x-4x), pans with one, and reports a single tap to its delegate.
 */
public class ZoomImageView extends ImageView {

	public interface ZoomImageViewDelegate {
		void onClickSingle();
	}

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private float scale = 1f;
	private ZoomImageViewDelegate delegate;

	public ZoomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The MATRIX scale type is what makes setImageMatrix take effect on the drawn image.
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// Clamp the new total zoom to 1-4, then turn it back into a step. At scale 3 a
				// pinch of 1.5 would reach 4.5, so the step becomes 4/3 and scale ends at 4.
				float factor = Math.max(1f, Math.min(4f, scale * detector.getScaleFactor())) / scale;
				scale *= factor;
				matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				setImageMatrix(matrix);
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (delegate != null) {
					delegate.onClickSingle();
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// At 1x drags are ignored. dx and dy are the distance from the previous event to
				// the current one, so translating by their negation makes the image follow the
				// finger.
				if (scale > 1f) {
					matrix.postTranslate(-dx, -dy);
					setImageMatrix(matrix);
				}
				return true;
			}
		});
	}

	public void setDelegate(ZoomImageViewDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}
}
