/*
 * Shows one alarm's detail and lets the user mark it handled or send it to police units. The alarm
 * comes from the launching intent, and every URL is built from the logged-in user's platform IP
 * and port. Four kinds of request go through one NoHttp queue, each tagged with a request code.
 * Every response comes back to the shared listener methods, which branch on that code to update
 * the alarm object and the view, show a toast, or close the screen. A handled state set here is
 * passed to the main activity when the update succeeds and again when the user leaves.
 */
package com.mobile.scps.alarm;

import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.scps.R;
import com.mobile.scps.main.MfrmYLMainActivity;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.po.Police;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.yl.entity.YlAlarm;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 报警详情，报警人管理
 *
 */
public  class AlarmPersonManagerDetailController extends BaseController implements AlarmPersonManagerDetailView.MfrmPerManageViewDelegate ,OnResponseListener<String>{
	
	/**
	 * Found in onCreateFunc and given this controller as its delegate; the response callbacks use
	 * it for the progress bar, the detail data and the dispatch dialog.
	 */
	private AlarmPersonManagerDetailView alarmPersonManagerDetailView;
	/**
	 * Created in onCreateFunc with three worker threads and shut down in onDestroy; each request
	 * method adds to it.
	 */
	private RequestQueue queue; 
	/**
	 * Request codes are passed as "what" to queue.add and handed back to onStart, onSucceed,
	 * onFailed and onFinish, where they choose which messages and actions apply.
	 */
	private static final int GET_ALARM_INFO = 100;
	private static final int UPDATE_ALARM_STATE = 101;
	private static final int GET_POLICE_LIST = 102;
	private static final int SEND_THE_POLICE = 103 ;
	
	/**
	 * Its id is sent by the detail, deal and dispatch requests, and a successful detail response
	 * overwrites most of its fields.
	 */
	private YlAlarm ylAlarm;
	/**
	 * Stays at the int default 0 unless the deal request succeeds, which sets it to 2; it is
	 * handed to the main activity whenever the screen is left.
	 */
	private int dealState ;
	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
		
	}
 
	
	@Override  
	public void onDestroy() {
		super.onDestroy();
		// Cancelling first drops queued and running requests, so their callbacks do not reach the
		// view after the screen is destroyed; stop then ends the queue.
		queue.cancelAll();
		queue.stop();
	}

	@Override
	public void MessageNotify(int what, String text, int arg1, int arg2) {
		
	}

	@Override
	protected void getBundleData() {
		// Later requests read the id of this alarm.
		ylAlarm = (YlAlarm)getIntent().getExtras().getSerializable("ylAlarm");
	}
	
	/**
	 * 
	 * @description 获取报警详情页信息
	 */
	private void getAlarmDetailInfo(){
		// With no logged-in user, nothing is sent and no message is shown, unlike the other
		// request methods.
		PTUser user = PT_LoginUtils.getUserInfo(this);
		if(user != null){
			String url = "http://"+user.getPtIp()+":"+user.getPtPort()+"/Easy7/rest/gaAlarm/queryAlarmDetailInfo";
			Request<String> request = new StringRequest(url);
			// 60 is the same alarm type that sendThePolice sends as the string "60".
			request.add("queryType", 60);
			request.add("alarmId", ylAlarm.getId());
			request.add("userId", user.getUserId());
			queue.add(GET_ALARM_INFO, request, AlarmPersonManagerDetailController.this);
		}
		
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.alarm_permanager_detail_controller);
		
		// The stored setting either adds a watermark over the screen or clears any existing one.
		boolean isWaterPrint = WaterMarkForModuleUtil.getWaterMaker(this);
		if (isWaterPrint == true)//开始打印水印
		{
			WaterMakerUtil mHelp = new WaterMakerUtil(this);
			mHelp.addWaterMarkView(this,25);
		}else {
			WaterMakerUtil mHelp = new WaterMakerUtil(this);
			mHelp.clearWaterMarkView(this);
		}
		// The view and the queue must exist before getAlarmDetailInfo runs, because its callbacks
		// use the view and it adds to the queue.
		alarmPersonManagerDetailView = (AlarmPersonManagerDetailView)findViewById(R.id.alarmperManagerdetailView);
		alarmPersonManagerDetailView.setDelegate(this);
		queue = NoHttp.newRequestQueue(3);
		getAlarmDetailInfo();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	


	@Override
	public void onClickBack() {
		// Reports 0, or 2 after a successful deal, to the main activity before closing.
		MfrmYLMainActivity.getInstanceActivity().setDealState(dealState);
		finish();
	}

	@Override
	public void getSendPoliceList() {
		PTUser user = PT_LoginUtils.getUserInfo(this);
		if(user == null){
			T.showShort(this, R.string.yl_not_login);
		}else{
			// Online hosts of type 6 for the current user are parsed into Police entries in
			// onSucceed and offered in the dispatch dialog.
			String url = "http://"+user.getPtIp()+":"+user.getPtPort()+"/Easy7/rest/videoHostItsHost/queryOnlineHostByUserId";
			Request<String> request = new StringRequest(url);
			request.add("currentUserId", user.getUserId());
			request.add("typeId", 6);
			queue.add(GET_POLICE_LIST, request, AlarmPersonManagerDetailController.this);
		}
		
	}

	@Override
	public void sendThePolice(List<Police> policeList) {
		// A null or empty selection only logs an error and sends nothing.
		if(policeList != null && policeList.size() > 0){
			PTUser user = PT_LoginUtils.getUserInfo(this);
			if(user == null){
				T.showShort(this, R.string.yl_not_login);
			}else{
				// Joins product ids with commas and puts none before the first; for example, ids
				// "A", "B", "C" give "A,B,C".
				String policeListJson = "";
				for (int i = 0; i < policeList.size(); i++) {
					Police police = policeList.get(i);
					if(i == 0){
						policeListJson += police.getProductId();
					}else{
						policeListJson += ","+police.getProductId();
					}
				}
				String url = "http://"+user.getPtIp()+":"+user.getPtPort()+"/Easy7/rest/app/disposedAlarm";
				Request<String> request = new StringRequest(url);
				request.add("productIds", policeListJson);
				request.add("alarmId", ylAlarm.getId());
				//报警类型
				request.add("alarmType", "60");
				// Uses the alarm time, which a successful detail response has already refreshed.
				request.add("date", ylAlarm.getAlarmTime());//报警时间
				queue.add(SEND_THE_POLICE, request, AlarmPersonManagerDetailController.this);
			}
		}else{
			L.e("policeList == null || policeList.size() <= 0");
		}
		
		
	}

	@Override
	public void onClickDeal() {
		PTUser user = PT_LoginUtils.getUserInfo(this);
		if(user == null){
			T.showShort(this, R.string.yl_not_login);
			return;
		}
		String url = "http://"+user.getPtIp()+":"+user.getPtPort()+"/Easy7/rest/app/updateArtificialAlarmStatus";
		Request<String> request = new StringRequest(url);
		request.add("alarmId", ylAlarm.getId());
		request.add("currentUserId", user.getUserId());
		// The same value that onSucceed writes into dealState and the view when this request
		// succeeds.
		request.add("status", 2); //固定为2
		queue.add(UPDATE_ALARM_STATE, request, AlarmPersonManagerDetailController.this);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back does the same as onClickBack, then the key event still goes on to the superclass
        // handler.
        switch(keyCode){
        case KeyEvent.KEYCODE_BACK: 
        	MfrmYLMainActivity.getInstanceActivity().setDealState(dealState);
			finish();
        	break;
      
       }
       return super.onKeyDown(keyCode, event);
    }

	@Override
	public void onStart(int what) {
		// Each request shows the spinner when it starts, and onFinish hides it.
		alarmPersonManagerDetailView.circleProgressBarView.showProgressBar();
	}
	
	@Override
	public void onSucceed(int what, Response<String> response) {
		// A response that NoHttp does not count as successful gets a message for its request code;
		// only a failed detail load closes the screen, since there is then nothing to show.
		if(!response.isSucceed()){
			if(what == GET_ALARM_INFO){
				T.showShort(AlarmPersonManagerDetailController.this, R.string.yl_alarm_get_info_failed);
				finish();
			}else if(what == UPDATE_ALARM_STATE){
				T.showShort(AlarmPersonManagerDetailController.this, R.string.yl_alarm_deal_update_failed);
			}else if(what == GET_POLICE_LIST){
				T.showShort(AlarmPersonManagerDetailController.this, R.string.yl_alarm_get_police_list_error);
			}else if(what == SEND_THE_POLICE){
				T.showShort(AlarmPersonManagerDetailController.this, R.string.yl_alarm_send_police_failed);
			}
		}else{
			try {
				// A body that is not a JSON object throws here and goes to the catch, which shows
				// the same per-request messages.
				JSONObject dealContentOdj = new JSONObject(response.get().toString());
				if(what == GET_ALARM_INFO){
					JSONObject httpObj = dealContentOdj;
					if(httpObj == null){
						T.showShort(AlarmPersonManagerDetailController.this, R.string.yl_alarm_get_info_failed);
						finish();
					}else if(httpObj.has("ret") && httpObj.getInt("ret") == 0){
						JSONObject contentObj = httpObj.optJSONObject("content");
						if(contentObj != null){
							JSONObject obj = contentObj.optJSONObject("alarmContent");
							if (obj != null) {
								//姓名
								ylAlarm.setAlarmPersonName(obj.optString("alarmPerson"));
								//内容
								ylAlarm.setAlarmContent(obj.optString("alarmContent"));
								//时间
								ylAlarm.setAlarmTime(obj.optString("alarmTime"));
								//类别
								ylAlarm.setAlarmCategory(obj.optString("alarmCategory"));
								//纬度
								if(obj.optString("latitude") != null && !"".equals(obj.optString("latitude")))
									ylAlarm.setPerLatitude(obj.optString("latitude"));
								else
									ylAlarm.setPerLatitude("");
								//经度
								if(obj.optString("longtitude") != null && ! "".equals(obj.optString("longtitude")))
									ylAlarm.setPerLongtitude(obj.optString("longtitude"));
								else
									ylAlarm.setPerLongtitude("");
								//设置报警类型
								ylAlarm.setAlarmType(obj.optString("alarmType"));
								//地址
								ylAlarm.setCaseAddress(obj.optString("alarmAddress"));
								// The answer time becomes the alarm's newest time, and the status
								// is kept as the raw string.
								ylAlarm.setNewestTime(obj.optString("answeringAlarmTime"));
								ylAlarm.setStatus(obj.optString("alarmStatus"));
								//显示报警详情页
								alarmPersonManagerDetailView.initData(ylAlarm);
							}
						}
					}else{
						T.showShort(AlarmPersonManagerDetailController.this, R.string.yl_alarm_get_info_failed);
						finish();
					}
					
				}else if(what == UPDATE_ALARM_STATE){
					JSONObject httpObj = dealContentOdj;
					if(httpObj == null){
						T.showShort(AlarmPersonManagerDetailController.this, R.string.yl_alarm_deal_update_failed);
						finish();
					}else if(httpObj.has("ret") && httpObj.optInt("ret") == 0){
						// On success the view, the field and the main activity are all set to
						// state 2 at once, so the list behind this screen shows it without waiting
						// for back.
						alarmPersonManagerDetailView.setDealState("2");
						dealState = 2;
						MfrmYLMainActivity.getInstanceActivity().setDealState(2);
					}else{
						T.showShort(AlarmPersonManagerDetailController.this, R.string.yl_alarm_deal_update_failed);
					}
				}else if(what == GET_POLICE_LIST){
					JSONObject httpObj = dealContentOdj;
					if(httpObj == null){
						T.showShort(AlarmPersonManagerDetailController.this, R.string.yl_alarm_get_police_list_error);
						finish();
					}else if(httpObj.has("ret") && httpObj.optInt("ret") == 0){
						// Parsed entries are regrouped into rows of three for the dialog; a null
						// or empty list gives the "no police" message instead.
						List<Police> policeList = analysisPoliceListJson(httpObj);
						if(policeList != null && policeList.size() >= 1){
							alarmPersonManagerDetailView.showSendThePoliceDialog(changePoliceList(policeList));
						}else{
							T.showShort(AlarmPersonManagerDetailController.this, R.string.yl_alarm_get_police_list_null);
						}
					}else{
						T.showShort(AlarmPersonManagerDetailController.this, R.string.yl_alarm_get_police_list_error);
					}
				}else if(what == SEND_THE_POLICE){
					JSONObject httpObj = dealContentOdj;
					if(httpObj == null){
						T.showShort(AlarmPersonManagerDetailController.this, R.string.yl_alarm_send_police_failed);
						finish();
					}else if(httpObj.has("ret") && httpObj.optInt("ret") == 0){
						T.showShort(AlarmPersonManagerDetailController.this, R.string.yl_alarm_send_police_success);
					}else{
						// Same failure text as the other branches, resolved to a string first.
						T.showShort(AlarmPersonManagerDetailController.this, AlarmPersonManagerDetailController.this.getResources().getString(R.string.yl_alarm_send_police_failed));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Parse failures reuse the per-request messages, and only the detail request
				// closes the screen.
				if(what == GET_ALARM_INFO){
					T.showShort(AlarmPersonManagerDetailController.this, R.string.yl_alarm_get_info_failed);
					finish();
				}else if(what == UPDATE_ALARM_STATE){
					T.showShort(AlarmPersonManagerDetailController.this, R.string.yl_alarm_deal_update_failed);
				}else if(what == GET_POLICE_LIST){
					T.showShort(AlarmPersonManagerDetailController.this, R.string.yl_alarm_get_police_list_error);
				}else if(what == SEND_THE_POLICE){
					T.showShort(AlarmPersonManagerDetailController.this, R.string.yl_alarm_send_police_failed);
				}
			}
		}
		
		
	}

	@Override
	public void onFailed(int what, Response<String> response) {
		// Network, timeout, unknown-host and connection errors get a generic toast and keep the
		// screen open; any other exception falls to the per-request handling below.
		Exception exception = response.getException();
		if (exception instanceof NetworkError) {// 网络不好
			T.showShort(getApplicationContext(), R.string.network_error);
		} else if (exception instanceof SocketTimeoutException) {// 请求超时
			T.showShort(getApplicationContext(), R.string.network_socket_timeout_error);
		} else if (exception instanceof UnKnownHostError) {
			T.showShort(getApplicationContext(), R.string.network_unknown_host_error);
		} else if (exception instanceof ConnectException) {
			T.showShort(getApplicationContext(), R.string.network_error);
		} else {// 其它错误
			if(what == GET_ALARM_INFO){
				T.showShort(AlarmPersonManagerDetailController.this, R.string.yl_alarm_get_info_failed);
				finish();
			}else if(what == UPDATE_ALARM_STATE){
				T.showShort(AlarmPersonManagerDetailController.this, R.string.yl_alarm_deal_update_failed);
			}else if(what == GET_POLICE_LIST){
				T.showShort(AlarmPersonManagerDetailController.this, R.string.yl_alarm_get_police_list_error);
			}else if(what == SEND_THE_POLICE){
				T.showShort(AlarmPersonManagerDetailController.this, R.string.yl_alarm_send_police_failed);
			}
		}
		
	}

	@Override
	public void onFinish(int what) {
		// Runs after success or failure of each request.
		alarmPersonManagerDetailView.circleProgressBarView.hideProgressBar();
	}
	/**
	 * 将服务端返回的JSONObject解析为List<Police>
	 * 
	 */
	private List<Police> analysisPoliceListJson(JSONObject json) {
		// Returns null for null input, for a missing content key, or on a parse error; an empty
		// content array gives an empty list. Missing fields become "" through optString and 0
		// through optInt.
		if(json == null){
			return null;
		}else{
			List<Police> policeList = null;
			try {
				// getJSONArray throws if content is not an array, so that case ends in the catch
				// and returns null.
				if(json.has("content") && json.getJSONArray("content") != null){
					policeList = new ArrayList<Police>();
					JSONArray httpArray = json.getJSONArray("content");
					for(int i = 0;i < httpArray.length();i++){
					    JSONObject obj = httpArray.getJSONObject(i);
					    Police cameraInfo = new Police();
					    cameraInfo.setAppType(obj.optInt("appType"));
					    cameraInfo.setCameraNum(obj.optInt("cameraNum"));
					    cameraInfo.setCaption(obj.optString("caption"));
					    cameraInfo.setCode(obj.optString("code"));
					    cameraInfo.setId(obj.optString("id"));
					    cameraInfo.setIp(obj.optString("ip"));
					    cameraInfo.setParentCaption(obj.optString("parentCaption"));
					    cameraInfo.setParentId(obj.optString("parentId"));
					    cameraInfo.setPassword(obj.optString("password"));
					    cameraInfo.setPort(obj.optString("port"));
					    cameraInfo.setProductId(obj.optString("productId"));
					    cameraInfo.setType(obj.optString("type"));
					    cameraInfo.setTypeId(obj.optString("typeId"));
					    cameraInfo.setUsername(obj.optString("username"));
					    policeList.add(cameraInfo);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				policeList = null;
			}
			return policeList;
		}
	}
	
   /**
    * Splits the flat list into rows of up to three in order for the dispatch dialog; a null or
    * empty list returns null.
    */
   private List<List<Police>> changePoliceList(List<Police> policeList){
		if(policeList == null || policeList.size()<=0){
			return null;
		}else{
			List<List<Police>> changeList = new ArrayList<List<Police>>();
			// Rounds up to whole rows; for example, 7 entries give 7 % 3 = 1 > 0, so 7 / 3 + 1 = 3
			// rows: [0,1,2], [3,4,5], [6].
			int size = policeList.size()%3 > 0 ? policeList.size()/3 + 1 : policeList.size() / 3;
			for (int i = 0; i < size; i++) {
				List<Police> list = new ArrayList<Police>();
				// These index checks let the last row hold fewer than three entries instead of
				// reading past the end.
				if(i * 3 < policeList.size()){
					list.add(policeList.get(i * 3));
				}
				if(i * 3 + 1 < policeList.size()){
					list.add(policeList.get(i * 3 + 1));
				}
				if(i * 3 + 2 < policeList.size()){
					list.add(policeList.get(i * 3 + 2));
				}
				changeList.add(list);
			}
			return changeList;
		}
   }
}
