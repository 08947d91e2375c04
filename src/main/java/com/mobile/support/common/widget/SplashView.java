/*
 * A white view that fades from opaque to fully transparent over one second and then reports the
 * index given to showAnimation to its delegate.
 */
package com.mobile.support.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.mobile.support.common.R;

/**
 * Splash动画view
 */
public class SplashView extends View {

    private Context context;

    private int index;

    private MdlgSplashViewDelegate delegate;

    private static final int ANINATIONTIME = 1000;

    public interface MdlgSplashViewDelegate{
        void onSetAnimationEnd(int index);
    }

    public SplashView(Context context) {
        super(context);
        this.context = context;
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(getResources().getColor(R.color.white));
    }

    /**
     * 显示动画效果
     */
    public void showAnimation(int i) {
        index = i;
        Animation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(ANINATIONTIME);
        // Fill-after keeps the view transparent once the fade ends instead of snapping back.
        alphaAnimation.setFillAfter(true);
        startAnimation(alphaAnimation);
    }

    /**
     * setDelegate
     */
    public void setDelegate(MdlgSplashViewDelegate delegate){
        this.delegate = delegate;
    }

    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        setBackgroundResource(0);
        // The delegate is called without a null check, so setDelegate must come before the fade
        // ends; the index is the last one passed to showAnimation.
        delegate.onSetAnimationEnd(index);
    }
}
