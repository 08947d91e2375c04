/*
 * Drives the operations-platform login screen: the view checks the form and hands a PTUser to
 * onClickLogin, which starts an asynchronous login task through BusinessController. Replies arrive
 * in MessageNotify and are matched by task handle. A successful login reply is copied into the
 * user by saveUserInfo and saved, and then a second task fetches the user level. After that reply,
 * or at once if the level task cannot start, jumpToMainView returns the user to the caller and
 * finishes. The two handle fields hold the latest task of each kind, with -1 meaning none was
 * created or it was stopped.
 */
package com.mobile.scps.login;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.mobile.common.vo.SystemConfig;
import com.mobile.scps.R;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.AreaUtils;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.CheckInput;
import com.mobile.support.common.util.NetUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.yl.jpush.PT_JPushController;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  运营平台登录控制器
 *
 */ 
public class PT_MfrmLoginController extends BaseController implements PT_MfrmLoginView.PT_MfrmLoginViewDelegate
{
	
	public static final String FROM = "FROM";
	public static final String FROM_GESTUREPASSWORD = "FROM_GESTUREPASSWORD";
	/**
	 * Server codes compared with the reply's ret in MessageNotify; each selects its own toast.
	 */
	private static final int  LOGIN_RET_USERNAME_ERROR = -11;
	private static final int  LOGIN_RET_PASSWORD_ERROR = -12;
	private static final int  LOGIN_RET_DISABLE_ERROR  = -234;// 用户被禁用
	/**
	 * Handle of the latest login task, or -1; MessageNotify treats a reply as a login reply only
	 * when its fd equals this.
	 */
	private int ptLoginfd = -1;
	/**
	 * Handle of the latest level-query task, or -1; it is matched against fd in MessageNotify the
	 * same way.
	 */
	private int ptGetUserLevelfd = -1;
	private PT_MfrmLoginView pt_MfrmLoginView = null;
	/**
	 * User being logged in; it comes from the intent bundle or from onClickLogin, is filled by
	 * saveUserInfo and is handed back in the result intent.
	 */
	private PTUser ptUser;
	/**
	 * Runs the host-name lookup off the calling thread; it is replaced on each login attempt that
	 * uses a host name.
	 */
	private Timer inetAddressTimer;
	private TimerTask timerTask;
	private boolean isAdd;
	
	/**
	 * Value of the FROM extra; when it equals FROM_GESTUREPASSWORD, leaving through jumpToMainView
	 * clears the saved gesture pattern.
	 */
	private String from = null;
	/**
	 * 上一次按返回键的时间
	 */
	private long lastCall_ACTION_BACT_Time = 0;
	/**
	 * 双击间隔时间
	 */
	private final long DOUBLE_CLICK_TIME_DELAY = 2*1000;

	@Override
	protected void onStart()
	{
		isAdd = true;
		super.onStart();
	}
	
	protected static ViewGroup  getRootView(Activity context) { return (ViewGroup)context.findViewById(android.R.id.content);}
	
	@Override
	protected void onCreateFunc(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_pt_login_controller);
		pt_MfrmLoginView = (PT_MfrmLoginView) findViewById(R.id.pt_userlogin_pt_mfrmloginview);
		pt_MfrmLoginView.setDelegate(this);
		// Prefills the form from the locally stored user; initData returns early when that user is
		// null.
		pt_MfrmLoginView.initData(PT_LoginUtils.getUserInfo(this));
	}
	
	/**
	 * 得到Bundle中的数据
	 */
	@Override
	protected void getBundleData()
	{
		Intent intent = this.getIntent();
		if(intent != null)
		{
			Bundle bundle = intent.getExtras();
			if(bundle != null)
			{
				// Read only when extras exist, so ptUser can stay null here; onClickLogin replaces
				// it with the user built from the form.
				this.ptUser = (PTUser)bundle.getSerializable("PTUser");
				String key = intent.getStringExtra(FROM);
				// An empty FROM extra is treated like a missing one and leaves from as null.
				if(key != null && !"".equals(key)){
					this.from = key;
				}
			}				
		}			
	}
	
	/**
	 * 保存用户登录信息
	 * @param jsonObject
	 * @throws JSONException
	 */
	private void saveUserInfo(JSONObject jsonObject) throws JSONException
	{
		// The reply's content field carries the user id, which getUserLevel later sends.
		ptUser.setUserId(jsonObject.getString("content"));
		//保存当前时间
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String lastLoginTime = sdf.format(new Date());  
		ptUser.setLastLoginTime(lastLoginTime);
		ptUser.setLogOut(false);//已登录状态
		// Push registration needs both platform id and user id, so it runs only when the reply has
		// platformId, after the id above is set.
		if(jsonObject.has("platformId"))
		{
			ptUser.setPlatformId(jsonObject.getString("platformId"));
			PT_JPushController.getInstance(this).registerJPush(ptUser.getPlatformId(), ptUser.getUserId());
			
			startJPushBySysConfig();
		}
		if(jsonObject.has("cms_id")){
			ptUser.setCmsId(jsonObject.getString("cms_id"));
		}
		if(jsonObject.has("cms_port")){
			ptUser.setCmsPort(jsonObject.getInt("cms_port"));
		}
		if(jsonObject.has("new_platform")){
			ptUser.setPlatformVersion(jsonObject.getInt("new_platform"));
		}
		
		// Each of the first six characters is a digit flag, 0 meaning false; "101100" gives
		// true,false,true,true,false,false. The same array is passed after every digit, so the
		// user ends up holding all six. A shorter or non-digit string throws, and MessageNotify's
		// catch then leaves the user unsaved and the screen open.
		if(jsonObject.has("deployingProjectStatus")){
			String deployingProjectStatus = jsonObject.optString("deployingProjectStatus");
			Boolean[] deployingProjectStatusBoolean = new Boolean[6];
			//系统配置
			if(Integer.parseInt(deployingProjectStatus.substring(0,1)) == 0){
				deployingProjectStatusBoolean[0] = false;
				ptUser.setDeployingProjectStatus(deployingProjectStatusBoolean);
			}else{
				deployingProjectStatusBoolean[0] = true;
				ptUser.setDeployingProjectStatus(deployingProjectStatusBoolean);
			}
			//小区管理
			if(Integer.parseInt(deployingProjectStatus.substring(1,2)) == 0){
				deployingProjectStatusBoolean[1] = false;
				ptUser.setDeployingProjectStatus(deployingProjectStatusBoolean);
			}else{
				deployingProjectStatusBoolean[1] = true;
				ptUser.setDeployingProjectStatus(deployingProjectStatusBoolean);
			}
			//视频管理
			if(Integer.parseInt(deployingProjectStatus.substring(2,3)) == 0){
				deployingProjectStatusBoolean[2] = false;
				ptUser.setDeployingProjectStatus(deployingProjectStatusBoolean);
			}else{
				deployingProjectStatusBoolean[2] = true;
				ptUser.setDeployingProjectStatus(deployingProjectStatusBoolean);
			}
			//可视对讲
			if(Integer.parseInt(deployingProjectStatus.substring(3,4)) == 0){
				deployingProjectStatusBoolean[3] = false;
				ptUser.setDeployingProjectStatus(deployingProjectStatusBoolean);
			}else{
				deployingProjectStatusBoolean[3] = true;
				ptUser.setDeployingProjectStatus(deployingProjectStatusBoolean);
			}
			//车辆管理
			if(Integer.parseInt(deployingProjectStatus.substring(4,5)) == 0){
				deployingProjectStatusBoolean[4] = false;
				ptUser.setDeployingProjectStatus(deployingProjectStatusBoolean);
			}else{
				deployingProjectStatusBoolean[4] = true;
				ptUser.setDeployingProjectStatus(deployingProjectStatusBoolean);
			}
			//告警管理
			if(Integer.parseInt(deployingProjectStatus.substring(5,6)) == 0){
				deployingProjectStatusBoolean[5] = false;
				ptUser.setDeployingProjectStatus(deployingProjectStatusBoolean);
			}else{
				deployingProjectStatusBoolean[5] = true;
				ptUser.setDeployingProjectStatus(deployingProjectStatusBoolean);
			}
		}

		// A missing rfidIp or faceIp is stored as "" so no earlier address remains; a missing port
		// leaves the value the user already had.
		if (jsonObject.has("rfidIp")) {
			ptUser.setRfidIP(jsonObject.optString("rfidIp"));
		} else {
			ptUser.setRfidIP("");
		}

		if (jsonObject.has("faceIp")) {
			ptUser.setFaceIp(jsonObject.optString("faceIp"));
		} else {
			ptUser.setFaceIp("");
		}
		if (jsonObject.has("rfidPort")){
			ptUser.setRfidPort(jsonObject.optInt("rfidPort"));
		}
		if (jsonObject.has("facePort")){
			ptUser.setFacePort(jsonObject.optInt("facePort"));
		}

		// Saved before the level query, so the stored user holds the login data even if no level
		// reply comes.
		PT_LoginUtils.saveUserInfo(this, ptUser);
		// True means the level task started; jumpToMainView then waits for its reply in
		// MessageNotify, otherwise it runs right away.
		if(!getUserLevel()){
			jumpToMainView();
		}
		
	}
	
	/**
	 * 根据系统配置决定开启消息推送
	 */
	private void startJPushBySysConfig()
	{
		SystemConfig sysConfig = BusinessController.getInstance().getSystemConfig();
		// With no config, push is stopped; alarm_push 0 also stops it and any other value resumes
		// it.
		if(sysConfig == null || "".equals(sysConfig))
		{
			L.e("sysConfig == null");
			JPushInterface.stopPush(this);
			return;
		}
		int alarm_push = sysConfig.getAlarm_push();
		if(alarm_push == 0)
		{//关闭消息推送
			JPushInterface.stopPush(this);
		}
		else
		{//开启消息推送
			JPushInterface.resumePush(this);
		}
	}
	
	@Override
	public void onClickLogin(PTUser ptUser)
	{
		// Without a network the method returns before any task is created or the spinner shown.
		if(!NetUtils.isConnected(this))
		{
			T.showShort(this, getResources().getString(R.string.pt_uesr_login_network_error));
			return;
		}
		if(ptUser == null)
		{
			L.e("ptUser == null");
			return;
		}
		this.ptUser = ptUser;
		// A value that is not an IP is resolved as a host name on a timer thread. The login below
		// starts at once and still sends getPtIp; the resolved address reaches ptTrueIp later.
		if(!CheckInput.CheckIP(ptUser.getPtIp()))
		{//域名
			inetAddressTimer();
		}
		else
		{//非域名
			this.ptUser.setPtTrueIp(ptUser.getPtIp());
		}
		
		// Stopping the previous login task keeps a second tap from leaving two login replies
		// pending.
		if(ptLoginfd != -1){
			BusinessController.getInstance().stopTask(ptLoginfd);
			ptLoginfd = -1;
		}
		pt_MfrmLoginView.circleProgressBarView.showProgressBar();
		
		String userName = ptUser.getUserName();
		
		//用户名进行转码，兼容中文问题
        try {
        	// Encoded twice: "abc def" becomes "abc+def" and then "abc%2Bdef".
        	userName = URLEncoder.encode(userName,"UTF-8");
        	userName = URLEncoder.encode(userName,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		String ptType = "Easy7";
		// Returns a task handle or -1; the task runs only once startTask returns 0, and its reply
		// is matched by this handle in MessageNotify.
		ptLoginfd = BusinessController.getInstance().ptLogin(userName,ptUser.getPassword(), "admin", 
				0, 0, 1, "sysType", "userMac", "computerName", ptUser.getPtIp(), ptUser.getPtPort(), ptType, messageCallBack);
		// Both failure paths hide the spinner and show the same generic failure toast.
		if(ptLoginfd == -1)
		{
			if(pt_MfrmLoginView.circleProgressBarView != null){
				pt_MfrmLoginView.circleProgressBarView.hideProgressBar();
			}
			T.showShort(this, getResources().getString(R.string.pt_uesr_login_failed));
		}
		else 
		{
			int ret = BusinessController.getInstance().startTask(ptLoginfd);
			if(ret != 0)
			{
				if(pt_MfrmLoginView.circleProgressBarView != null){
					pt_MfrmLoginView.circleProgressBarView.hideProgressBar();
				}
				T.showShort(this, getResources().getString(R.string.pt_uesr_login_failed));
			}
		}
		
	}

	/**
	 * 点击高级配置按钮
	 */
	@Override
	public void onClickConfiguration()
	{
		Intent intent = new Intent();
		intent.setClass(this, MfrmLoginConfigController.class);
		startActivity(intent);
	}
	/**
	 * 解析域名IP并写入到内存中
	 */
	private void inetAddressTimer(){
		// Cancelling a pending lookup means only the latest attempt writes ptTrueIp.
		if(inetAddressTimer != null){
			inetAddressTimer.cancel();
			inetAddressTimer = null;
			timerTask = null;
		}
		if(ptUser == null){
			L.e("ptUser == null");
			return;
		}
		
		inetAddressTimer = new Timer();
		timerTask = new TimerTask() {
			
			@Override
			public void run() {
		          try {  
		              // Blocking DNS lookup, hence the timer thread; if the name cannot be
		              // resolved, ptTrueIp keeps its previous value.
		              String strIP = InetAddress.getByName(ptUser.getPtIp()).getHostAddress().toString();  
		              ptUser.setPtTrueIp(strIP);
		          } catch (UnknownHostException e) {  
		              e.printStackTrace();  
		          } 
			}
		};
		// A delay of 0 runs the task at once on the timer's own thread.
		inetAddressTimer.schedule(timerTask, 0);
	}

	/**
	 * Queries the level for the logged-in user id, passed as both arguments. Returns true only
	 * when the task was created and startTask returned 0; in that case the spinner stays up until
	 * MessageNotify hides it.
	 */
	public boolean getUserLevel(){
		boolean flag = false;
		if(ptGetUserLevelfd != -1){
			BusinessController.getInstance().stopTask(ptGetUserLevelfd);
			ptGetUserLevelfd = -1;
		}
		pt_MfrmLoginView.circleProgressBarView.showProgressBar();

		ptGetUserLevelfd = BusinessController.getInstance().ptGetUserInfoByUserId(ptUser.getUserId(),ptUser.getUserId(),messageCallBack);
		if(ptGetUserLevelfd == -1){
			if(pt_MfrmLoginView.circleProgressBarView != null){
				pt_MfrmLoginView.circleProgressBarView.hideProgressBar();
			}
		}else{
			int ret = BusinessController.getInstance().startTask(ptGetUserLevelfd);
			if(ret != 0){
				if(pt_MfrmLoginView.circleProgressBarView != null){
					pt_MfrmLoginView.circleProgressBarView.hideProgressBar();
				}
			}else{
				flag = true;
			}
		}
		return flag;
	}

	/**
	 * 查询用户信息保存用户等级信息
	 * @param jsonObject
	 */
	public void saveUserLevel(JSONObject jsonObject){
		try{
			// A null reply skips the level and goes straight on; otherwise the level is stored and
			// saved, and moving on is left to the caller.
			if(jsonObject == null){
				jumpToMainView();
				return;
			}

			ptUser.setLevel(jsonObject.getInt("level"));
			PT_LoginUtils.saveUserInfo(this, ptUser);
		}catch(JSONException e){
			// A reply without an integer level leaves the saved user unchanged.
			e.printStackTrace();
		}
	}
	
	/**
	 * 实现跳转进入模块首界面
	 */
	public void jumpToMainView()
	{
		if(this.from != null && this.from.equals(FROM_GESTUREPASSWORD))
		{
			this.clearGesturePassword();
		}
		
		Bundle bundle = new Bundle();
		// The caller receives result code 12 with the user under "ptUser", "fromLogin" 15 and
		// "isFrom" 1, and finish then closes this screen.
		bundle.putInt("isFrom", 1);
		Intent intent = new Intent();
		intent.putExtra("ptUser", ptUser);
		intent.putExtra("fromLogin", 15);
		intent.putExtras(bundle);
		setResult(12, intent);
		finish();
	}
	
	/**
	 *  清除用户保存的手势密码
	 */
	private void clearGesturePassword(){

		// Mode 0 is MODE_PRIVATE; clear removes every key in the "pattern" preferences.
		SharedPreferences sp=getSharedPreferences("pattern", 0);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		editor.commit();		
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// A login task still running is stopped when the screen is destroyed.
		if(ptLoginfd != -1)
		{
			BusinessController.getInstance().stopTaskEx(ptLoginfd);
			ptLoginfd = -1;
		}
		
		AreaUtils.startUpTimesAdd(this);
		
		ImageView loginBgImg = pt_MfrmLoginView.getLoginBgImg();
		if(loginBgImg != null)
		{
			// Drops the view's reference to the background bitmap.
			loginBgImg.setImageBitmap(null);
		}
	}
	
	@Override
	public void MessageNotify(int fd, String buf, int len, int user)
	{
		try
		{
			// Both handles are compared, so a reply whose fd matches neither is ignored. Any
			// exception, including bad JSON, ends in the catch below with no screen change.
			if(ptLoginfd == fd)
			{
				if(pt_MfrmLoginView.circleProgressBarView != null){
					pt_MfrmLoginView.circleProgressBarView.hideProgressBar();
				}
				
				if(buf == null || "".equals(buf))
				{
					L.e("MessageNotify buf == null");
					return;
				}
				JSONObject jsonObject = new JSONObject(buf);
				int ret = jsonObject.getInt("ret");
				// ret 0 is success; -11, -12 and -234 get specific toasts, and any other value
				// gets the generic failure toast.
				if(ret == 0)
				{
					saveUserInfo(jsonObject);
				}
				else
				{
					if(ret == LOGIN_RET_USERNAME_ERROR)
					{
						T.showShort(this, getResources().getString(R.string.pt_user_login_username_error));
					}
					else if(ret == LOGIN_RET_PASSWORD_ERROR)
					{
						T.showShort(this, getResources().getString(R.string.pt_user_login_password_error));
					}
					else if(ret == LOGIN_RET_DISABLE_ERROR)
					{
						T.showShort(this, getResources().getString(R.string.scps_login_user_disabled));
					}
					else
					{
						T.showShort(this, getResources().getString(R.string.pt_uesr_login_failed));
					}
				}
			}
			if(ptGetUserLevelfd == fd){
				if(pt_MfrmLoginView.circleProgressBarView != null){
					pt_MfrmLoginView.circleProgressBarView.hideProgressBar();
				}
				// An empty level reply still moves on, because the login data is already saved.
				if(buf == null || "".equals(buf))
				{
					L.e("MessageNotify buf == null");
					jumpToMainView();
					return;
				}

				JSONObject jsonObject = new JSONObject(buf);
				if(jsonObject == null){
					jumpToMainView();
					return;
				}
				saveUserLevel(jsonObject);
				jumpToMainView();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
		
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		boolean ret = false;
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
			// Only the first event of a held key counts; repeats fall through to the default
			// handler.
			if(event.getRepeatCount() == 0)
			{
				long currentTime = System.currentTimeMillis();
				// Presses at t=0 and t=1500 ms exit; presses at t=0 and t=2500 ms only show the
				// toast again and restart the 2000 ms window.
				if(currentTime - lastCall_ACTION_BACT_Time <= DOUBLE_CLICK_TIME_DELAY)
				{
					// ExitApp kills the process after 500 ms, so finish runs first.
					this.ExitApp();
					finish();
				}
				else
				{
					Toast toast = Toast.makeText(
							getApplicationContext(), 
							getApplicationContext().getResources().getString(R.string.mainframe_whethertoquit), 
							Toast.LENGTH_SHORT);
					toast.show();
					lastCall_ACTION_BACT_Time = System.currentTimeMillis();
					// Returning true consumes the back press, so the screen stays open.
					ret = true;
				}
				break ;
			}
			// 重复按键交给默认处理
			default:
			ret = super.onKeyDown(keyCode, event);
			break;
		}
		return ret;
    }
	
	/**
	 * 延时结束当前进程
	 */
	private void ExitApp()
	{
		Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		};
		// Runs once, 500 ms later, on the new timer's thread.
		timer.schedule(timerTask, 500);
	}
}
