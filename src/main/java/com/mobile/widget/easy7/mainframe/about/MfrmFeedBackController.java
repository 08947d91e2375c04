/*
 * Activity that hosts the feedback view, acts as its delegate and sends the text through
 * BusinessController's task calls. A submit registers a task with addFeedback, keeps its handle in
 * feedbackfd and starts it while the spinner shows. The result arrives later through
 * MessageNotify, which matches the handle and shows a thank-you or error dialog. feedbackfd is -1
 * whenever no task is held, and onDestroy stops any task still held.
 */
package com.mobile.widget.easy7.mainframe.about;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mobile.support.common.base.BaseController;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmFeedBackController extends BaseController implements MfrmFeedBack.MfrmFeedBackDelegate{
	private MfrmFeedBack mfrmFeedBack;
	/**
	 * Handle of the pending feedback task, -1 when none; it stays set after a reply arrives, until
	 * the next submit or onDestroy.
	 */
	private int  feedbackfd = -1;
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_feedback_controller);
		
		// The view with this id is the MfrmFeedBack; setting this controller as its delegate
		// routes its clicks here.
		mfrmFeedBack = (MfrmFeedBack) findViewById(R.id.setting_edit_group);
		
		mfrmFeedBack.setDelegate(this);
	}

	@Override
	protected void getBundleData() {
		
	}

	@Override
	public void onClickBack(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		// Hides the soft keyboard using the window token of the view passed in, which is the back
		// image whether it comes from a tap or from a dialog closed with isBack.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);  
		finish();
	}

	@Override
	public void onClicksubmit(String content) {
		// A second submit first stops the task still held, so only the newest handle can match in
		// MessageNotify.
		if (feedbackfd != -1) {
			BusinessController.getInstance().stopTask(feedbackfd);
			feedbackfd = -1;
		}
		feedbackfd = BusinessController.getInstance().addFeedback(content.trim(), messageCallBack);
		mfrmFeedBack.circleProgressBarView.showProgressBar();
		// A -1 from addFeedback is reported with the content-too-long message, and the spinner
		// shown just before is hidden again.
		if (feedbackfd == -1) {
			mfrmFeedBack.circleProgressBarView.hideProgressBar();
			mfrmFeedBack.showDialog(getResources().getString(R.string.feed_content_long), false);
		} else {
			// Any nonzero startTask result counts as failure; feedbackfd keeps the handle in that
			// case.
			if(BusinessController.getInstance().startTask(feedbackfd) != 0) {
				L.e("starTask != 0");
				mfrmFeedBack.circleProgressBarView.hideProgressBar();
				mfrmFeedBack.showDialog(getResources().getString(R.string.feed_back_error), false);
			}
		}
	}

	@Override
	public void MainNotifyFun(int fd, int msgType, String msgStr, int msgLen,
			Object user) {
		
	}

	@Override
	public void MessageNotify(int fd, String msgStr, int mLen, int msgType) {
		try {
			// Replies for other handles are ignored, including those of a task replaced by a newer
			// submit.
			if(feedbackfd == fd) {
				mfrmFeedBack.circleProgressBarView.hideProgressBar();
				if (msgStr != null && !"".equals(msgStr)) {
					JSONObject jsonObject = new JSONObject(msgStr);
					// getInt throws JSONException if "ret" is missing or not a number; it is
					// caught below, with the spinner already hidden.
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						// Success uses isBack true, so dismissing the thank-you dialog finishes
						// the activity via onClickBack.
						mfrmFeedBack.showDialog(getResources().getString(R.string.feed_back_thank), true);
					} else {
						mfrmFeedBack.showDialog(getResources().getString(R.string.feed_back_error), false);
						L.e("feedback ret !=0");
					}
				} else {
					L.e("MessageNotify buf == null");
				} 
			}
		} catch (JSONException e) {
			e.printStackTrace();
			L.e("MessageNotify JSONException");
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (feedbackfd != -1) {
			BusinessController.getInstance().stopTaskEx(feedbackfd);
			feedbackfd = -1;
		}
	}
}
