/*
 * Adds scroll start and end notifications to WheelView. The base class calls the two hooks from
 * its touch handling, on the first move of a drag and on release or cancel. This class passes each
 * hook to every registered listener, in the order the listeners were added.
 */
package com.mobile.widget.easy7.common.util;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期滚轮：在 WheelView 上通知滚动开始与结束
 */
public class DatePickWheelViewUtil extends WheelView {
    /**
     * Duplicates are not filtered, so a listener added twice is told twice, and there is no way to
     * remove one.
     */
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

    public interface OnWheelScrollListener {
        void onScrollingStarted(DatePickWheelViewUtil wheel);

        void onScrollingFinished(DatePickWheelViewUtil wheel);
    }

    public DatePickWheelViewUtil(Context context) {
        super(context);
    }

    public DatePickWheelViewUtil(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    @Override
    protected void onScrollingStarted() {
        for (OnWheelScrollListener l : scrollingListeners) l.onScrollingStarted(this);
    }

    @Override
    protected void onScrollingFinished() {
        for (OnWheelScrollListener l : scrollingListeners) l.onScrollingFinished(this);
    }
}
