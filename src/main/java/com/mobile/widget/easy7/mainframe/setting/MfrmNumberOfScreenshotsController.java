/*
 * Shows a full-width picker for a screenshot count from 1 to 4 and hands the choice back to the
 * activity that started it. onCreateFunc inflates the layout, registers this controller as the
 * delegate of the embedded MfrmNumberOfScreenshotsView, and then widens the window. The view
 * forwards each row tap to one of the onClickNumber methods. Each of those puts the count as a
 * string extra under its own key, sets the result code to the same number, and finishes. A touch
 * that reaches the activity itself closes it with no result set.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;

public class MfrmNumberOfScreenshotsController extends BaseController implements MfrmNumberOfScreenshotsView.MfrmNumberOfScreenshotsDalegate {
	
	private MfrmNumberOfScreenshotsView numberOfScreenshotsView;
	/**
	 * Each count string matches the result code it is sent with. For example, "3" goes out with
	 * result code 3 under the key "screenshotsThree", so a caller must read the key that matches
	 * the code.
	 */
	private String SCREENSHOTS_NUMBER_ONE = "1";
	private String SCREENSHOTS_NUMBER_TWO = "2";
	private String SCREENSHOTS_NUMBER_THREE = "3";
	private String SCREENSHOTS_NUMBER_FOUR = "4";

	@Override
	protected void onStart() {
		super.onStart();
		//水印
		boolean waterMaker = WaterMarkForModuleUtil.getWaterMaker(this);
		// The watermark overlay is added on every onStart when the module setting enables it, so
		// it is applied again whenever the screen becomes visible.
		if (waterMaker) {
			new WaterMakerUtil(this);
			WaterMakerUtil.addWaterMarkView(this,25);
		}
	}


	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		
		setContentView(R.layout.activity_number_of_screenshots_controller);
		
		numberOfScreenshotsView = (MfrmNumberOfScreenshotsView)findViewById(R.id.mfrm_number_of_screenshots_view);
		
		// This registration is how taps on the view's rows reach the onClickNumber methods below.
		numberOfScreenshotsView.setDelegate(this);
		
		setViewStyle();
	}
	
	// 设置布局大小
	private void setViewStyle() {

		WindowManager mManager = this.getWindowManager();
		Display mDisplay = mManager.getDefaultDisplay();
		WindowManager.LayoutParams mParams = this.getWindow().getAttributes();
		// Multiplying by 1.00 keeps the display's full pixel width, so the window spans the screen
		// from edge to edge.
		mParams.width = (int) (mDisplay.getWidth() * 1.00);
		this.getWindow().setAttributes(mParams);

	}


	@Override
	public void onClickNumberOne() {
		// 点击1张
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("screenshotsOne", SCREENSHOTS_NUMBER_ONE);
		intent.putExtras(bundle);
		// Result code 1 pairs with the key "screenshotsOne". The other three handlers follow the
		// same scheme with codes 2 to 4.
		this.setResult(1, intent);
		this.finish();
	}

	@Override
	public void onClickNumberTwo() {
		// 点击2张
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("screenshotsTwo", SCREENSHOTS_NUMBER_TWO);
		intent.putExtras(bundle);
		this.setResult(2, intent);
		this.finish();
	}

	@Override
	public void onClickNumberThree() {
		// 点击3张
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("screenshotsThree", SCREENSHOTS_NUMBER_THREE);
		intent.putExtras(bundle);
		this.setResult(3, intent);
		this.finish();
	}

	@Override
	public void onClickNumberFour() {
		// 点击4张
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("screenshotsFour", SCREENSHOTS_NUMBER_FOUR);
		intent.putExtras(bundle);
		this.setResult(4, intent);
		this.finish();
	}


	@Override
	protected void getBundleData() {
		
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not handled by the rows land here and dismiss the screen. Returning true marks
		// the event consumed.
		this.finish();
		return true;
	}

	@Override
	public void MessageNotify(int userId, String message, int msg1, int msg2) {
		
	}

	@Override
	public void MainNotifyFun(int iMsgType, int iParam1, String strMsg2,
			int iParam3, Object iParam4) {
		
	}

}
