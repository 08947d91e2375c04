/*
 * ViewPager whose paging can be switched off through setLocked, for example while a photo is
 * zoomed, and which swallows an IllegalArgumentException thrown while intercepting touches.
 */
package com.mobile.widget.easy7.mainframe.filemanage;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 图片浏览用的 ViewPager：放大查看时锁定，不再左右翻页
 */
public class PhotoViewPager extends ViewPager {
    private boolean isLocked;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocked(boolean isLocked) {
        this.isLocked = isLocked;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When locked, touches are neither intercepted nor consumed, so they reach the child
        // views.
        if (isLocked) return false;
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            // PhotoView 多点缩放时 ViewPager 可能收到无效的指针序号
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !isLocked && super.onTouchEvent(ev);
    }
}
