/*
 * Draws a 3x3 grid of dots and records which dots a finger passes over; on lifting, the visited
 * indices joined as digits form the password given to the callback. After that the view ignores
 * touches until resetView clears the path, and setError only recolors the drawn pattern. Positions
 * are computed on every call from the current size, so the grid stays a centered square.
 */
package com.mobile.widget.easy7.mainframe.setting;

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
 * 手势密码九宫格：按顺序连接的点（0~8）组成密码，抬手时交给 CallBack.onFinish
 */
public class LockView extends View {
    /**
     * Dot indices in visiting order, 0 to 8 row by row; each index appears at most once.
     */
    private final List<Integer> path = new ArrayList<Integer>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CallBack callBack;
    private boolean error;
    /**
     * Set on a release with at least one dot; blocks further touches until resetView.
     */
    private boolean finished;
    private float touchX, touchY;

    public interface CallBack {
        void onFinish(String password);
    }

    public LockView(Context context) {
        this(context, null);
    }

    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(6 * context.getResources().getDisplayMetrics().density);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    /** 以错误颜色显示当前手势 */
    public void setError() {
        error = true;
        invalidate();
    }

    /** 清除手势，可以重新绘制 */
    public void resetView() {
        path.clear();
        error = false;
        finished = false;
        invalidate();
    }

    private float cell() {
        // Side of one cell, taken from the shorter edge so cells are square, e.g. 600x900 gives
        // 200.
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    private float cx(int i) {
        // Centers the grid on the longer axis: for 600x900, cx(4) = 0 + 200 * 1.5 = 300 and cy(4)
        // = 150 + 300 = 450.
        return (getWidth() - cell() * 3) / 2 + cell() * (i % 3 + 0.5f);
    }

    private float cy(int i) {
        return (getHeight() - cell() * 3) / 2 + cell() * (i / 3 + 0.5f);
    }

    private int hit(float x, float y) {
        // A touch hits a dot inside a square of half-width one third of a cell, e.g. about 66.7 px
        // for a 200 px cell, wider than the drawn radius of cell/6.
        float r = cell() / 3;
        for (int i = 0; i < 9; i++) {
            if (Math.abs(x - cx(i)) < r && Math.abs(y - cy(i)) < r) return i;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (finished) return true;
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int i = hit(touchX, touchY);
                // A visited dot is skipped, so no digit repeats; sweeping past a dot without
                // touching its hit square does not add it.
                if (i >= 0 && !path.contains(i)) path.add(i);
                break;
            case MotionEvent.ACTION_UP:
                // A release with no dot touched finishes nothing, so the user can try again
                // without resetView.
                if (!path.isEmpty()) {
                    finished = true;
                    StringBuilder password = new StringBuilder();
                    // Digits follow visiting order, e.g. down the left column and along the bottom
                    // row gives 03678.
                    for (int p : path) password.append(p);
                    if (callBack != null) callBack.onFinish(password.toString());
                }
                break;
        }
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = error ? Color.rgb(0xE5, 0x39, 0x35) : Color.rgb(0x1E, 0x88, 0xE5);
        for (int i = 0; i < 9; i++) {
            paint.setStyle(path.contains(i) ? Paint.Style.FILL : Paint.Style.STROKE);
            paint.setColor(path.contains(i) ? color : Color.GRAY);
            canvas.drawCircle(cx(i), cy(i), cell() / 6, paint);
        }
        paint.setColor(color);
        for (int k = 1; k < path.size(); k++) {
            canvas.drawLine(cx(path.get(k - 1)), cy(path.get(k - 1)), cx(path.get(k)), cy(path.get(k)), paint);
        }
        // While drawing, a line runs from the last dot to the finger.
        if (!finished && !path.isEmpty()) {
            int last = path.get(path.size() - 1);
            canvas.drawLine(cx(last), cy(last), touchX, touchY, paint);
        }
    }
}
