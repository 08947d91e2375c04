/*
 * Screen that hosts the feedback view and sends its text as a background task. Submitting stops
 * any earlier task, starts a new one with messageCallBack and shows the progress bar.
 * MessageNotify later takes the reply for the matching handle, hides the bar and shows a thank-you
 * or error dialog. The single handle field, -1 when unset, ties these steps together and is
 * stopped on destroy.
 */
package com.mobile.widget.yl.about;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.widget.yl.R;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmFeedBackController extends BaseController implements
        MfrmFeedBack.MfrmFeedBackDelegate
{
	private MfrmFeedBack mfrmFeedBack;
	private int feedbackfd = -1;

	@Override
	protected void onCreateFunc(Bundle arg0)
	{
		setContentView(com.mobile.scps.R.layout.yl_activity_feedback_controller);
		mfrmFeedBack = (MfrmFeedBack) findViewById(R.id.setting_edit_group);
		// The view must get this delegate before any click, or its back and submit actions are
		// ignored.
		mfrmFeedBack.setDelegate(this);
	}

	@Override
	protected void getBundleData()
	{

	}

	@Override
	protected void onStart()
	{
		super.onStart();
		new WaterMakerUtil(this);
		// Placed in onStart rather than onCreateFunc, so it runs each time the screen becomes
		// visible again.
		WaterMakerUtil.addWaterMarkView(this, 12);
	}

	@Override
	public void onClickBack(View view)
	{
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The keyboard is hidden using the given view's window token before the screen closes.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		finish();
	}
	/**
	 *点击提交按钮
	 */
	@Override
	public void onClicksubmit(String content)
	{
		// A task still pending from an earlier submit is stopped first, so only the latest handle
		// is tracked and replies to older ones are ignored in MessageNotify.
		if (feedbackfd != -1)
		{
			BusinessController.getInstance().stopTask(feedbackfd);
			feedbackfd = -1;
		}
		feedbackfd = BusinessController.getInstance().addFeedback(
				content.trim(), messageCallBack);
        mfrmFeedBack.circleProgressBarView.showProgressBar();
		// addFeedback returns -1 when it refuses the content, and the dialog then shows the
		// feed_content_long text.
		if (feedbackfd == -1)
		{
            mfrmFeedBack.circleProgressBarView.hideProgressBar();
            mfrmFeedBack.showDialog(getResources().getString(R.string.feed_content_long), false);
		} else
		{
			int result = BusinessController.getInstance().startTask(feedbackfd);
			// A start failure is logged, the progress bar is hidden and the user is told it failed.
			if (result != 0)
			{
				L.e("starTask != 0");
				mfrmFeedBack.circleProgressBarView.hideProgressBar();
				mfrmFeedBack.showDialog(getResources().getString(R.string.feed_back_error), false);
			}
		}
	

	}
	/**
	 * 对话回调异步消息机制
	 */
	@Override
	public void MessageNotify(int fd, String buf, int len, int user)
	{
		JSONObject object;
		try 
		{
			// Replies for any other handle are dropped without hiding the bar.
			if(feedbackfd == fd)
			{
                mfrmFeedBack.circleProgressBarView.hideProgressBar();
                if(buf != null && !"".equals(buf))
				{
					object = new JSONObject(buf);
					// getInt throws when ret is missing; the catch below only logs, but the bar
					// has already been hidden.
					int ret = object.getInt("ret");
					if(ret == 0)//反馈成功
					{
                        // isBack true means dismissing the thank-you dialog also closes this
                        // screen.
                        mfrmFeedBack.showDialog(getResources().getString(R.string.feed_back_thank),true);
					}
					else//反馈失败
					{
                        mfrmFeedBack.showDialog(getResources().getString(R.string.feed_back_error),false);
                        L.e("feedback ret !=0");
					}
				}
				else
				{
					L.e("MessageNotify buf == null");
				}
			}
		} 
		catch (JSONException e)
		{
			e.printStackTrace();
			L.e("MessageNotify JSONException");
		}

	}

	@Override
	public void MainNotifyFun(int fd, int event, String uid, int msgType,
							  Object params)
	{
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (feedbackfd != -1)
		{
			// The handle is not reset after a reply arrives, so this also runs for a task that has
			// already finished.
			BusinessController.getInstance().stopTaskEx(feedbackfd);
			feedbackfd = -1;
		}

	}

}
