/*
 * A selection view offering four tappable rows, each of which reports its own choice to the host
 * through the nested delegate interface. setInflate inflates the layout into this view. initViews
 * finds the four rows, and addListener registers this view as their click listener.
 * onClickListener then maps the clicked view's id to the matching delegate callback. addListener
 * dereferences the row fields without null checks, so it depends on initViews having run first.
 */
package com.mobile.widget.yl.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.yl.R;

/**
 * @Description：截图张数选择界面布局
 */

public class YL_MfrmNumberOfScreenshotsView extends BaseView {

    MfrmNumberOfScreenshotsDalegate delegate;
    private LinearLayout llNumberOfScreenshotsOne;
    private LinearLayout llNumberOfScreenshotsTwo;
    private LinearLayout llNumberOfScreenshotsThree;
    private LinearLayout llNumberOfScreenshotsFour;

    public YL_MfrmNumberOfScreenshotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.yl_activity_number_of_screenshots_view, this);
    }

    @Override
    protected void initViews() {
        // Each id must exist in the inflated layout; a missing one leaves its field null and makes
        // addListener throw.
        llNumberOfScreenshotsOne = (LinearLayout) findViewById(R.id.ll_number_of_screenshots_one);
        llNumberOfScreenshotsTwo = (LinearLayout) findViewById(R.id.ll_number_of_screenshots_two);
        llNumberOfScreenshotsThree = (LinearLayout) findViewById(R.id.ll_number_of_screenshots_three);
        llNumberOfScreenshotsFour = (LinearLayout) findViewById(R.id.ll_number_of_screenshots_four);
    }

    @Override
    protected void addListener() {
        llNumberOfScreenshotsOne.setOnClickListener(this);
        llNumberOfScreenshotsTwo.setOnClickListener(this);
        llNumberOfScreenshotsThree.setOnClickListener(this);
        llNumberOfScreenshotsFour.setOnClickListener(this);
    }

    @Override
    public void initData(Object... o) {

    }

    @Override
    protected void onClickListener(View v) {
        // A click on any view whose id matches no row falls through every branch and does nothing.
        int i = v.getId();
        if (i == R.id.ll_number_of_screenshots_one) {
            // instanceof is false for null, so a missing delegate or one of another type drops the
            // tap silently instead of throwing ClassCastException.
            if (super.delegate instanceof MfrmNumberOfScreenshotsDalegate) {
                ((MfrmNumberOfScreenshotsDalegate) super.delegate).onClickNumberOne();
            }
        } else if (i == R.id.ll_number_of_screenshots_two) {
            if (super.delegate instanceof MfrmNumberOfScreenshotsDalegate) {
                ((MfrmNumberOfScreenshotsDalegate) super.delegate).onClickNumberTwo();
            }
        } else if (i == R.id.ll_number_of_screenshots_three) {
            if (super.delegate instanceof MfrmNumberOfScreenshotsDalegate) {
                ((MfrmNumberOfScreenshotsDalegate) super.delegate).onClickNumberThree();
            }
        } else if (i == R.id.ll_number_of_screenshots_four) {
            if (super.delegate instanceof MfrmNumberOfScreenshotsDalegate) {
                ((MfrmNumberOfScreenshotsDalegate) super.delegate).onClickNumberFour();
            }
        }
    }

    /**
     * The host implements one callback per row; none takes an argument, so the host decides what
     * count each row stands for.
     */
    public interface MfrmNumberOfScreenshotsDalegate {

        void onClickNumberOne();

        void onClickNumberTwo();

        void onClickNumberThree();

        void onClickNumberFour();
    }
}
