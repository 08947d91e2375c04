/*
 * Runs the help/about screen: it shows the app version, builds a QR code image for a download
 * link, and checks for a newer release through asynchronous BusinessController tasks. Each task is
 * tracked by a descriptor field where -1 means none, and MessageNotify sorts replies by comparing
 * the incoming fd with those fields. A version reply is saved through AppVersionInfoUtils; if it
 * is newer, a dialog opens whose confirm button hands the package to the system DownloadManager.
 * The static CommonMacro.IS_FIRST_ENTER is shared state that decides whether the new-version flag
 * shown by the view is worked out from saved info or simply set.
 */
package com.mobile.widget.easy7.mainframe.about;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.mobile.support.common.base.BaseFragmentController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.util.AppUtils;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.util.AppVersionInfoUtils;
import com.mobile.support.common.util.NetUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.mainframe.version.AppVersionInfo;
import com.mobile.widget.easy7.pt.about.PT_MfrmHelpAboutView;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.io.File;

import org.json.JSONObject;

/**
 * Registered as the help view's delegate, so taps on feedback, help and new-version call back into
 * this controller.
 */
public class MfrmHelpAboutController extends BaseFragmentController implements MfrmHelpAboutView.MfrmHelpAboutViewDelegate{
	private String TAG = "MfrmHelpAboutController";
	private MfrmHelpAboutView mfrmHelpAboutView;
	private PT_MfrmHelpAboutView pt_mfrmHelpAboutView;
	private String codePathStr, versionName;
	/**
	 * Task descriptors returned by BusinessController. Each is stopped before it is replaced and
	 * again in onDestroy. A reply whose fd matches neither field is ignored.
	 */
	private int mfrmVersionCheckfd = -1, getDeviceQRCodefd = -1;
	/**
	 * Filled from the latest version reply and read later by the dialog text and the download
	 * listener.
	 */
	private String newVersion,oldVersion;
	private String filePath;
	/**
	 * Holds saved version info when IS_FIRST_ENTER was set at startup; otherwise it is created on
	 * the first successful version reply.
	 */
	private AppVersionInfo appVersionInfo = null;
	
	public interface HelpFrameDelegate{
		void onClickTitleLeftIcon();
	}
	
	private HelpFrameDelegate frameDelegate;
	
	public void setFrameDelegate(HelpFrameDelegate frameDelegate) {
		this.frameDelegate = frameDelegate;
	}
	
	@Override
	protected View onCreateViewFunc(LayoutInflater layoutInflater,
			ViewGroup viewGroup, Bundle bundle) {
		View view = layoutInflater.inflate(R.layout.fragment_pt_helpabout_controller, null);
		pt_mfrmHelpAboutView = (PT_MfrmHelpAboutView) view.findViewById(R.id.mainframe_pt_helpabout_helpaboutview);
		
		// The same view object is kept under two types: the specific type serves
		// changeRedPointState, and the base type serves everything else.
		mfrmHelpAboutView = pt_mfrmHelpAboutView;
		
		mfrmHelpAboutView.setDelegate(this);
		// Must run after setDelegate and after the view fields are set, because getSysData writes
		// straight into mfrmHelpAboutView.
		getSysData();
		return view;
	}

	@Override
	protected void getBundleData() {
	}

	/**
	 * Fills the QR code and the version text, then sets the new-version flag. When IS_FIRST_ENTER
	 * is true the flag comes from comparing the saved versions, and with nothing saved it is left
	 * as it is. When IS_FIRST_ENTER is false, as set after a newer version was found, the flag is
	 * just shown as true.
	 */
	private void getSysData() {
		getQRCodePic();
		getSoftwareVersion();
		
		if (CommonMacro.IS_FIRST_ENTER) {
			appVersionInfo = AppVersionInfoUtils.getAppVersionInfo(getActivity());
			if(appVersionInfo == null) {
				L.e("appVersionInfo == null");
			} else {
				if(isNewVersion(appVersionInfo.getCurrentVersion(), appVersionInfo.getNewVersion())){
					mfrmHelpAboutView.getSoftwareNewVersion(true);
				} else {
					mfrmHelpAboutView.getSoftwareNewVersion(false);
				}
			}
		} else {
			mfrmHelpAboutView.getSoftwareNewVersion(true);
		}
	}
	
	/**
	 * Offline, the QR code is made at once from a fixed link. Online, the link is requested from
	 * the server, and the image is made when the reply reaches MessageNotify.
	 */
	private void getQRCodePic() {
		if (!NetUtils.isConnected(getActivity())) {
			String content = "http://download.example:7000/wsp2p/download/android_easylive.jsp";
			codePathStr = setQrCode(content);
			mfrmHelpAboutView.getQRCodePic(codePathStr);
		} else {
			// Stops an earlier request and clears its fd, so a late reply to it no longer matches
			// and cannot overwrite the new result.
			if(getDeviceQRCodefd != -1) {
				BusinessController.getInstance().stopTask(getDeviceQRCodefd);
				getDeviceQRCodefd = -1;
			}
			mfrmHelpAboutView.circleProgressBarView.showProgressBar();
			 int systemType = 0;
			 int version = 0;
			getDeviceQRCodefd = BusinessController.getInstance().getDownLoadurl(systemType, version, messageCallBack);
			// -1 means the task could not be created, so the spinner is hidden and a failure toast
			// appears.
			if(getDeviceQRCodefd == -1) {
				if(mfrmHelpAboutView.circleProgressBarView != null) {
					mfrmHelpAboutView.circleProgressBarView.hideProgressBar();
				}
				T.showShort(getActivity(), getActivity().getResources().getString(R.string.mainframe_helpabout_versioncheckfail));
			} else{
				// A nonzero result from startTask means the task did not start; the spinner is
				// hidden but the user only gets a log line.
				if(BusinessController.getInstance().startTask(getDeviceQRCodefd) != 0) {
					if(mfrmHelpAboutView.circleProgressBarView != null) {
						mfrmHelpAboutView.circleProgressBarView.hideProgressBar();
					}
					Log.e(TAG, "starTask != 0");
				}
			}
		}
	}
	
	private void getSoftwareVersion() {
		versionName = AppUtils.getVersionName(getActivity());
		mfrmHelpAboutView.initData(versionName);
	}
	
	/**
	 * Splits both strings on dots and compares the parts as integers from left to right; the first
	 * part that differs decides. Example: "1.2.10" against "1.3.0" gives true at the second part,
	 * since 3 > 2. Null input, equal versions, differing part counts ("1.2" against "1.2.1"), or a
	 * non-numeric part reached before a decision all return false.
	 */
	private boolean isNewVersion(String oldV, String newV) {
		boolean flag = false;
		if(oldV == null || newV == null) {
			return flag;
		} else {
			String[] oldArr = oldV.split("\\.");
			String[] newArr = newV.split("\\.");
			if(oldArr.length == newArr.length) {
				try {
					for (int i = 0; i < newArr.length; i++) {
						if (Integer.parseInt(newArr[i]) > Integer.parseInt(oldArr[i])) {
							return true;
						} else if(Integer.parseInt(newArr[i]) < Integer.parseInt(oldArr[i])){
							return false;
						} 
					}
				} catch (NumberFormatException e) {
					L.e("version parse error");
				}
			}
		}
		return flag;
	}
	
	private void alertDialog(String param,String filePath) {
		LayoutInflater layoutInflater = (((android.app.Activity)context).getLayoutInflater());
		View view = layoutInflater.inflate(R.layout.alertdialog_versioncheck_content, null);
		TextView textView = (TextView) view.findViewById(R.id.txt_helpabout_versioncheck_params);
		// Shows the confirm text followed by the new version in brackets, then the update notes
		// from the server on the next line.
		textView.setText(getResources().getText(R.string.mainframe_helpabout_sure_update_versions)+"("+newVersion+")"+"\n"+param);
		final android.app.AlertDialog alertDialog = new android.app.AlertDialog.Builder(getActivity()).create();
		// The dialog is shown first and its window content is replaced afterwards, so the custom
		// layout takes the place of the default dialog body.
		alertDialog.show();
		alertDialog.getWindow().setContentView(view);
		TextView yesRL = (TextView) view.findViewById(R.id.rl_helpabout_versioncheck_yes);
		// Both buttons share one listener class, which tells them apart by view id.
		yesRL.setOnClickListener(new DialogOnClickListener(alertDialog));
		TextView noRL = (TextView) view.findViewById(R.id.rl_helpabout_versioncheck_no);
		noRL.setOnClickListener(new DialogOnClickListener(alertDialog));
		// Fixes the dialog width at 286 dp converted to pixels; the height follows the content.
		int screenWidth = DensityUtil.dip2px(context, 286);
		alertDialog.getWindow().setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT);
	}
	
	/**
	 * Writes the QR bitmap to one fixed file name under QRCODE_IMAGE_PATH, so each call overwrites
	 * the last image. It returns null for null or empty input, or when the SDK returns nonzero,
	 * and that null is passed on to the view as it stands.
	 */
	private String setQrCode(String qrcode) {
		String qrcode_path = null;
		if(qrcode == null || "".equals(qrcode)){
			L.e("qrcode == null");
		} else {
			qrcode_path = CommonMacro.QRCODE_IMAGE_PATH + "qrcode.bmp";
			int iRet = BusinessController.getInstance().sdkMakeQrcodePicture(qrcode, qrcode_path);
			if(iRet != 0) {
				qrcode_path = null;
				L.e("sdkMakeQrcodePicture iRet != 0");
			}
		}
		return qrcode_path;
	}
	 
	@Override
	public void onClickFeedBack() {
		Intent intent = new Intent();
		intent.setClass(context, MfrmFeedBackController.class);
		startActivity(intent);
	}

	/**
	 * Follows the same stop, create, start pattern as the QR request; the answer arrives in
	 * MessageNotify under mfrmVersionCheckfd.
	 */
	@Override
	public void onClickNewVersion() {
		if (!NetUtils.isConnected(getActivity())) {
			T.showLong(getActivity(), R.string.mainframe_helpabout_versioncheckfail);
		} else {
			if(mfrmVersionCheckfd != -1) {
				BusinessController.getInstance().stopTask(mfrmVersionCheckfd);
				mfrmVersionCheckfd = -1;
			}
			mfrmHelpAboutView.circleProgressBarView.showProgressBar();
			int systemType = 0;
			mfrmVersionCheckfd = BusinessController.getInstance().getLastestVersion(systemType, messageCallBack);
			if(mfrmVersionCheckfd == -1) {
				if(mfrmHelpAboutView.circleProgressBarView != null) {
					mfrmHelpAboutView.circleProgressBarView.hideProgressBar();
				}
				T.showShort(context, getActivity().getResources().getString(R.string.mainframe_helpabout_versioncheckfail));
			} else{
				if(BusinessController.getInstance().startTask(mfrmVersionCheckfd) != 0) {
					if(mfrmHelpAboutView.circleProgressBarView != null) {
						mfrmHelpAboutView.circleProgressBarView.hideProgressBar();
					}
					Log.e(TAG, "starTask != 0");
				}
			}
		}
	}

	@Override
	public void onClickGetHelpContent() {
		Intent intent = new Intent();
		intent.setClass(context, MfrmHelpController.class);
		startActivity(intent);
	}

	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size,
			Object udata) {
		
	}

	/**
	 * Both replies are JSON with an int "ret" and a string "content". Any parse error or missing
	 * key is caught and printed. The spinner has already been hidden by then, so the screen is not
	 * left loading.
	 */
	@Override
	public void MessageNotify(int fd, String msgStr, int len, int msgType) {
		try {
			if(mfrmVersionCheckfd == fd) {
				if(mfrmHelpAboutView.circleProgressBarView != null) {
					mfrmHelpAboutView.circleProgressBarView.hideProgressBar();
				}
				// An empty version reply is only logged, and the user sees nothing.
				if (msgStr == null || msgStr.equals("")) {
					L.e("buf == null ");
					return;
				}
				JSONObject jsonObject = new JSONObject(msgStr);
				int ret = jsonObject.getInt("ret");
				if(ret ==0){
					String checkResult = jsonObject.getString("content");
					// The text "null" in content means no release data, and in that case no toast
					// or dialog is shown. Any other content is itself a JSON string holding
					// version, filePath and param.
					if(!checkResult.equals("null")){
						JSONObject jsonObjectParam = new JSONObject(checkResult);
						// Nothing saved yet (no earlier check): the reply starts a new record.
						if(appVersionInfo == null) {
							appVersionInfo = new AppVersionInfo();
						}
						newVersion = jsonObjectParam.getString("version");
						appVersionInfo.setNewVersion(newVersion);
						filePath = jsonObjectParam.getString("filePath");
						appVersionInfo.setFilePath(filePath);
						oldVersion = AppUtils.getVersionName(context);
						appVersionInfo.setCurrentVersion(oldVersion);
						String param = jsonObjectParam.getString("param");
						appVersionInfo.setUpdateContent(param);
						// Saved before the comparison, so a later getSysData can restore the flag
						// from this reply even when no dialog appears.
						AppVersionInfoUtils.saveAppVersionInfo(getActivity(), appVersionInfo);
						if(isNewVersion(oldVersion, newVersion)) {
							// Cleared so that later getSysData calls show the flag without reading
							// saved info.
							CommonMacro.IS_FIRST_ENTER= false;
							alertDialog(param,filePath);
						} else {
							T.showShort(context, 
									getActivity().getResources().getString(R.string.mainframe_helpabout_setting_dialogToast));
						}
					}
				}else{
					// A nonzero ret shows the same toast as the up-to-date case.
					T.showShort(context,getActivity().getResources().getString(R.string.mainframe_helpabout_setting_dialogToast));
				}
			} else if(getDeviceQRCodefd == fd) {
				if(mfrmHelpAboutView.circleProgressBarView != null) {
					mfrmHelpAboutView.circleProgressBarView.hideProgressBar();
				}
				if (msgStr == null || msgStr.equals("")) {
					L.e("buf == null ");
					return;
				}
				JSONObject jsonObject = new JSONObject(msgStr);
				int ret = jsonObject.getInt("ret");
				if(ret ==0){
					// On success, content is the download URL itself; on failure the code falls
					// back to the same fixed link used offline.
					String downloadUrl = jsonObject.getString("content");
					codePathStr = setQrCode(downloadUrl);
					mfrmHelpAboutView.getQRCodePic(codePathStr);
				}else {
					String content = "http://download.example:7000/wsp2p/download/android_easylive.jsp";
					codePathStr = setQrCode(content);
					mfrmHelpAboutView.getQRCodePic(codePathStr);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	
	private class DialogOnClickListener implements android.view.View.OnClickListener{
		private AlertDialog view;

		public DialogOnClickListener(AlertDialog view){
			this.view = view;
		}
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.rl_helpabout_versioncheck_yes) {
				// Confirming clears the flag and sets IS_FIRST_ENTER again, so the next getSysData
				// compares saved versions once more.
				mfrmHelpAboutView.getSoftwareNewVersion(false);
				CommonMacro.IS_FIRST_ENTER = true;
				DownloadManager dManager = (DownloadManager)getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
		        Uri uri = Uri.parse(filePath);
		        DownloadManager.Request request = new DownloadManager.Request(uri);
		        String folderName = "download";
		        File f = new File(folderName);
		        if(!f.exists() || !f.isDirectory()) {
		        	f.mkdirs();
		        }
		        // The saved file is named after the last "/" segment of filePath, for example
		        // ".../files/app.apk" becomes "app.apk" in the public "download" directory.
		        String[] strings = filePath.split("/");
		        request.setDestinationInExternalPublicDir(folderName, strings[strings.length -1]);
		        request.setDescription(""+
		        getActivity().getResources().getString(R.string.mainframe_helpabout_new_versions_download));
		        // show in notification
		        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		        request.setMimeType("application/vnd.android.package-archive");
		        request.allowScanningByMediaScanner();  
		        // show in downloadsUi
		        request.setVisibleInDownloadsUi(true);
		        // check whether the download manager component is enabled
		        String packageName = "com.android.providers.downloads";
		        int state = getActivity().getPackageManager().getApplicationEnabledSetting(packageName);
		        // If the system downloads provider is disabled in any of these three ways, nothing
		        // is enqueued, a toast is shown and the dialog stays open.
		        if(state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || 
		        		state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED ||
		        		state == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
		        	T.showShort(context,getActivity().getResources().getString(R.string.mainframe_helpabout_auto_update));
		        } else {
		        	long refernece = dManager.enqueue(request);
		            SharedPreferences sPreferences = getActivity().getSharedPreferences("downloadcomplete", 0);
		            // The download id is stored under "refernece" in the "downloadcomplete"
		            // preferences, so it can be looked up once the download finishes.
		            sPreferences.edit().putLong("refernece", refernece).commit();
		            view.dismiss();
		        }
			} else if (id == R.id.rl_helpabout_versioncheck_no) {
				// Declining keeps the new-version flag shown and closes the dialog.
				mfrmHelpAboutView.getSoftwareNewVersion(true);
				view.dismiss();
			}
		}
	} 

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops any task still pending and resets its fd, so replies arriving after destruction
		// match neither field.
		if(getDeviceQRCodefd != -1) {
			BusinessController.getInstance().stopTaskEx(getDeviceQRCodefd);
			getDeviceQRCodefd = -1;
		}
		if (mfrmVersionCheckfd != -1) {
			BusinessController.getInstance().stopTaskEx(mfrmVersionCheckfd);
			mfrmVersionCheckfd = -1;
		}
	}
	
	/**
	 * Passes straight through to the view under its specific type; the view must already be
	 * created.
	 */
	public void changeRedPointState(boolean flag) {
		pt_mfrmHelpAboutView.changeRedPointState(flag);
	}
	
}
