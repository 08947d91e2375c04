/*
 * Custom view for the sync form, with a number field, a password field, a back image, a sync
 * button and a circular progress bar. Clicks go to a delegate that implements
 * MfrmDeviceSyncViewDelegate. The controller calls showLoadingView and closeSoftKB to drive the
 * progress bar and the keyboard.
 */
package com.mobile.widget.easy7.device.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;

public class MfrmDeviceSyncView extends BaseView{

	private EditText numEdit;
	private EditText passwordEdit;
	private ImageView backImg;
	private Button syncBtn;
	private CircleProgressBarView circleProgressBarView;
	public MfrmDeviceSyncView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/* (non-Javadoc)
	 * @see com.mobile.support.common.base.BaseView#setInflate()
	 */
	@Override
	protected void setInflate() {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		view = layoutInflater.inflate(R.layout.activity_device_sync_view,this);
	}


	/* (non-Javadoc)
	 * @see com.mobile.support.common.base.BaseView#initData(java.lang.Object)
	 */
	@Override
	public void initData(Object... data) {
		
	}
	
	/* (non-Javadoc)
	 * @see com.mobile.support.common.base.BaseView#initViews()
	 */
	@Override
	protected void initViews() {
		numEdit = (EditText) findViewById(R.id.edit_device_number);
		passwordEdit = (EditText) findViewById(R.id.edit_device_password);
		backImg = (ImageView) findViewById(R.id.img_device_back);
		syncBtn = (Button) findViewById(R.id.btn_sync);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView_device_sync);
	}

	
	/* (non-Javadoc)
	 * @see com.mobile.support.common.base.BaseView#addListener()
	 */
	@Override
	protected void addListener() {
		backImg.setOnClickListener(this);
		syncBtn.setOnClickListener(this);
	}


	@Override
	protected void onClickListener(View v) {
		int id = v.getId();
		if (id == R.id.btn_sync) {
			// A click does nothing when the delegate does not implement the interface.
			if (delegate instanceof MfrmDeviceSyncViewDelegate) {
				// Both values are trimmed before the check, so input of only spaces counts as
				// empty: "  " becomes "" and shows the error toast instead of calling onClickSync.
				String username = numEdit.getText().toString().trim();
				String password = passwordEdit.getText().toString().trim();
				if("".equals(username) || "".equals(password)){
					T.showShort(context, R.string.device_sync_empty_error);
				}else{
					((MfrmDeviceSyncViewDelegate) delegate).onClickSync(username, password);
				}
			}
		} else if (id == R.id.img_device_back) {
			if (delegate instanceof MfrmDeviceSyncViewDelegate) {
				((MfrmDeviceSyncViewDelegate) delegate).onClickBack();
			}
		}
	}
	
	/**
	 * true shows the progress bar and false hides it.
	 */
	public void showLoadingView(boolean state){
		if (state) {
			circleProgressBarView.showProgressBar();
		}else{
			circleProgressBarView.hideProgressBar();
		}
	}
	/**
	 * 收起软键盘
	 */
	public void closeSoftKB(){
		InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hiding is requested once with each field's window token in turn.
		inputMethodManager.hideSoftInputFromWindow(numEdit.getWindowToken(), 0);
		inputMethodManager.hideSoftInputFromWindow(passwordEdit.getWindowToken(), 0);
	}

	/**
	 * Implemented by MfrmDeviceSyncController. onClickSync receives only trimmed, non-empty
	 * values.
	 */
	public interface MfrmDeviceSyncViewDelegate{
		public void onClickBack();
		public void onClickSync(String number,String password);
	}
}
