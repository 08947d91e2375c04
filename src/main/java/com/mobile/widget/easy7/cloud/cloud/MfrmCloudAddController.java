/*
 * Lets the user pick a cloud storage provider and returns the authorization outcome to the screen
 * that started this one. The view reports clicks through MfrmCloudAddViewDelegate. A Baidu click
 * opens MfrmCloudAuthorizationWebView with a "type" extra of 1 under request code 1.
 * onActivityResult then copies an OK result's intent back as this screen's own result, or shows a
 * failure toast, and finishes in either case. Back finishes with RESULT_CANCELED and no data.
 */
package com.mobile.widget.easy7.cloud.cloud;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.vo.CloudAccount;
import com.mobile.support.common.base.BaseController;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;

public class MfrmCloudAddController extends BaseController implements
		MfrmCloudAddView.MfrmCloudAddViewDelegate {
	
	private MfrmCloudAddView mfrmCloudAddView;
	private CloudAccount cloudAccount;
	
	
	@Override
	protected void getBundleData() {
	}
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		// The layout must be set before findViewById, or the lookup returns null and setDelegate
		// throws.
		setContentView(R.layout.activity_cloud_add_controller);
		
		mfrmCloudAddView = (MfrmCloudAddView)findViewById(R.id.mfrm_cloud_add_view);
		mfrmCloudAddView.setDelegate(this);
	}
	
	@Override
	public void onClickBack() {
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	public void onClickBaiduCloud() {
		Intent intent = new Intent();
		
		intent.setClass(this, MfrmCloudAuthorizationWebView.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 1);
		intent.putExtras(bundle);
		startActivityForResult(intent,1);
	}
	
	@Override
	public void onClickDropBoxCloud() {
		
	}
	
	@Override
	public void onClickOneDriverCloud() {
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1://百度认证
			if(resultCode == RESULT_OK){
				// The data is passed back unchanged, so MfrmCloudManageController can read the
				// "username", "code" and "type" extras from it directly.
				setResult(RESULT_OK, data);
			}else {
				T.showShort(this, this.getResources().getString(R.string.cloud_account_get_code_failed));
			}
			// Finishing on both outcomes means a failed attempt returns to the caller with the
			// default cancelled result and null data.
			finish();
			break;
		case 2://dropbox认证
			if(resultCode == RESULT_OK){
				setResult(RESULT_OK, data);
			}else {
				T.showShort(this, this.getResources().getString(R.string.cloud_account_get_code_failed));
			}
			finish();
			break;
		case 3://onedriver认证
			if(resultCode == RESULT_OK){
				setResult(RESULT_OK, data);
			}else {
				T.showShort(this, this.getResources().getString(R.string.cloud_account_get_code_failed));
			}
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void MessageNotify(int fd, String buf, int len, int user) {
	}
	
	@Override
	public void MainNotifyFun(int fd, int evt, String buf, int user1,
			Object user2) {
	}
	
	
}
