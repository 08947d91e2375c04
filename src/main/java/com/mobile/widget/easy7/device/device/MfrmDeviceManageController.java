/*
 * Drives the device management screen. It builds the list of stored hosts, marks each with the
 * latest-version flag from the online host list, and hands the list to MfrmDeviceManagerView. The
 * view calls back through MfrmDeviceManagerViewDelege for add, edit, info, cloud and delete
 * actions. Add, edit, info and cloud open other screens, while delete runs an asynchronous
 * BusinessController task whose handle is kept in deleteDialogfd. Its reply arrives in
 * MessageNotify, which acts only on that handle, and a successful delete or a result code of 10
 * from a launched screen calls LogonController.setThreadLoopType(1).
 */
package com.mobile.widget.easy7.device.device;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseFragmentController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.cloud.cloud.MfrmCloudManageController;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.device.video.MfrmVideoPlayController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;
import com.mobile.wiget.util.L;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MfrmDeviceManageController extends BaseFragmentController implements MfrmDeviceManagerView.MfrmDeviceManagerViewDelege{
	
	private List<Host> mineList ;
	private MfrmDeviceManagerView  mfrmDeviceManagerView;
	private MessageCallBackController messageCallBack;
	/**
	 * Handle of the pending delete task, with -1 meaning none is held. MessageNotify handles only
	 * replies whose fd equals this value.
	 */
	private int deleteDialogfd = -1;
	private final static int ADD_REQUSET = 1;
	private final static int MODIFY_REQUSET = 2;
	/**
	 * Checked in onActivityResult for every request code; MfrmDeviceSyncController passes the same
	 * value 10 to setResult on success.
	 */
	private final static int ACTIVE_RET_OPERATE_MODIFY_SUCCESS = 10;
	@Override
	protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_devicemanage_controller,null);
        mfrmDeviceManagerView= (MfrmDeviceManagerView) view.findViewById(R.id.device_device_mfrmdevicemanagerview);
        // setDeviceListData creates the view's adapter, so it must run before any updateList call,
        // such as the one posted from onResume.
        mfrmDeviceManagerView.setDelegate(this);
        mfrmDeviceManagerView.setDeviceListData(getDeviceListDate());
        messageCallBack = new MessageCallBackController(this);
        return view;
	}
	@Override
	public void onResume() {
		super.onResume();
        // The country of the configured locale picks the guide images: "CN" gets the Chinese set
        // and every other country the English one. Both calls pass a third of the screen width and
        // a quarter of the height, e.g. 360 and 480 on a 1080x1920 screen.
        if(getResources().getConfiguration().locale.getCountry().equals("CN"))
        {
        	addGuide(R.drawable.img_help_devicemanage_1, R.drawable.img_iknown,ScreenUtils.getScreenWidth(context)/3,ScreenUtils.getScreenHeight(context)/4, true);
        }
        else{
        	addGuide(R.drawable.img_help_devicemanage_1_en, R.drawable.img_iknown_en,ScreenUtils.getScreenWidth(context)/3,ScreenUtils.getScreenHeight(context)/4, true);
        }
		if(mfrmDeviceManagerView != null){
			// The Handler is bound to the looper of the thread running onResume, so handleMessage
			// runs afterwards rather than inside onResume, and the message code 2 is not read. The
			// rebuilt list is applied through runOnUiThread, and this is skipped once the fragment
			// has no activity.
			new Handler()
			{
				public void handleMessage(Message msg){
					final  List<Host> list = getDeviceListDate();
					if (getActivity() != null) {
						getActivity().runOnUiThread(new Runnable() {
							public void run() {
								mfrmDeviceManagerView.updateList(list);
							}
						});
					}
				};
			}.sendEmptyMessage(2);
		}
	}
	@Override
	protected void getBundleData() {
		
	}

	@Override
	public void onClickDeleteDevice(int position, Host host) {
		String host_id = null;
		host_id = host.getStrId();
		// A delete that is still pending is stopped first, so only the newest delete can answer in
		// MessageNotify.
		if(deleteDialogfd != -1){
			BusinessController.getInstance().stopTask(deleteDialogfd);
			deleteDialogfd = -1;
		}
		deleteDialogfd = BusinessController.getInstance().deleteHost(host_id,
				messageCallBack);
		// -1 means the task could not be created, and a non-zero startTask result means it did not
		// start. Either case only shows a toast; otherwise the outcome arrives later in
		// MessageNotify.
		if (deleteDialogfd == -1) {
			T.showShort(mfrmDeviceManagerView.getContext(),
					R.string.device_delete_failed);
		} else {
			int result = BusinessController.getInstance().startTask(
					deleteDialogfd);
			if (result != 0) {
				T.showShort(mfrmDeviceManagerView.getContext(),
						R.string.device_delete_failed);
			}
		}
	}

	@Override
	public void onClickDeviceEdit( Host host) {
		if (host == null) {
			L.e("host==null");
			return;
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		intent.setClass(mfrmDeviceManagerView.getContext(),MfrmModifyDeviceController.class);
		intent.putExtras(bundle);
		startActivityForResult(intent,MODIFY_REQUSET);
	}

	@Override
	public void onClickDeviceInfo(Host host) {
		if (host == null) {
			L.e("host==null");
			return;
		}else if((LogonController.getInstance().getLogonFd(host.getStrId())) == -1){
			T.showShort(context, getResources().getText(R.string.device_detail_cannot_get_info));
			return;
		} 
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("Host", host);
		intent.setClass(mfrmDeviceManagerView.getContext(),MfrmDeviceDetailsController.class);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClickDeviceClound(Host host) {
		if (host == null) {
			L.e("host == null");
			return;
		}else{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("Host", host);
			intent.setClass(context,
					MfrmCloudManageController.class);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	@Override
	public void onClickDeviceErcodeImage() {
		
	}

	@Override
	public void onClickAddDevice() {
		Intent intent = new Intent();
		intent.setClass(mfrmDeviceManagerView.getContext(),MfrmAddDeviceController.class);
		startActivityForResult(intent, ADD_REQUSET);
	}
	
	/**
	 * Reloads all hosts from BusinessController and copies isLatestVersion from the online host
	 * with the same string id; hosts with no match keep their flag. For example, stored hosts A
	 * and B with online host A marked latest leave A latest and B unchanged. The Host objects are
	 * changed in place and the list is also kept in mineList.
	 */
	private List<Host> getDeviceListDate(){
		mineList  = BusinessController.getInstance().getAllHosts();
		List<Host> onlinehosts  = LogonController.getInstance().getOnlineHostList();
		Iterator<Host> iter = mineList.iterator();
		while(iter.hasNext()){
			Host host =iter.next();
			if(host != null){
				for(Host onlineHost:onlinehosts){
					if(onlineHost != null){
						if(host.getStrId().equals(onlineHost.getStrId())){
							host.setLatestVersion(onlineHost.isLatestVersion());
						}
					}
				}
			}
		}
		return mineList;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any screen launched from here that returns 10 triggers this, whatever its request code.
		if(resultCode==ACTIVE_RET_OPERATE_MODIFY_SUCCESS){
			LogonController.getInstance().setThreadLoopType(1);
		}
	}
	@Override
	public void MessageNotify(int fd, String buf, int len, int user) {
		// Replies for any other task handle are ignored.
		if (deleteDialogfd == fd) {
			if (null == buf || "".equals(buf)) {
				L.e("MessageNotify buf == null");
				return;
			}
			JSONObject json = null;
			try {
				json = new JSONObject(buf);
				// getInt throws JSONException when "ret" is missing, which ends in the failure
				// toast below. On ret 0 the list is reloaded from BusinessController and the
				// playback status map is reset.
				int ret = json.getInt("ret");
				if (ret == 0) {
					mfrmDeviceManagerView.updateList(getDeviceListDate());
					LogonController.getInstance().setThreadLoopType(1);
					MfrmVideoPlayController.getInstance().resetplayStatusMap();
				} else {
					T.showShort(mfrmDeviceManagerView.getContext(),R.string.device_delete_failed);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				T.showShort(mfrmDeviceManagerView.getContext(),R.string.device_delete_failed);
			}
		}
	}
	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the view's status timer; a delete still pending is stopped with stopTaskEx.
		mfrmDeviceManagerView.destory();
		if(deleteDialogfd != -1){
			BusinessController.getInstance().stopTaskEx(deleteDialogfd);
			deleteDialogfd = -1;
		}
	}

}
