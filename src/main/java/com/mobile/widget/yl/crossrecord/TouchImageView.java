/*
 * Shows an image through an explicit matrix so it can be pinch-zoomed between its fitted size and
 * four times that size, dragged while zoomed, and reset by a double tap. Every touch event goes
 * first to a scale detector and then to a gesture detector. Both edit the shared matrix and the
 * scale field, which measures zoom relative to the fitted image. resetZoom recomputes the fit when
 * the drawable or the view size changes, and a confirmed single tap is passed to the delegate.
 */
package com.mobile.widget.yl.crossrecord;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放图片：双指缩放（1~4倍），放大后拖动，双击还原，单击通知代理。
 */
public class TouchImageView extends ImageView {

    private static final float MAX_SCALE = 4f;
    /**
     * Can still be null while the ImageView constructor runs, because field initializers run only
     * after super() returns; resetZoom checks for that.
     */
    private Matrix matrix = new Matrix();
    /**
     * Zoom relative to the fitted image, kept between 1 (fitted) and MAX_SCALE by the clamp in
     * onScale.
     */
    private float scale = 1f;
    private TouchImageViewDelegate delegate;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the step so scale * factor stays within [1, MAX_SCALE]. At scale 3 with a
                // detector factor of 2, the factor becomes min(2, 4/3) = 1.333, which gives scale
                // 4. At scale 1.2 with a factor of 0.5, it becomes max(1/1.2, 0.5) = 0.833, which
                // gives scale 1.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                scale *= factor;
                // Scaling about the gesture focus keeps the point between the fingers in place on
                // screen.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // Dragging is ignored at fitted size; dx/dy are the finger's travel, so they are
                // negated to move the image with the finger.
                if (scale > 1f) {
                    matrix.postTranslate(-dx, -dy);
                    setImageMatrix(matrix);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                resetZoom();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (delegate != null) {
                    delegate.onClickSingle();
                }
                return true;
            }
        });
    }

    public void setDelegate(TouchImageViewDelegate delegate) {
        this.delegate = delegate;
    }

    /** 还原：图片按比例居中铺满控件。 */
    public void resetZoom() {
        Drawable d = getDrawable();
        // Before layout the width is 0, so nothing is fitted here; onSizeChanged calls back once
        // the real size is known.
        if (matrix == null || d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        // Fits the whole image and keeps its aspect ratio. For a 1080x1920 view and a 2000x1000
        // image, s = min(0.54, 1.92) = 0.54, and the translation is ((1080-1080)/2, (1920-540)/2)
        // = (0, 690).
        float s = Math.min((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
        matrix.setScale(s, s);
        matrix.postTranslate((getWidth() - d.getIntrinsicWidth() * s) / 2, (getHeight() - d.getIntrinsicHeight() * s) / 2);
        scale = 1f;
        setImageMatrix(matrix);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetZoom();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetZoom();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetZoom();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While disabled, touches get the default ImageView handling and no zoom or tap callbacks.
        if (!isEnabled()) {
            return super.onTouchEvent(event);
        }
        // Both detectors see every event, so a pinch and a drag or tap can be recognized from the
        // same stream; returning true keeps the rest of the gesture coming to this view.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    public interface TouchImageViewDelegate {
        void onClickSingle();
    }
}
