/*
 * Tiles a Drawable's bounds with the logo text in black, rotated 45 degrees, at the alpha held in
 * the alpha field. Each draw call sets up the shared Paint, rotates the canvas, draws staggered
 * rows of text, and then restores the canvas.
 */
package com.mobile.support.common.util;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class WaterMarkBg extends Drawable {

    private Paint paint = new Paint();
    private String logo;
    /**
     * Paint alpha from 0 to 255, applied on every draw; it is changed only by the constructor or
     * setAlpah.
     */
    private int alpha;

    public WaterMarkBg(String logo, int alpha) {
        this.logo = logo;
        this.alpha = alpha;
    }

    public void setAlpah(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // The right and bottom edges of the bounds are used as the size.
        int width = getBounds().right;  // 控件宽度
        int height = getBounds().bottom;  // 控件高度

        //设置canvas画布为透明
        canvas.drawColor(Color.TRANSPARENT);

        //设置字体画笔颜色为黑色、透明度为阿尔法且抗锯齿为真
        paint.setColor(Color.BLACK);
        paint.setAlpha(alpha);
        paint.setAntiAlias(true);
        paint.setTextSize(50);

        //画布旋转并绘制重复文字
        canvas.save();  // 保存当前画布状态
        canvas.rotate(-45);

        float textWidth = paint.measureText(logo);  // 获取文字宽度
        int j = 0;
        // Rows are spaced by one twentieth of the larger side and run up to that side. For
        // example, with width 600 and height 1000 there are rows at y = 50, 100, and so on up to
        // 1000.
        if (width > height) {
            for (int positionY = width / 20; positionY <= width; positionY += width / 20) {
                // Odd rows start one text width further along and every row steps by two text
                // widths, so the words in neighbouring rows are staggered.
                float fromX = -width + (j++ % 2) * textWidth;
                for (float positionX = fromX; positionX < height; positionX += textWidth * 2)
                    canvas.drawText(logo, positionX, positionY, paint);
            }
        } else {
            for (int positionY = height / 20; positionY <= height; positionY += height / 20) {
                float fromX = -width + (j++ % 2) * textWidth;
                for (float positionX = fromX; positionX < width; positionX += textWidth * 2)
                    canvas.drawText(logo, positionX, positionY, paint);
            }
        }
        canvas.restore();  //返回之前状态
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {

    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return 0;
    }
}
