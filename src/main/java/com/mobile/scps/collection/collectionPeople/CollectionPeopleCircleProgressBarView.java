/*
 * Wraps a progress bar in an overlay that spins it with a linear rotation animation and blocks
 * touches while shown. The constructor inflates the layout, finds the bar, installs a touch
 * handler and loads the animation; showProgressBar and hideProgressBar switch visibility and the
 * animation together, and handLerHide shows it and schedules a hide three seconds later.
 */
package com.mobile.scps.collection.collectionPeople;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.mobile.scps.R;

/**
 * ProgressBar旋转支持隐藏
 */
public class CollectionPeopleCircleProgressBarView extends LinearLayout {

    private View view;

    /**
     * 展示的最大时间是120秒
     */
    private static final int VIDEOLADINGTIMER = 1000*120;

    /**
     * 延时隐藏时间 3秒
     */
    private static final int handLerHideTimer = 1000*3;

    public ProgressBar progressBar;

    /**
     * 动画
     */
    private Animation animation;

    private Context context;

    public CollectionPeopleCircleProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        view = LayoutInflater.from(context).inflate(R.layout.include_progressbar_collect_people_view, this);
        progressBar = (ProgressBar) findViewById(R.id.pgb_common_circle);
        // MyTouch returns true, consuming touches on the inflated view so taps do not reach views
        // behind the overlay.
        view.setOnTouchListener(new MyTouch());

        // 执行动画
        animation = AnimationUtils.loadAnimation(context, R.anim.animation_circle_progress_people_collect);
        // The linear interpolator keeps the rotation speed constant instead of easing in and out.
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
    }

    /**
     * 显示progressBar
     */
    public void showProgressBar() {
        view.setVisibility(View.VISIBLE);
        progressBar.startAnimation(animation);
    }

    public void hideProgressBar() {
        // INVISIBLE keeps the layout space; the animation is both cleared from the bar and
        // cancelled.
        view.setVisibility(View.INVISIBLE);
        progressBar.clearAnimation();
        animation.cancel();
    }

    /**
     * 立即显示，延时后隐藏
     */
    public void handLerHide() {
        view.setVisibility(View.VISIBLE);
        progressBar.startAnimation(animation);
        // A Handler built with no arguments posts to the calling thread's looper; each call
        // schedules its own hide, so an earlier call's pending hide can end a later show.
        Handler handle = new Handler();
        handle.postDelayed(new Runnable() {
            @Override
            public void run() {
                hideProgressBar();
            }
        }, handLerHideTimer);
    }

    private class MyTouch implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }
}
