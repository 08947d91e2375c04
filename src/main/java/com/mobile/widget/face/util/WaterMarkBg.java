/*
 * Drawable that tiles a text label diagonally across its bounds in translucent black. The canvas
 * is rotated -45 degrees about its origin. Rows of text are then drawn at steps of one twentieth
 * of the longer side, each row shifted by one text width from the last so the labels stagger.
 */
package com.mobile.widget.face.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class WaterMarkBg extends Drawable {

    private Paint paint = new Paint();
    private String logo;
    /**
     * Alpha from 0 to 255, applied to the paint on each draw; set by the constructor or setAlpah.
     */
    private int alpha;

    public WaterMarkBg(String logo, int alpha) {
        this.logo = logo;
        this.alpha = alpha;
    }

    public void setAlpah(int alpha)
    {
        this.alpha=alpha;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        int dW = getBounds().right;
        int sH = getBounds().bottom;

        canvas.drawColor(Color.TRANSPARENT);

        paint.setColor(Color.BLACK);

        paint.setAlpha(alpha);
        paint.setAntiAlias(true);
        paint.setTextSize(50);
        canvas.save();
        //画布旋转 -45 度，使水印倾斜
        canvas.rotate(-45);

        int count = 0;

        float currentWidth = paint.measureText(logo);

        if (dW > sH) {
            // Math.max keeps the step at least 1, so bounds shorter than 20 pixels still advance.
            // For 1080x1920 bounds the else branch runs, placing rows at y = 96, 192, up to 1920.
            for (int currY = dW / 20; currY <= dW; currY += Math.max(1, dW / 20)) {
                // Starting at -dW lets rows begin left of the origin in the rotated space; odd
                // rows start one text width further right.
                float currX = -dW + (count++ % 2) * currentWidth;
                for (; currX < sH; currX += 2 * currentWidth) {
                    canvas.drawText(logo, currX, currY, paint);
                }
            }

        }else {
            for (int currY = sH / 20; currY <= sH; currY += Math.max(1, sH / 20)) {
                float currX = -dW + (count++ % 2) * currentWidth;
                for (; currX < dW; currX += 2 * currentWidth) {
                    canvas.drawText(logo, currX, currY, paint);
                }
            }
        }

        canvas.restore();
    }


    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int i) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }
}
