/*
 * A compound view with four tappable rows, one per screenshot count, that turns a tap into a call
 * on the delegate its owning controller registered. The base view drives three hooks: setInflate
 * attaches the layout to this view, initViews finds the four rows in it, and addListener routes
 * their clicks to onClickListener. The lookups need the inflated layout, and the listeners need
 * the rows found.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;

public class MfrmNumberOfScreenshotsView extends BaseView {

	MfrmNumberOfScreenshotsDalegate delegate;

	@Override
	public void initData(Object... args) {

	}
	
	// 截屏份数布局对象
	private LinearLayout llNumberOfScreenshotsOne,llNumberOfScreenshotsTwo,llNumberOfScreenshotsThree,llNumberOfScreenshotsFour;

	public MfrmNumberOfScreenshotsView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this view as the root attaches the inflated rows directly under it, so
		// findViewById in initViews can see them.
		view = inflater.inflate(R.layout.activity_number_of_screenshots_view, this);

	}

	@Override
	protected void initViews() {
		
		llNumberOfScreenshotsOne = (LinearLayout)findViewById(R.id.ll_number_of_screenshots_one);
		llNumberOfScreenshotsTwo = (LinearLayout)findViewById(R.id.ll_number_of_screenshots_two);
		llNumberOfScreenshotsThree = (LinearLayout)findViewById(R.id.ll_number_of_screenshots_three);
		llNumberOfScreenshotsFour = (LinearLayout)findViewById(R.id.ll_number_of_screenshots_four);
	}

	@Override
	protected void addListener() {
		
		llNumberOfScreenshotsOne.setOnClickListener(this);
		llNumberOfScreenshotsTwo.setOnClickListener(this);
		llNumberOfScreenshotsThree.setOnClickListener(this);
		llNumberOfScreenshotsFour.setOnClickListener(this);

	}

	@Override
	protected void onClickListener(View v) {
		
		int id = v.getId();
		
		// Each branch checks the delegate's type before casting. With no delegate set, or one of
		// another type, a tap is silently dropped. An id matching none of the four rows does
		// nothing.
		if(id == R.id.ll_number_of_screenshots_one) {
			// 点击1张
			if(super.delegate instanceof MfrmNumberOfScreenshotsDalegate){
				((MfrmNumberOfScreenshotsDalegate) super.delegate).onClickNumberOne();
			}
		} else if(id == R.id.ll_number_of_screenshots_two) {
			// 点击2张
			if(super.delegate instanceof MfrmNumberOfScreenshotsDalegate){
				((MfrmNumberOfScreenshotsDalegate) super.delegate).onClickNumberTwo();
			}
		} else if(id == R.id.ll_number_of_screenshots_three) {
			// 点击3张
			if(super.delegate instanceof MfrmNumberOfScreenshotsDalegate){
				((MfrmNumberOfScreenshotsDalegate) super.delegate).onClickNumberThree();
			}
		} else if(id == R.id.ll_number_of_screenshots_four) {
			// 点击4张
			if(super.delegate instanceof MfrmNumberOfScreenshotsDalegate){
				((MfrmNumberOfScreenshotsDalegate) super.delegate).onClickNumberFour();
			}
		}
	}

	/**
	 * Implemented by MfrmNumberOfScreenshotsController, which answers each call by returning that
	 * count to its caller and closing.
	 */
	public interface MfrmNumberOfScreenshotsDalegate {

		// 点击截屏1张
		public void onClickNumberOne();

		// 点击截屏2张
		public void onClickNumberTwo();

		// 点击截屏3张
		public void onClickNumberThree();

		// 点击截屏4张
		public void onClickNumberFour();

	}


}
