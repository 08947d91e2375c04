/*
 * Edits the cloud storage account bound to one host and saves it to that host. The Host comes from
 * the "Host" extra. onCreateFunc loads the host's stored CloudAccount from BusinessController, or
 * makes an empty one tied to the host id, and shows it. Choosing an account starts
 * MfrmCloudAddController under request code CLOUD, and its result fills username, type and code
 * into cloudInfo. Save submits the host id and cloud id as an asynchronous task whose id is kept
 * in setHostCloudInfofd. MessageNotify matches replies by that id and closes the screen when the
 * reply's ret is 0.
 */
package com.mobile.widget.easy7.cloud.cloud;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import org.json.JSONObject;

public class MfrmCloudManageController extends BaseController implements MfrmCloudManageView.MfrmCloudManageViewDelegate
{
	/**
	 * Request codes that onActivityResult switches on.
	 */
	private static final int CLOUD= 0;
	private static final int FINISH= 2;
	private CloudAccount cloudInfo;
	private MfrmCloudManageView mfrmCloudView;
	private Host host = null;
	
	/**
	 * Id of the pending save task, or -1 when none has been created; it is used to match replies
	 * and to stop an earlier save.
	 */
	private int setHostCloudInfofd = -1;
	
	
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_cloud_controller);
		
		mfrmCloudView = (MfrmCloudManageView) findViewById(R.id.device_cloud_cloudview);
		mfrmCloudView.setDelegate(this);
		
		// Uses the host read by getBundleData; when nothing is stored, a new CloudAccount carrying
		// only the host id is used, so later steps always have an object to fill.
		cloudInfo = BusinessController.getInstance().getHostCloudInfo(host.getStrId());
		if (cloudInfo == null) {
			cloudInfo = new CloudAccount();
			cloudInfo.setHostId(host.getStrId());
		}
		
		initDeviceCloudState(cloudInfo);
	}

	/**
	 * 获取通道数据
	 * */
	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		if(intent == null){
			L.e("intent == null");
		}else{
			host = (Host) intent.getSerializableExtra("Host");
		}
	}
	
	/**
	 * 初始化云界面
	 * @param cloudAccount
	 */
	public void initDeviceCloudState(CloudAccount cloudAccount){
		if(cloudAccount != null){
			mfrmCloudView.initDeviceCloudState(cloudAccount);
		}
	}
	
	@Override
	public void MessageNotify(int fd, String buf, int len, int user) {
		try {
			if(buf != null && !buf.equals("")){
				// Only a reply whose fd equals the pending save id is treated as the save result;
				// other replies are ignored.
				if(setHostCloudInfofd == fd)
				{
					JSONObject jobj = new JSONObject(buf);
					// getInt throws when "ret" is missing or not numeric; the catch below then
					// only prints the stack trace.
					int ret = jobj.getInt("ret");
					if(ret == 0){
						onClickBack();
					}else{
						T.showShort(MfrmCloudManageController.this, getResources().getString(R.string.cloud_account_management_save_failed));
						L.e("setHostCloudInfo ret !=0");
					}		
				}
			}else{
				L.e("MessageNotify buf == null");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void MainNotifyFun(int fd, int evt, String buf, int user1,Object user2) {

	}

	@Override
	public void onClickCloud() {
		Intent intent = new Intent();
		
		intent.setClass(this, MfrmCloudAddController.class);
		startActivityForResult(intent, CLOUD);
		
	}
	
	@Override
	public void onClickCloundChannel() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		intent.putExtras(bundle);
		intent.setClass(this, MfrmCloudChanneiListController.class);
		startActivity(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Back from MfrmCloudAddController, and a failed authorization there, both return null
		// data, so cloudInfo is left unchanged.
		if(data == null){
			L.e("data == null");
		}else{
			switch (requestCode) {
			case CLOUD:
				Bundle bundle = data.getExtras();
				// Both username and code must be non-empty, otherwise cloudInfo keeps its previous
				// values; the code string becomes the cloud id sent on save.
				if(!TextUtils.isEmpty(bundle.getString("username")) && !TextUtils.isEmpty(bundle.getString("code"))){
					cloudInfo.setUsername(bundle.getString("username"));
					cloudInfo.setCloudType(bundle.getInt("type"));
					cloudInfo.setCloudId(bundle.getString("code"));
					
					mfrmCloudView.initDeviceCloudState(cloudInfo);
				}
				break;
			case FINISH:
				finish();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClickBack() {
		finish();
	}
	
	@Override
	public void onClickSave() 
	{
		if(host != null && cloudInfo != null)
		{
			// Tapping save again first stops the earlier task, so replies are matched only against
			// the newest id.
			if(setHostCloudInfofd != -1){
				BusinessController.getInstance().stopTask(setHostCloudInfofd);
				setHostCloudInfofd = -1;
			}
			setHostCloudInfofd = BusinessController.getInstance().setHostCloudInfo(host.getStrId(), cloudInfo.getCloudId(), messageCallBack);
			// A task id of -1 means the task could not be created, so the failure toast is shown
			// and nothing is started.
			if(setHostCloudInfofd == -1){
				T.showShort(this, getResources().getString(R.string.cloud_account_management_save_failed));
			}else{
				if(BusinessController.getInstance().startTask(setHostCloudInfofd)!=0){
					L.e("startTask ! 0");
				}
			}
		}
	}
}
