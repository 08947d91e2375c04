/*
 * Inflates the cloud-provider picker and turns taps on its back button and three provider buttons
 * into delegate callbacks. addListener registers this view as the click listener for all four
 * controls. onClickListener then picks the callback by view id. A click is dropped when the
 * delegate does not implement MfrmCloudAddViewDelegate.
 */
package com.mobile.widget.easy7.cloud.cloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;

public class MfrmCloudAddView extends BaseView{

	private ImageButton backImgBtn;
	private Button baiduCloudBtn;
	private Button dropBoxCloudBtn;
	private Button oneDriverCloudBtn;
	
	public MfrmCloudAddView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Implemented by MfrmCloudAddController, which decides what each provider button starts and
	 * what back returns.
	 */
	public interface MfrmCloudAddViewDelegate {
		public void onClickBack();
		
		public void onClickBaiduCloud();
		
		public void onClickDropBoxCloud();
		
		public void onClickOneDriverCloud();
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this view as the root attaches the layout's children directly to it, so
		// later findViewById calls on this view find them.
		view = inflater.inflate(R.layout.activity_cloud_add_view, this);
	}

	@Override
	public void initData(Object... datas) {
		
	}

	@Override
	protected void initViews() {
		
		backImgBtn = (ImageButton)findViewById(R.id.imgbtn_account_management_back);
		baiduCloudBtn = (Button)findViewById(R.id.btn_cloud_baidu);
		dropBoxCloudBtn = (Button)findViewById(R.id.btn_cloud_dropbox);
		oneDriverCloudBtn = (Button)findViewById(R.id.btn_cloud_onedriver);	
		
	}

	@Override
	protected void addListener() {
		// Relies on initViews having already filled the four fields; a null field here would
		// throw.
		backImgBtn.setOnClickListener(this);
		baiduCloudBtn.setOnClickListener(this);
		dropBoxCloudBtn.setOnClickListener(this);
		oneDriverCloudBtn.setOnClickListener(this);
	}
	
	@Override
	protected void onClickListener(View v) {
		int id = v.getId();
		if (id == R.id.imgbtn_account_management_back) {
			if (delegate instanceof MfrmCloudAddViewDelegate) {
				((MfrmCloudAddViewDelegate) delegate).onClickBack();
			}
		} else if (id == R.id.btn_cloud_baidu) {
			if (delegate instanceof MfrmCloudAddViewDelegate) {
				((MfrmCloudAddViewDelegate) delegate).onClickBaiduCloud();
			}
		} else if (id == R.id.btn_cloud_dropbox) {
			if (delegate instanceof MfrmCloudAddViewDelegate) {
				((MfrmCloudAddViewDelegate) delegate).onClickDropBoxCloud();
			}
		} else if (id == R.id.btn_cloud_onedriver) {
			if (delegate instanceof MfrmCloudAddViewDelegate) {
				((MfrmCloudAddViewDelegate) delegate).onClickOneDriverCloud();
			}
		}
		
	}
	
}
