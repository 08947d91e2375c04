/*
 * Routes the user at launch. A bundle with isExitLogin equal to 1 goes straight to login;
 * otherwise a splash screen runs first. Both are started for a result, and onActivityResult uses
 * the result and request codes to choose the next step: open the main screen, open login again, or
 * end the process.
 */
package com.mobile.scps;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.scps.login.PT_MfrmLoginController;
import com.mobile.scps.main.MfrmYLMainActivity;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.view.FlashActivity;

import java.util.Timer;
import java.util.TimerTask;

public class GuideActivity extends BaseController {

	@Override
	protected void getBundleData() {
		
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		
		PTUser user = PT_LoginUtils.getUserInfo(this);
		Intent intentFrom = getIntent();
		Bundle bundleFrom = intentFrom.getExtras();
		// Sets a shared static that other code reads, before this screen starts any other screen.
		CommonMacro.APP_VERSION_NAME = 2;
		if(bundleFrom != null && bundleFrom.getInt("isExitLogin")==1){
			jump2LoginController(user);
			return;
		}
		Intent intentFlash = new Intent(GuideActivity.this, FlashActivity.class);
		intentFlash.putExtra("resId", R.mipmap.pt_yl_start_bg);
		// Uses request code 10. The splash's answer is acted on only through result codes 13, 14
		// and 15 below.
		startActivityForResult(intentFlash, 10);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private PTUser ptUser;
	private void jump2MainPreviewController(PTUser ptUser){
		Bundle bundle = new Bundle();
		bundle.putInt("isFrom", 1);
		Intent intent = new Intent(GuideActivity.this, MfrmYLMainActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		// Finishing removes the guide from the back stack, whereas the login path keeps it alive
		// so it can receive the login result.
		finish();
	}
	//登录
	private void jump2LoginController(PTUser ptUser) {
		Intent intent = new Intent(GuideActivity.this, PT_MfrmLoginController.class);
		intent.putExtra("PTUser", ptUser);
		startActivityForResult(intent, 12);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With no result data, for example after the user backs out, the guide closes instead of
		// waiting.
		if (data == null) {
			finish();
			return;
		}
		PTUser user = null;
		Bundle bundle = data.getExtras();
		if(bundle != null){
			user = (PTUser)bundle.getSerializable("PTUser");
		}
		// Result 13 is checked first, so an exit request wins over every other check. A login
		// result (request 12) then opens the main screen, whatever other result code it carries.
		if(resultCode == 13){
			ExitApp();
		} else if(requestCode == 12) {
			this.ptUser = (PTUser) data.getSerializableExtra("ptUser");
			jump2MainPreviewController(ptUser);
		}else if (resultCode == 14) {
			jump2LoginController(user);
		}else if(resultCode == 15){
			jump2MainPreviewController(user);
		}
	}

	/**
	 * 退出应用
	 */
	private void ExitApp(){
		Timer timer = new Timer();
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		};
		// The process is killed 500 ms later on the timer's thread, not at once.
		timer.schedule(task, 500);
	}
	
	@Override
	public void MainNotifyFun(int type, int id, String msg, int size, Object objTag) {
		
	}

	@Override
	public void MessageNotify(int nActionID, String nMessageBuf, int nMessageSize, int curUser) {
		
	}

}
