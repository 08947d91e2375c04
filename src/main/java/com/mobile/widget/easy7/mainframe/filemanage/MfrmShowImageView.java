/*
 * Alternative BaseView form of the picture browser. It inflates the same layout as
 * MfrmShowImageController and attaches an ImageViewPagerAdapter to its pager, but takes no data
 * through initData, registers no listeners and handles no clicks.
 */
package com.mobile.widget.easy7.mainframe.filemanage;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.mobile.common.vo.RecodeFile;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;

import java.util.ArrayList;
import java.util.List;

public class MfrmShowImageView extends BaseView {

	/**
	 * Declares no callbacks, so this view reports nothing to its delegate.
	 */
	public interface MfrmShowImageViewDelegate{
		
	}
	
	private PhotoViewPager viewPager;
	private ImageViewPagerAdapter pagerAdapter;
	private FragmentActivity activity;
	private List<RecodeFile> list = new ArrayList<RecodeFile>();
	
	public MfrmShowImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * initViews builds the adapter from this activity's fragment manager, so the activity must be
	 * set before initViews runs.
	 */
	public void setActivity(FragmentActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void setInflate() {
		LayoutInflater mInflater = LayoutInflater.from(context);
		view = mInflater.inflate(R.layout.activity_filemanage_showimageview, this);

	}

	@Override
	public void initData(Object... params) {
	}

	@Override
	protected void initViews() {
		viewPager = (PhotoViewPager) findViewById(R.id.pager_activity_filedetails);
		pagerAdapter = new ImageViewPagerAdapter(activity.getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
	}
	 
	/**
	 * Sets or clears the FLAG_FULLSCREEN bit in the window attributes, then writes them back with
	 * setAttributes so the window applies the change.
	 */
	private void toggleFullscreen(boolean fullscreen) {
		WindowManager.LayoutParams attrs = this.activity.getWindow().getAttributes();
		if (fullscreen) {
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
		} else {
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		this.activity.getWindow().setAttributes(attrs);
	}

	@Override
	protected void addListener() {
	}

	@Override
	protected void onClickListener(View v) {
	}


	
}
