/*
 * Shows one alarm in detail and lets the user act on it: the alarm comes from the launching
 * intent, is refreshed from the server, and can be captured, relocated, dispatched to online units
 * or moved to a new handling status. Every server call goes through one NoHttp queue, is tagged
 * with a request constant and the shared cancelObj sign, and comes back through the single
 * onSucceed/onFailed pair, which switches on that constant. Shared state is the alarm, dealState,
 * feedbackInfo and showInfo, and successful status replies update dealState. Leaving by the back
 * button or back key cancels pending requests and saves dealState through PT_LoginUtils.
 */
package com.mobile.widget.yl.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.po.Police;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.yl.R;
import com.mobile.widget.yl.entity.YlAlarm;
import com.mobile.widget.yl.util.AlarmFeedBackUtils;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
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
 * 报警详细信息
 */
public class YL_MfrmAlarmDetailsController extends BaseController implements
		YL_MfrmAlarmDetailsView.MfrmALarmDetailsViewDelegate, OnResponseListener<String> {

	// 详细信息view
	private YL_MfrmAlarmDetailsView ylMfrmAlarmDetailsView;
	// 报警信息
	private YlAlarm alarm;
	// 请求标识
	private static final int UPDATE_DEAL_STATUS = 100;
	private static final int GET_ALARM_INFO = 101;
	private static final int GET_POLICE_LIST = 102;
	private static final int SEND_THE_POLICE = 103;
	private static final int DEAL_WITH_POLICE = 104;
	private static final int DEAL_ARRIVE_POLICE = 105;
	/**
	 * TO_RELOCATION is the request code used when the relocation screen starts; TO_ALARM_INFO is
	 * the result code that onActivityResult expects back from it.
	 */
	private static final int TO_RELOCATION = 11;
	private final int TO_ALARM_INFO = 10;

	// 网络请求队列
	private RequestQueue queue;
	// 取消请求标识
	private Object cancleObj = new Object();
	// true :处警成功
	private boolean isDealOk = false;
	// 处警状态
	private int dealState;
	// 警情在列表中的位置
	private int position = -1;
	// 处警反馈信息
	private String feedbackInfo = "";
	// 警情描述信息
	private String showInfo = "";

	/**
	 * Reads the launch extras; onCreateFunc sends its detail request only if an alarm was set
	 * here.
	 */
	@Override
	protected void getBundleData() {
		// 获取传递过来的报警信息
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			alarm = (YlAlarm) bundle.getSerializable("AlarmInfo");
			// Keeps the description text carried in by the caller, which sendThePolice later sends
			// as showInfo.
			showInfo = alarm.getShowInfo();

			// Bundle.getInt gives 0 when the key is absent.
			position = bundle.getInt("Position");

			// When From is 1, dealState keeps its default 0; otherwise the alarm's status string
			// is parsed, and a non-numeric string throws NumberFormatException.
			if (bundle.getInt("From") != 1) {
				dealState = Integer.parseInt(alarm.getStatus());
			}

		}

	}

	/**
	 * Runs each time the screen becomes visible, so the watermark always follows the current
	 * setting: it is added with argument 25 when enabled and cleared otherwise.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// mark view
		boolean isAddMarkView = WaterMarkForModuleUtil.getWaterMaker(this);
		if (isAddMarkView) {
			new WaterMakerUtil(this);
			WaterMakerUtil.addWaterMarkView(this, 25);
		} else {
			new WaterMakerUtil(this);
			WaterMakerUtil.clearWaterMarkView(this);
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_yl_alarm_details_controller);
		ylMfrmAlarmDetailsView = (YL_MfrmAlarmDetailsView) findViewById(R.id.yl_mfrmlAlarmDetailsView);
		ylMfrmAlarmDetailsView.setDelegate(this);
		// Requests run on up to three threads, so detail, list and status calls can overlap.
		queue = NoHttp.newRequestQueue(3);
		// The description from the bundle is shown at once, while the full record loads in the
		// background and replaces the alarm when it arrives.
		if (alarm != null) {
			getAlarmInfoById(alarm.getId());
			ylMfrmAlarmDetailsView.showAlarmInfo(showInfo);
		}
	}

	/**
	 * Hands the current alarm, which may already be the server-refreshed copy, to the upload
	 * screen under the key "alarm".
	 */
	@Override
	public void onClickCapture() {
		Intent intent = new Intent();
		intent.setClass(this, YL_MfrmAlarmTake2UploadController.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("alarm", alarm);
		intent.putExtras(bundle);

		startActivity(intent);
	}

	@Override
	public void onClickDeal(String feedBack) {

		// Without an alarm id there is nothing to update, so only a log line is written.
		if (alarm == null || alarm.getId() == null
				|| "".equals(alarm.getId())) {
			L.e("alarm == null");
			return;
		}

		// A null argument keeps the earlier feedbackInfo, such as text confirmed in
		// onClickBtnSure.
		if (feedBack != null) {
			feedbackInfo = feedBack;
		}

		// The server address is built from the logged-in user's ptIp and ptPort; when nobody is
		// logged in, a toast is shown and no request is sent.
		PTUser userInfo = PT_LoginUtils.getUserInfo(this);
		if (userInfo != null) {
			Request<String> request = new StringRequest("http://"
					+ userInfo.getPtIp() + ":" + userInfo.getPtPort()
					+ "/Easy7/rest/warn/updateWarnStatus");
			request.add("id", alarm.getId());
			// Status is fixed at 6 and the reply goes to the UPDATE_DEAL_STATUS branch, which sets
			// dealState to 6.
			request.add("status", 6);
			// 处警反馈信息
			request.add("feedback", feedbackInfo);
			request.setCancelSign(cancleObj);
			queue.add(UPDATE_DEAL_STATUS, request, this);

		} else {
			T.showShort(this, R.string.yl_not_login);
		}
	}

	/**
	 * Started for a result so that a changed location can trigger a reload in onActivityResult.
	 */
	@Override
	public void onClickAlarmPlace() {
		Intent intent = new Intent();
		Bundle args = new Bundle();
		args.putSerializable("alarm", alarm);
		intent.putExtras(args);
		intent.setClass(this, YL_MfrmRelocationController.class);
		startActivityForResult(intent, TO_RELOCATION);
	}

	/**
	 * The parameter is the confirmed feedback text and hides the showInfo field. An empty string
	 * changes nothing; otherwise the text is shown and saved under the alarm id, and the
	 * successful status branches delete it again.
	 */
	@Override
	public void onClickBtnSure(String showInfo) {
		if (!"".equals(showInfo)) {
			feedbackInfo = showInfo;
			ylMfrmAlarmDetailsView.setAlarmFeedBackText(feedbackInfo);
			AlarmFeedBackUtils.saveAlarmFeedBackInfo(this, alarm.getId(),
					feedbackInfo);
		}
	}

	/**
	 * Asks for online hosts of typeId 6 for the current user; the GET_POLICE_LIST branch turns the
	 * reply into the selection dialog.
	 */
	@Override
	public void getSendPoliceList() {
		PTUser userInfo = PT_LoginUtils.getUserInfo(this);
		if (userInfo != null) {
			Request<String> request = new StringRequest("http://"
					+ userInfo.getPtIp() + ":" + userInfo.getPtPort()
					+ "/Easy7/rest/videoHostItsHost/queryOnlineHostByUserId");
			request.add("currentUserId", userInfo.getUserId());
			request.add("typeId", 6);
			request.setCancelSign(cancleObj);
			queue.add(GET_POLICE_LIST, request, this);
		} else {
			T.showShort(this, R.string.yl_not_login);
		}

	}

	@Override
	public void sendThePolice(List<Police> policeList) {
		// 发送警情
		if (policeList == null || policeList.size() <= 0) {
			L.e("policeList == null || policeList.size() <= 0");
			return;
		}

		PTUser userInfo = PT_LoginUtils.getUserInfo(this);
		if (userInfo != null) {
			// 拼接产品编号
			String productIds = "";
			// Joins product ids with commas and no trailing separator, e.g. ids A, B, C give
			// "A,B,C".
			for (int i = 0; i < policeList.size(); i++) {
				Police mPolice = policeList.get(i);
				if (i == 0) {
					productIds += mPolice.getProductId();
				} else {
					productIds += "," + mPolice.getProductId();
				}
			}
			Request<String> request = new StringRequest("http://"
					+ userInfo.getPtIp() + ":" + userInfo.getPtPort()
					+ "/Easy7/rest/app/disposedAlarm");
			request.add("productIds", productIds);
			request.add("alarmId", alarm.getId());
			// Sends the showInfo field from the bundle, not the feedback text.
			request.add("showInfo", showInfo);

			request.setCancelSign(cancleObj);
			queue.add(SEND_THE_POLICE, request, this);
		} else {
			T.showShort(this, R.string.yl_not_login);
		}

	}

	/**
	 * The status chooses which request tag, and so which onSucceed branch, handles the reply.
	 */
	@Override
	public void dealWithPolice(String feedbackInfo, int status) {
		if (alarm == null || alarm.getId() == null
				|| "".equals(alarm.getId())) {
			L.e("alarm == null");
			return;
		}
		PTUser userInfo = PT_LoginUtils.getUserInfo(this);
		if (userInfo != null) {
			// The parameter hides the field. Only a non-null value is stored, while the request
			// below adds the parameter itself.
			if (feedbackInfo != null) {
				this.feedbackInfo = feedbackInfo;
			}
			Request<String> request = new StringRequest("http://"
					+ userInfo.getPtIp() + ":" + userInfo.getPtPort()
					+ "/Easy7/rest/warn/updateWarnStatus");
			request.add("id", alarm.getId());
			request.add("status", status);
			// 处警反馈信息
			request.add("feedback", feedbackInfo);
			request.setCancelSign(cancleObj);
			// 5 maps to DEAL_WITH_POLICE, 7 to DEAL_ARRIVE_POLICE and 6 to UPDATE_DEAL_STATUS. For
			// any other status the request is built but never queued, so nothing is sent.
			if (status == 5) {
				queue.add(DEAL_WITH_POLICE, request, this);
			} else if (status == 7) {
				queue.add(DEAL_ARRIVE_POLICE, request, this);
			} else if (status == 6) {
				queue.add(UPDATE_DEAL_STATUS, request, this);
			}

		} else {
			T.showShort(this, R.string.yl_not_login);
		}
	}

	/**
	 * Cancels first so that no reply arrives for a finishing screen, then stores the last
	 * confirmed dealState.
	 */
	@Override
	public void onClickBack() {
		queue.cancelBySign(cancleObj);
		PT_LoginUtils.saveAlarmDealInfo(YL_MfrmAlarmDetailsController.this,
				dealState);
		this.finish();
	}

	/**
	 * Used at creation and again after the relocation screen reports a change.
	 */
	private void getAlarmInfoById(String id) {
		if (id == null || "".equals(id)) {
			L.e("alarmId == null");
			return;
		}
		PTUser userInfo = PT_LoginUtils.getUserInfo(this);
		if (userInfo != null) {
			Request<String> request = new StringRequest("http://"
					+ userInfo.getPtIp() + ":" + userInfo.getPtPort()
					+ "/Easy7/rest/gisGa/queryAlarmInfoById");
			request.add("alarmId", id);
			request.add("currentUserId", userInfo.getUserId());
			request.setCancelSign(cancleObj);
			queue.add(GET_ALARM_INFO, request, this);
		} else {
			T.showShort(this, R.string.yl_not_login);
		}
	}

	/**
	 * A NoHttp listener callback, separate from the lifecycle onStart; it shows the progress bar
	 * for each request that begins.
	 */
	@Override
	public void onStart(int what) {
		ylMfrmAlarmDetailsView.circleProgressBarView.showProgressBar();
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		// Each branch first checks response.isSucceed, then requires "ret" to be 0; a non-zero ret
		// is added to the message, e.g. ret 3 gives "<failure text> <error_code text>3".
		switch (what) {
		case GET_POLICE_LIST:
			if (!response.isSucceed()) {
				T.showShort(this, R.string.yl_alarm_get_police_list_error);
				return;
			}

			// 可调警员列表
			try {
				JSONObject jsonObject = new JSONObject(response.get()
						.toString());
				if (jsonObject.has("ret")) {
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						// An empty or unparsable list shows the "no units" toast; otherwise the
						// units go to the dialog in rows of three.
						List<Police> policeList = analysisPoliceListJson(jsonObject);
						if (policeList == null || policeList.size() < 1) {
							// 无可调警员
							T.showShort(this, R.string.yl_alarm_get_police_list_null);
							return;
						}
						ylMfrmAlarmDetailsView
								.showSendThePoliceDialog(changePoliceList(policeList));
					} else {
						String errString = getResources().getString(
								R.string.yl_alarm_get_police_list_error)
								+ " "
								+ getResources().getString(R.string.error_code)
								+ jsonObject.optInt("ret");
						T.showShort(this, errString);
					}
				} else {
					T.showShort(this, R.string.yl_alarm_get_police_list_error);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				T.showShort(this, R.string.yl_alarm_get_police_list_error);
			}
			break;
		case GET_ALARM_INFO:
			if (!response.isSucceed()) {
				T.showShort(this, R.string.yl_alarm_get_info_failed);
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(response.get()
						.toString());
				if (jsonObject.has("ret")
						&& jsonObject.getInt("ret") == 0) {
					// The alarm is replaced only when parsing succeeds; on failure analysisJson
					// has already shown a toast and the bundle copy stays.
					YlAlarm ylAlarm = analysisJson(jsonObject);
					if (ylAlarm != null) {
						alarm = ylAlarm;
						ylMfrmAlarmDetailsView.initData(alarm);
					}
				} else {
					T.showShort(this, R.string.yl_alarm_get_info_failed);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				T.showShort(this, R.string.yl_alarm_get_info_failed);
			}
			break;
		case UPDATE_DEAL_STATUS:
			if (!response.isSucceed()) {
				T.showShort(this, R.string.yl_alarm_deal_update_failed);
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(response.get()
						.toString());
				if (jsonObject == null) {
					T.showShort(this, R.string.yl_alarm_get_info_failed);
				}
				if (!jsonObject.has("ret")
						|| jsonObject.getInt("ret") != 0) {
					T.showShort(this, R.string.yl_alarm_deal_update_failed);
					return;
				}
				// Only a successful reply changes dealState. The server's "content" string is
				// passed to the view along with the status.
				isDealOk = true;
				// 接处警成功后更新状态
				dealState = 6;
				String content = jsonObject.optString("content");
				ylMfrmAlarmDetailsView.setDealStatus(6, content);

				// 清空反馈信息
				AlarmFeedBackUtils.deleteAlarmFeedBack(this, alarm.getId());
			} catch (JSONException e) {
				e.printStackTrace();
				T.showShort(this, R.string.yl_alarm_deal_update_failed);
			}
			break;

		// Dispatching only reports the outcome; no local state changes.
		case SEND_THE_POLICE:
			if (!response.isSucceed()) {
				T.showShort(this, R.string.yl_alarm_send_police_failed);
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(response.get()
						.toString());
				if (jsonObject.has("ret")) {
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						T.showShort(this, R.string.yl_alarm_send_police_success);
					} else {
						String errString = getResources().getString(
								R.string.yl_alarm_send_police_failed)
								+ " "
								+ getResources().getString(R.string.error_code)
								+ jsonObject.optInt("ret");
						T.showShort(this, errString);
					}
				} else {
					T.showShort(this, R.string.yl_alarm_send_police_failed);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				T.showShort(this, R.string.yl_alarm_send_police_failed);
			}

			break;

		// A successful reply sets dealState to 5 and clears the saved feedback, just as the 6 and
		// 7 branches do.
		case DEAL_WITH_POLICE:
			if (!response.isSucceed()) {
				T.showShort(this, R.string.yl_alarm_deal_with_police_failed);
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(response.get()
						.toString());
				if (jsonObject == null) {
					T.showShort(this, R.string.yl_alarm_deal_with_police_failed);
				}
				if (jsonObject.has("ret")) {
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						String content = jsonObject.optString("content");
						// 更新状态
						dealState = 5;
						ylMfrmAlarmDetailsView.setDealStatus(5, content);
						// 清空反馈信息
						AlarmFeedBackUtils.deleteAlarmFeedBack(this,
								alarm.getId());
						T.showShort(
								this,
								getResources().getString(
										R.string.yl_alarm_deal_with_police_success));
					} else {
						String errString = getResources().getString(
								R.string.yl_alarm_deal_with_police_failed)
								+ " "
								+ getResources().getString(R.string.error_code)
								+ jsonObject.optInt("ret");
						T.showShort(this, errString);
					}

				} else {
					T.showShort(this, R.string.yl_alarm_deal_with_police_failed);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				T.showShort(this, R.string.yl_alarm_deal_with_police_failed);
			}

			break;

		// A successful reply sets dealState to 7.
		case DEAL_ARRIVE_POLICE:
			if (!response.isSucceed()) {
				T.showShort(this, R.string.yl_alarm_deal_with_arrive_failed);
				return;
			}
			try {
				JSONObject jsonObject = new JSONObject(response.get()
						.toString());
				if (jsonObject == null) {
					T.showShort(this, R.string.yl_alarm_deal_with_arrive_failed);
				}
				if (jsonObject.has("ret")) {
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						String content = jsonObject.optString("content");
						// 更新状态
						dealState = 7;
						ylMfrmAlarmDetailsView.setDealStatus(7, content);
						// 清空反馈信息
						AlarmFeedBackUtils.deleteAlarmFeedBack(this,
								alarm.getId());
						T.showShort(
								this,
								getResources().getString(
										R.string.yl_alarm_deal_with_arrive_success));
					} else {
						String errString = getResources().getString(
								R.string.yl_alarm_deal_with_arrive_failed)
								+ " "
								+ getResources().getString(R.string.error_code)
								+ jsonObject.optInt("ret");
						T.showShort(this, errString);
					}
				} else {
					T.showShort(this, R.string.yl_alarm_deal_with_arrive_failed);
				}

			} catch (JSONException e) {
				e.printStackTrace();
				T.showShort(this, R.string.yl_alarm_deal_with_arrive_failed);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Transport errors get a generic message whatever the request was, and NetworkError and
	 * ConnectException share one text; other failures get the message for that request tag.
	 */
	@Override
	public void onFailed(int what, Response<String> response) {
		Exception exception = response.getException();
		if (exception instanceof NetworkError) {// 网络不好
			T.showShort(this, R.string.network_error);
		} else if (exception instanceof TimeoutError
				|| exception instanceof SocketTimeoutException) {// 请求超时
			T.showShort(this, R.string.network_socket_timeout_error);
		} else if (exception instanceof UnKnownHostError) {// 找不到服务器
			T.showShort(this, R.string.network_unknown_host_error);
		} else if (exception instanceof ConnectException) {// 服务器不在线
			T.showShort(this, R.string.network_error);
		} else {
			switch (what) {
			case GET_POLICE_LIST:
				T.showShort(this, R.string.yl_alarm_get_police_list_error);
				break;
			case GET_ALARM_INFO:
				T.showShort(this, R.string.yl_alarm_get_info_failed);
				break;
			case UPDATE_DEAL_STATUS:
				T.showShort(this, R.string.yl_alarm_deal_update_failed);
				break;
			case SEND_THE_POLICE:
				T.showShort(this, R.string.yl_alarm_send_police_failed);
				break;
			case DEAL_WITH_POLICE:
				T.showShort(this, R.string.yl_alarm_deal_with_police_failed);
				break;
			case DEAL_ARRIVE_POLICE:
				T.showShort(this, R.string.yl_alarm_deal_with_arrive_failed);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Hides the bar after each request, so with overlapping requests the first to finish hides it.
	 */
	@Override
	public void onFinish(int what) {
		ylMfrmAlarmDetailsView.circleProgressBarView.hideProgressBar();
	}

	/**
	 * The back key repeats what onClickBack does; every key, back included, still reaches the
	 * superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			queue.cancelBySign(cancleObj);
			PT_LoginUtils.saveAlarmDealInfo(
					YL_MfrmAlarmDetailsController.this, dealState);
			this.finish();
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Splits the list into rows of at most three. count is the ceiling of size/3, e.g. 7 units
	 * give 7%3=1, so 7/3+1=3 rows: [0,1,2], [3,4,5], [6]. Null or empty input returns null.
	 */
	private List<List<Police>> changePoliceList(List<Police> policeList) {
		// 条目分组（每组3个）
		List<List<Police>> policeLists = null;
		if (policeList != null && policeList.size() > 0) {
			policeLists = new ArrayList<List<Police>>();
			int count = (policeList.size() % 3 > 0) ? policeList.size() / 3 + 1
					: policeList.size() / 3;
			for (int i = 0; i < count; i++) {
				List<Police> list = new ArrayList<Police>();
				if (i * 3 < policeList.size()) {
					list.add(policeList.get(i * 3));
				}
				if (i * 3 + 1 < policeList.size()) {
					list.add(policeList.get(i * 3 + 1));
				}
				if (i * 3 + 2 < policeList.size()) {
					list.add(policeList.get(i * 3 + 2));
				}
				policeLists.add(list);
			}
		}
		return policeLists;
	}

	/**
	 * Returns null for a null object, a missing "content" key or a JSON error, and an empty list
	 * for an empty array. Fields are read with opt calls, so a missing field becomes "" or 0
	 * instead of failing.
	 */
	private List<Police> analysisPoliceListJson(JSONObject object) {

		List<Police> policeList = null;
		if (object == null) {
			return policeList;
		}

		try {
			if (object.has("content") && object.getJSONArray("content") != null) {
				policeList = new ArrayList<Police>();
				JSONArray jsonContent = object.getJSONArray("content");
				for (int i = 0; i < jsonContent.length(); i++) {
					JSONObject policeJson = jsonContent.getJSONObject(i);
					Police police = new Police();
					police.setAppType(policeJson.optInt("appType"));
					police.setCameraNum(policeJson.optInt("cameraNum"));
					police.setCaption(policeJson.optString("caption"));
					police.setCode(policeJson.optString("code"));
					police.setId(policeJson.optString("id"));
					police.setIp(policeJson.optString("ip"));
					police.setParentCaption(policeJson
							.optString("parentCaption"));
					police.setParentId(policeJson.optString("parentId"));
					police.setPassword(policeJson.optString("password"));
					police.setPort(policeJson.optString("port"));
					police.setProductId(policeJson.optString("productId"));
					police.setType(policeJson.optString("type"));
					police.setTypeId(policeJson.optString("typeId"));
					police.setUsername(policeJson.optString("username"));
					policeList.add(police);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			policeList = null;
		}
		return policeList;
	}

	/**
	 * 解析json
	 */
	private YlAlarm analysisJson(JSONObject jsonObject) {
		// The core fields use getString, so if any one is missing a JSONException is thrown; it is
		// caught below, a toast is shown and null is returned. The later fields use opt calls and
		// default to "" or 0.
		try {
			if (jsonObject.has("content")
					&& jsonObject.getJSONObject("content") != null) {
				JSONObject jsonDetail = jsonObject.getJSONObject("content");
				YlAlarm yw_alarm = new YlAlarm();
				yw_alarm.setId(jsonDetail.getString("id"));
				yw_alarm.setAlarmTime(jsonDetail.getString("alarmTime"));
				yw_alarm.setAlarmTel(jsonDetail.getString("alarmTel"));
				yw_alarm.setAlarmPersonName(jsonDetail
						.getString("alarmPersonName"));
				yw_alarm.setCaseAddress(jsonDetail.getString("caseAddress"));
				yw_alarm.setAlarmContent(jsonDetail.getString("alarmContent"));
				// An empty-string latitude is stored as 0; a number or numeric string is converted
				// by getDouble, which throws for other text. Longitude below follows the same
				// rule.
				if (jsonDetail.get("latitude") != null
						&& !"".equals(jsonDetail.get("latitude"))) {
					yw_alarm.setLatitude(jsonDetail.getDouble("latitude"));
				} else {
					yw_alarm.setLatitude(0);
				}
				if (jsonDetail.get("longitude") != null
						&& !"".equals(jsonDetail.get("longitude"))) {
					yw_alarm.setLongitude(jsonDetail.getDouble("longitude"));
				} else {
					yw_alarm.setLongitude(0);
				}
				yw_alarm.setReceiveUnitCode(jsonDetail
						.getString("receiveUnitCode"));
				yw_alarm.setControlUnitCode(jsonDetail
						.getString("controlUnitCode"));
				yw_alarm.setAlarmCode(jsonDetail.getString("alarmCode"));
				yw_alarm.setRegionCode(jsonDetail.getString("regionCode"));
				yw_alarm.setRegionCaption(jsonDetail.getString("regionCaption"));
				yw_alarm.setAlarmType(jsonDetail.getString("alarmType"));
				yw_alarm.setAlarmCategory(jsonDetail.getString("alarmCategory"));
				yw_alarm.setAlarmSubclass(jsonDetail.getString("alarmSubclass"));
				yw_alarm.setReceiveType(jsonDetail.getString("receiveType"));
				yw_alarm.setAlarmWay(jsonDetail.getString("alarmWay"));
				yw_alarm.setReceiveStatus(jsonDetail.getString("receiveStatus"));
				yw_alarm.setStatus(jsonDetail.getString("status"));
				yw_alarm.setDeskCode(jsonDetail.getString("deskCode"));
				yw_alarm.setNewestTime(jsonDetail.getString("newestTime"));

				yw_alarm.setFeedback(jsonDetail.optString("feedback"));
				// The isDutyLeader value, 0 if absent, is stored through setPosition.
				yw_alarm.setPosition(jsonDetail.optInt("isDutyLeader"));
				yw_alarm.setShowInfo(jsonDetail.optString("showInfo"));

				// 到达现场时间
				yw_alarm.setArriveTime(jsonDetail.optString("arriveTime"));
				// 下警时间
				yw_alarm.setFinishedTime(jsonDetail
						.optString("finialedAlarmTime"));
				// 出警时间
				yw_alarm.setOutPoliceTime(jsonDetail.optString("alarmingTime"));
				// 处警时间
				yw_alarm.setOfPoliceTime(jsonDetail
						.optString("disposedAlarmTime"));
				return yw_alarm;
			} else {
				// A reply without a "content" object is reported here, and the caller keeps its
				// current alarm.
				T.showShort(this, R.string.yl_alarm_get_info_failed);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			T.showShort(this, R.string.yl_alarm_get_info_failed);
		}
		return null;
	}

	/**
	 * Pending requests are cancelled before the queue's threads stop, so no callbacks arrive after
	 * destruction.
	 */
	@Override
	protected void onDestroy() {
		queue.cancelBySign(cancleObj);
		queue.stop();
		super.onDestroy();
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A reload happens only for the relocation request code, the TO_ALARM_INFO result and a
		// true "update" extra.
		if (requestCode == TO_RELOCATION && resultCode == TO_ALARM_INFO) {
			Boolean isChange = data.getExtras().getBoolean("update");
			if (isChange) {
				getAlarmInfoById(alarm.getId());
			}
		}
	}

	/**
	 * Left empty; this screen does nothing with these notifications.
	 */
	@Override
	public void MessageNotify(int what, String strPrompt, int mod, int id) {

	}

	/**
	 * Left empty, like MessageNotify.
	 */
	@Override
	public void MainNotifyFun(int id, int what, String strPrompt, int wpm,
			Object attachment) {

	}

}
