/*
 * Shows the available app update and lets the user download it, skip it, or mark its version as
 * ignored. onCreateFunc loads the saved version info and hands it to the view; the view then calls
 * back into this controller for each button. Confirm hands the package download to the system
 * DownloadManager, stores the returned download id in shared preferences and closes the screen.
 * The ignore toggle only flips a flag mirrored in the view. That flag is written into the version
 * info when the user leaves through confirm (after a successful enqueue) or through cancel.
 */
package com.mobile.widget.easy7.mainframe.main;

import android.app.DownloadManager;
import android.app.DownloadManager.Request;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.util.AppVersionInfoUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.mainframe.version.AppVersionInfo;
import com.mobile.wiget.util.L;

import java.io.File;

/**
 * 程序更新控制器
 * 
 */
public class MfrmAppUpdateController extends BaseController implements MfrmAppUpdateView.MfrmAppUpdateViewDelegate {
	
	/**
	 * Found in onCreateFunc; it is the source of the three delegate callbacks below.
	 */
	private MfrmAppUpdateView mfrmAppUpdateView;							//程序更新视图
	/**
	 * Loaded once in onCreateFunc; while null, confirm and cancel log and return without closing
	 * the screen.
	 */
	private AppVersionInfo appVersionInfo = null;							//程序版本信息
	/**
	 * Toggled by onClickIngore and read only on confirm or cancel, so leaving with the back key
	 * never records the ignored version.
	 */
	private boolean ignoreState = false;									//忽略版本状态

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		// The layout must be set before findViewById can locate the update view inside it.
		setContentView(R.layout.activity_app_update_controller);
		//获取程序更新视图
		mfrmAppUpdateView = (MfrmAppUpdateView) findViewById(R.id.mfrm_app_update_view);
		//设置代理
		mfrmAppUpdateView.setDelegate(this);
		//获取程序版本信息
		appVersionInfo = AppVersionInfoUtils.getAppVersionInfo(this);
		//初始化程序版本信息
		mfrmAppUpdateView.initData(appVersionInfo);
	}

	@Override
	protected void getBundleData() {
	}

	@Override
	public void MessageNotify(int fd, String buf, int len, int user) {
	}
	
	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
	}

	@Override
	public void onClickConfirm() {
		if (null == appVersionInfo) {
			L.e("appVersionInfo == null");
			return;
		}
		/**	
		 * 设置APP第一次打开状态为true
		 */
		CommonMacro.IS_FIRST_ENTER = true;
		DownloadManager dManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // The same string is used as the download URI and, after splitting, as the saved file
        // name.
        String filePath = appVersionInfo.getFilePath();
        Uri uri = Uri.parse(filePath);  
        Request request = new Request(uri);  
        //设置下载的路径
        String folderName = Environment.DIRECTORY_DOWNLOADS;
        File f = new File(folderName); 
      //如果文件夹不存在则创建
        if(!f.exists() || !f.isDirectory()) { 
            f.mkdirs(); 
        } 
        String[] paths = filePath.split("/");
        // The file goes into the public Downloads folder on external storage under that name.
        request.setDestinationInExternalPublicDir(folderName, paths[paths.length - 1]);
        request.setDescription("" + getResources().getString(R.string.mainframe_helpabout_new_versions_download));
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The Android package MIME type lets the finished file be handled as an installable app.
        request.setMimeType("application/vnd.android.package-archive");
        request.allowScanningByMediaScanner();
        request.setVisibleInDownloadsUi(true);
        // DownloadManager depends on the system downloads provider, so any of the three disabled
        // states shows a message and keeps the screen open without enqueuing.
        int enable = getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
        if (enable == PackageManager.COMPONENT_ENABLED_STATE_DISABLED || enable ==  PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED || enable == PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER) {
        	T.showShort(this, getResources().getString(R.string.mainframe_helpabout_auto_update));
        } else {
        	long refernece = dManager.enqueue(request);
            // The download id goes into the "downloadcomplete" preferences (mode 0, private) under
            // "refernece", so the finished download can be matched by that id; commit writes it
            // synchronously before finish.
            SharedPreferences sPreferences = getSharedPreferences("downloadcomplete", 0);
            sPreferences.edit().putLong("refernece", refernece).commit();
          //是否忽略此版本
            if (ignoreState) {
            	// The ignored version is recorded only once the download has actually been queued.
            	appVersionInfo.setIgnoreUpdateVersion(appVersionInfo.getNewVersion());
    			AppVersionInfoUtils.saveAppVersionInfo(this, appVersionInfo);
            }
            this.finish();
        }
	}

	@Override
	public void onClickCancel() {
		if (null == appVersionInfo) {
			L.e("appVersionInfo == null");
			return;
		}
		//是否忽略此版本
		if (ignoreState) {
			// Cancel records the ignored version the same way as confirm, but starts no download.
			appVersionInfo.setIgnoreUpdateVersion(appVersionInfo.getNewVersion());
			AppVersionInfoUtils.saveAppVersionInfo(this, appVersionInfo);
		}
		this.finish();
	}

	@Override
	public void onClickIngore() {
		// Flips the flag and pushes it to the view so the check image always matches it.
		if (ignoreState) {
			ignoreState = false;
			mfrmAppUpdateView.setIgnoreUpdateState(ignoreState);
		} else {
			ignoreState = true;
			mfrmAppUpdateView.setIgnoreUpdateState(ignoreState);
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean isKeyDown = true;
		// Only the first back press finishes the screen and returns true; repeats from a held key
		// and all other keys go to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			this.finish();
		}
		else
		{
			isKeyDown = super.onKeyDown(keyCode, event);
		}
		return isKeyDown;
	}
}
