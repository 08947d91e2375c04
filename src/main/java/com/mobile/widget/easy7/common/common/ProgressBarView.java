/*
 * Draws a circular progress ring with a percentage label that animates itself. The public counter
 * i holds the degrees swept. Each onDraw call adds one degree and schedules the next frame, until
 * i reaches 361. setStop freezes the ring, restart resets it to zero, and the Handler passed to
 * setHandeler receives one message when the ring completes.
 */
package com.mobile.widget.easy7.common.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class ProgressBarView extends View {

    /**
     * Progress in degrees, from 0 up to 361; being public, it can be read or set directly between
     * frames.
     */
    public int i = 0;

    /**
     * Each arc's bounding rectangle is inset by the stroke width, so the stroke stays inside the
     * view's edges.
     */
    private int STROKE_WIDTH = 8;
    private int FONT_SIZE = 30;
    private boolean isStop = false;
    private Handler handler;

    public ProgressBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    public ProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = canvas.getHeight();
        int width = canvas.getWidth();
        Paint paint = new Paint();
        // At 361 the finished ring is still drawn on every redraw.
        if (i <= 361) {
            paint.setARGB(0xe1, 0x55, 0xd2, 0x3f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(STROKE_WIDTH);
            paint.setAntiAlias(true);
            // Completion is signalled with an empty Message, once, in the frame that reaches 361
            // degrees; setHandeler must be called before then.
            if (i < 361 && ++i == 361) {
                handler.sendMessage(new Message());
            }
            canvas.drawArc(new RectF(STROKE_WIDTH, STROKE_WIDTH, width - STROKE_WIDTH, height - STROKE_WIDTH), -90, i, false, paint);

            // From 270 degrees onward a second arc starts at 180 degrees; at i = 300 it is 31
            // degrees long, retracing part of the main arc, which by then reaches 210 degrees.
            if (i >= 270) {
                canvas.drawArc(new RectF(STROKE_WIDTH, STROKE_WIDTH, width - STROKE_WIDTH, height - STROKE_WIDTH), 180, i - 269, false, paint);
            }

            // The full background track is drawn last, over the progress arcs, with a lower alpha
            // (0x64 against 0xe1).
            paint.setARGB(0x64, 0x55, 0xd2, 0x3f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(STROKE_WIDTH);
            paint.setAntiAlias(true);
            canvas.drawArc(new RectF(STROKE_WIDTH, STROKE_WIDTH, width - STROKE_WIDTH, height - STROKE_WIDTH), 0, 360, false, paint);

        }
        // The paint is reset so the stroke style and width used for the arcs do not affect the
        // text.
        paint.reset();
        paint.setTextSize(FONT_SIZE);
        // While stopped, no new frame is scheduled and the decrement undoes this frame's ++i, so
        // any redraw leaves the value where it was.
        if (i <= 360) {
            // Degrees are turned into a rounded percentage; for example, i = 180 gives 50%.
            String msg = (Math.round(i / 360.0 * 100.0)) + "%";
            // Each character is assumed to be half FONT_SIZE wide, so "50%" counts as 3 × 15 = 45
            // px and starts at (width − 45) / 2. The baseline sits at (15 + height) / 2, roughly
            // centring the text vertically.
            canvas.drawText(msg, (width - msg.length() * FONT_SIZE / 2) / 2, (FONT_SIZE / 2 + height) / 2, paint);
            // The next frame is drawn 277 ms later, which sets the animation pace; a full ring
            // takes about 361 × 277 ms, roughly 100 s.
            if (!isStop)
                postInvalidateDelayed(277);
            else
                i--;
        } else {
            String msg = "100%";
            canvas.drawText(msg, (width - msg.length() * FONT_SIZE / 2) / 2, (FONT_SIZE / 2 + height) / 2, paint);
        }

    }

    /**
     * postInvalidate lets this be called off the UI thread; the redraw starts a new chain of
     * delayed frames from zero.
     */
    public void restart() {
        this.i = 0;
        isStop = false;
        postInvalidate();
    }

    /**
     * Takes effect on the next onDraw, which then stops scheduling frames; clearing the flag does
     * not start frames again, so restart or another invalidate is needed to resume.
     */
    public void setStop(boolean isStop) {
        this.isStop = isStop;
    }

    public void setHandeler(Handler handler) {
        this.handler = handler;
    }

}
