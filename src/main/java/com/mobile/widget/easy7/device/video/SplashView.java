/*
 * Shows a plain white view that fades to fully transparent over one second, then reports the index
 * given to showAnimation back to a delegate.
 */
package com.mobile.widget.easy7.device.video;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.mobile.widget.easy7.R;

public class SplashView extends View {
	private Context context;
	private static final int ANINATIONTIME = 1000;
	/**
	 * Called without a null check when the animation ends, so it must be set first.
	 */
	private MdlgSplashViewDelegate delegate;
	private int index;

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
	 * 闪屏动画,渐隐效果
	 * 
	 * @param index
	 *        索引号,动画结束时回传
	 */
	public void showAnimation(int index) {
		this.index = index;
		Animation alphaAnimation = new AlphaAnimation(1F, 0F);
		alphaAnimation.setDuration(ANINATIONTIME);
		// Keeps the view at alpha 0 after the animation instead of letting it snap back to opaque.
		alphaAnimation.setFillAfter(true);
		startAnimation(alphaAnimation);
	}

	public void setDelegate(MdlgSplashViewDelegate delegate) {
		this.delegate = delegate;
	}

	@Override
	protected void onAnimationEnd() {
		super.onAnimationEnd();
		setBackgroundResource(0);// 设置为透明色,相当于显示的是下面设置的背景图片
		// Returns the index passed to showAnimation, so the delegate can tell which fade finished.
		delegate.onSetAnimationEnd(index);
	}

	public interface MdlgSplashViewDelegate {

		void onSetAnimationEnd(int index);
	}
}
