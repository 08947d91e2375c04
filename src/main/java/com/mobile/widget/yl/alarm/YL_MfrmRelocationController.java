/*
 * Lets the user correct the map position of an alarm device and opens live video for nearby
 * cameras. The alarm comes from the intent extras in GPS coordinates. If both its coordinates are
 * nonzero, they are converted to Baidu coordinates for display, the map is centred on the alarm,
 * and nearby points are requested; otherwise the view is sent to the user's own location. The view
 * calls back through the delegate for confirm, back and marker clicks. All three request kinds
 * share one NoHttp queue and this listener, and are told apart by their `what` code. `updateTag`
 * tells the caller whether a position update succeeded.
 */
package com.mobile.widget.yl.alarm;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.yl.R;
import com.mobile.widget.yl.cameramap.YL_MfrmCameraPreviewController;
import com.mobile.widget.yl.entity.MapPoint;
import com.mobile.widget.yl.entity.VideoChannel;
import com.mobile.widget.yl.entity.YlAlarm;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @class class YL_MfrmRelocationController
 *        视频设备位置修正
 * @brief <p/>
 * 该页面为报警设备定位纠正功能。
 * 地图默认显示的是该报警设备位置，并显示其周边的视频设备点；
 * 如果该设备无坐标信息（经纬度都为0），则以定位点为地图显示中心。
 * 
 * 点击确定后，将新的坐标提交到服务器。
 * 点击地图上的某个设备点，进入该设备的视频查看页面（实时视频）。
 */
public class YL_MfrmRelocationController extends BaseController implements OnResponseListener<String>,
		YL_MfrmRelocationView.YL_MfrmRelocationDelegate {
	/**
	 * 装置或通道等mark所在的地图页面
	 */
	private YL_MfrmRelocationView mfrmRelocationView;
	/**
	 * NoHttp队列，用于网络请求
	 */
	private RequestQueue queue;
	/** 当前登录用户信息对象 */
	private PTUser ptUser = null;
	/** 当定位纠正功能的确定按钮点击后(即页面更新提交后) 该tag作用： 如果它为true则按返回键要通知它的父页面(报警列表)重新刷新 */
	private boolean updateTag = false;
	/** 当前地图上所有设备和通道的坐标信息对象集合 */
	private List<MapPoint> mapPoints = null;
	/** 视频观看页面类，需加载的最底层设备，即：通道或单个摄像头 */
	private VideoChannel videoChannel = new VideoChannel();
	/**
	 * 当前定位纠正传过来的报警设备对象 如果没有该传过来的对象 也就是alarm==null 则说明要在此页面定位当前的位置 既然alarm==null，则地图显示定位点
	 * 不为null(即有坐标)则该报警对象位于地图中心
	 */
	private YlAlarm alarm;

	/** 网络请求---加载地图上附近的所有点 */
	private final int WHAT_LOADPAGE = 0x0;
	/** 网络请求---更新拖动装置后的坐标信息到数据库 */
	private final int UPDATE_POSITION = 0x1;
	/** 网络请求---获取点击的通道的信息 */
	private final int GET_CHANNEL_INFO = 0x2;
	/** 返回上一页面时的resultCode */
	private final int TO_ALARM_INFO = 10;

	@Override
	protected void getBundleData() {
		// Leaves `alarm` null when the extras or the "alarm" key are missing; onCreateFunc treats
		// that the same as an alarm with no coordinates.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null && bundle.getSerializable("alarm") != null) {
			alarm = (YlAlarm) bundle.getSerializable("alarm");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each time the activity becomes visible, it adds or clears the watermark overlay
		// depending on the module setting.
		boolean hasWaterMark = WaterMarkForModuleUtil
				.getWaterMaker(YL_MfrmRelocationController.this);
		if (hasWaterMark) {
			WaterMakerUtil marker = new WaterMakerUtil(
					YL_MfrmRelocationController.this);
			marker.addWaterMarkView(YL_MfrmRelocationController.this, 25);
		} else {
			WaterMakerUtil marker = new WaterMakerUtil(
					YL_MfrmRelocationController.this);
			marker.clearWaterMarkView(YL_MfrmRelocationController.this);
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_yl_relocation_controller);

		// 初始化页面
		mfrmRelocationView = (YL_MfrmRelocationView) findViewById(R.id.yl_relocation_view);
		// The delegate must be set before any request is queued, because the response callbacks
		// and the view's clicks both go through this controller.
		mfrmRelocationView.setDelegate(this);

		// 初始化队列
		queue = NoHttp.newRequestQueue();

		// 获取登录用户的信息
		ptUser = PT_LoginUtils.getUserInfo(YL_MfrmRelocationController.this);

		// 如果报警对象不为空且其经纬度不为0 将报警设备显示在地图中心
		if (alarm != null
				&& (alarm.getLatitude() != 0 && alarm.getLongitude() != 0)) {
			// 隐藏定位点 不用再移动到定位点
			mfrmRelocationView.isToMyLocation(false);
			// 上一页传来的是gps数据 这里转换为百度数据用来显示处理
			Double longitude = alarm.getLongitude();
			Double latitude = alarm.getLatitude();
			// Only the display position is converted to Baidu coordinates; getPointData below
			// still receives the alarm's raw GPS values.
			Double[] position = changeGPSToBaidu(longitude, latitude);
			// 将地图移动到报警设备的位置
			mfrmRelocationView.setMiddleLocation(position[0], position[1]);
			// 将报警设备显示出来
			mfrmRelocationView.createAlarmPoint(position[0], position[1]);
			// 获取周边点的信息
			getPointData(ptUser, alarm.getLatitude(), alarm.getLongitude());
		} else {
			// 如果没有传入alarm或获得位置信息为0 则进入定位功能 并将地图移到定位点
			mfrmRelocationView.isToMyLocation(true);
		}
	}

	@Override
	public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3,
			Object arg4) {
		
	}

	@Override
	public void MessageNotify(int arg0, String arg1, int arg2, int arg3) {
		
	}

	/**
	 * 返回（点击头部左上方的图片）
	 */
	@Override
	public void onClickBack() {
		// Reuses the launching intent as result data, adding the "update" flag so the alarm list
		// knows whether to reload. The activity finishes only when getIntent returns non-null.
		Intent it = getIntent();
		if (it != null) {

			Bundle bundle = new Bundle();
			bundle.putBoolean("update", updateTag);
			it.putExtras(bundle);

			setResult(TO_ALARM_INFO, it);
			finish();

		}
	}

	/**
	 * 返回键与左上方返回相同，带回是否已更新位置
	 */
	@Override
	public void onBackPressed() {
		onClickBack();
	}

	/**
	 * 点击确定，将选中的百度坐标存入报警对象并提交更新
	 */
	@Override
	public void onClickSure(LatLng ll) {
		// Without an alarm (location mode), confirming does nothing, because there is no id to
		// update.
		if (null == alarm) {
			L.e("alarm == null");
			return;
		}
		if (null == ll) {
			L.e("latLng == null");
			return;
		}

		// From here on, `alarm` holds Baidu coordinates instead of GPS. changeBaiduToGps and the
		// success branch of onSucceed rely on this.
		alarm.setLatitude(ll.latitude);
		alarm.setLongitude(ll.longitude);

		// The alarm's Baidu coordinates are converted back to GPS inside updateAlarmPosition
		// before they are sent.
		updateAlarmPosition(ptUser, alarm);

	}

	/**
	 * 百度地图经纬度数据----->gps经纬度数据
	 * 以报警对象当前的经纬度为基准，减去其gps转百度后的偏移量
	 * 
	 * @param longitude
	 *            经度
	 * @param latitude
	 *            纬度
	 * @return [0]为经度 [1]为纬度
	 */
	private Double[] changeBaiduToGps(Double longitude, Double latitude) {
		// Approximates the inverse of the GPS-to-Baidu conversion. It converts the given point as
		// if it were GPS, then mirrors the result around the alarm's current coordinates. The
		// result is only meaningful when the arguments are the alarm's own coordinates, as at both
		// call sites.
		Double[] gpsLocation = new Double[2]; // gpsLocation[0]用来做经度 gpsLocation[1]用来做维度
		// gps坐标转换成百度坐标
		CoordinateConverter conv = new CoordinateConverter();
		conv.from(CoordinateConverter.CoordType.GPS);// 设置当前要转化的gps坐标
		LatLng sourceLatLng = new LatLng(latitude, longitude);
		conv.coord(sourceLatLng);
		LatLng destLatLng = conv.convert();

		// Example: if the alarm longitude is 120.0110 and converting it gives 120.0220, the result
		// is 2 × 120.0110 − 120.0220 = 120.0000. In effect the offset measured at that point is
		// subtracted once.
		gpsLocation[0] = 2 * alarm.getLongitude() - destLatLng.longitude;
		gpsLocation[1] = 2 * alarm.getLatitude() - destLatLng.latitude;
		return gpsLocation;
	}

	/**
	 * gps经纬度数据----->百度地图经纬度数据
	 * 
	 * @param longitude
	 * @param latitude
	 * @return [0]为经度 [1]为纬度
	 */
	private Double[] changeGPSToBaidu(Double longitude, Double latitude) {
		// Converts one GPS point to Baidu coordinates, returning longitude first to match
		// changeBaiduToGps.
		Double[] gpsLocation = new Double[2]; // gpsLocation[0]用来做经度 gpsLocation[1]用来做维度
		// gps坐标转换成百度坐标
		CoordinateConverter conv = new CoordinateConverter();
		conv.from(CoordinateConverter.CoordType.GPS);// 设置当前要转化的gps坐标
		LatLng sourceLatLng = new LatLng(latitude, longitude);
		conv.coord(sourceLatLng);
		LatLng destLatLng = conv.convert();

		gpsLocation[0] = destLatLng.longitude;
		gpsLocation[1] = destLatLng.latitude;
		return gpsLocation;
	}

	/**
	 * 点击“确定后”，将报警设备的新坐标(转换为gps坐标)提交到服务器
	 * 
	 * @param ptUser
	 * @param alarm
	 */
	private void updateAlarmPosition(PTUser ptUser, YlAlarm alarm) {
		if (null == alarm) {
			L.e("alarm == null");
			return;
		}
		// alarm中存着的是百度坐标 转换为gps坐标 第一个为经度longitude 第二个为纬度latitude
		Double[] gpsLocation =  changeBaiduToGps(alarm.getLongitude(), alarm.getLatitude());
		
		// The server address and port come from the logged-in user's record.
		String urlNoID = "http://" + ptUser.getPtIp() + ":"
				+ ptUser.getPtPort() + "/Easy7/rest/gisGa/updateAlarmPoints";

		Request<String> request_updateAlarmPosition = NoHttp
				.createStringRequest(urlNoID);
		// Sends the alarm id with the GPS longitude and latitude as plain doubles. The reply is
		// handled under UPDATE_POSITION in onSucceed or onFailed.
		request_updateAlarmPosition.add("alarmId", alarm.getId());

		request_updateAlarmPosition.add("longitude",
				gpsLocation[0].doubleValue());
		request_updateAlarmPosition.add("latitude",
				gpsLocation[1].doubleValue());

		// 请求更新报警位置标号设为1
		queue.add(UPDATE_POSITION, request_updateAlarmPosition,
				YL_MfrmRelocationController.this);

	}

	/**
	 * 获得附近点的信息
	 * 
	 * @param ptUser
	 * @param pointLatitude
	 * @param pointLongitude
	 */
	private void getPointData(PTUser ptUser, double pointLatitude,
			double pointLongitude) {

		// The search radius is sent as a string together with the GPS centre point.
		String distance = "500";

		String urlNoID = "http://" + ptUser.getPtIp() + ":"
				+ ptUser.getPtPort()
				+ "/Easy7/rest/gisGa/queryAppObjByExtent";

		Request<String> request_queryAppObjByExtent = NoHttp
				.createStringRequest(urlNoID);
		// Expects the centre in GPS, with x as longitude and y as latitude. Callers pass latitude
		// before longitude to this method.
		request_queryAppObjByExtent.add("id", 1);
		request_queryAppObjByExtent.add("userId", ptUser.getUserId());
		request_queryAppObjByExtent.add("type", 1);
		request_queryAppObjByExtent.add("distance", distance);

		// 定位点给的是gps坐标数据
		request_queryAppObjByExtent.add("x", pointLongitude);
		request_queryAppObjByExtent.add("y", pointLatitude);

		// 异步方式执行请求
		queue.add(WHAT_LOADPAGE, request_queryAppObjByExtent,
				YL_MfrmRelocationController.this);
	}

	/**
	 * 获取点击的点对应信息(channelId)里的具体信息
	 * 
	 * @param ptUser
	 * @param channelId
	 */
	private void getChannelItem(PTUser ptUser, String channelId) {
		// An empty or null channel id makes this return without a request, which is how
		// onMarkerClick ends when no point matches.
		if (null == ptUser) {
			L.e("null == ptUser");
			return;
		}
		if (null == channelId || "".equals(channelId)) {
			L.e("null == channelId || \"\".equals(channelId)");
			return;
		}

		String urlNoID = "http://" + ptUser.getPtIp() + ":"
				+ ptUser.getPtPort() + "/Easy7/rest/obj/getItemById";

		Request<String> request_getChannelItem = NoHttp
				.createStringRequest(urlNoID);
		request_getChannelItem.add("userId", ptUser.getUserId());
		request_getChannelItem.add("objId", channelId);

		// 异步方式执行请求
		queue.add(GET_CHANNEL_INFO, request_getChannelItem,
				YL_MfrmRelocationController.this);
	}

	@Override
	public void onStart(int what) {
		// Shown for each queued request and hidden again in onFinish.
		mfrmRelocationView.showLoadingView(true);
	}

	/*
	 * web数据返回
	 */
	@Override
	public void onSucceed(int what, Response<String> response) {
		// Results are dispatched by the `what` code given to queue.add. A JSONException from any
		// branch is printed and ends the callback without a toast.
		try {
			if (response.isSucceed()) {
				switch (what) {
				case WHAT_LOADPAGE:
					if (response.responseCode() != 200) {
						T.showShort(YL_MfrmRelocationController.this,
								R.string.yl_get_point_info_failed);
					}
					// Each reply is a JSON object. Only `ret == 0` counts as success, even after
					// an HTTP status other than 200 has already shown a toast.
					JSONObject ret = new JSONObject(response.get().toString());
					if (ret.has("ret") && ret.getInt("ret") == 0) {
						if (ret.has("content")) {
							JSONArray jArray = ret.getJSONArray("content");
							// Replaces the whole point list, so onMarkerClick searches only the
							// latest query's results.
							List<MapPoint> mapPoint = analysisMapPointInfo(jArray);
							// 将点信息更新
							mapPoints = mapPoint;
							// 在地图上显示所有装置通道等附近视频点
							mfrmRelocationView.showMapPoints(mapPoints);

						}

					} else {
						T.showShort(YL_MfrmRelocationController.this,
								R.string.yl_get_point_info_failed);
					}

					break;
				case UPDATE_POSITION:
					if (response.responseCode() != 200) {
						T.showShort(
								YL_MfrmRelocationController.this,
								R.string.yl_relocation_update_fail);
						
						mfrmRelocationView.hiddenOrShowAlarmMarker(true);
						mfrmRelocationView.hiddenOrShowAllMarkers(true);

					}

					JSONObject ret1 = new JSONObject(response.get().toString());
					if (ret1.has("ret") && ret1.getInt("ret") == 0) {
						T.showShort(YL_MfrmRelocationController.this,
								R.string.yl_relocation_update_success);

						// Makes the back navigation report "update" as true, so the alarm list
						// reloads.
						updateTag = true;
						
						// 清除地图上原有的装置通道等点
						mfrmRelocationView.clearAllMarkers();
						// 又一次获得响应范围内所有的点，然后画出来
						Double[] location = changeBaiduToGps(
								alarm.getLongitude(), alarm.getLatitude());
						// The alarm now holds Baidu coordinates, so they are converted back to GPS
						// for the nearby-points query. Element 1 is latitude and element 0 is
						// longitude, matching the parameter order of getPointData.
						getPointData(ptUser, location[1], location[0]);
						// 再将报警设备的点显示在地图上
						mfrmRelocationView.createAlarmPoint(
								alarm.getLongitude(), alarm.getLatitude());
						// 显示完后将地图显示中心移动到该报警设备上
						mfrmRelocationView.setMiddleLocation(
								alarm.getLongitude(), alarm.getLatitude());

					} else {
						T.showShort(YL_MfrmRelocationController.this,
								R.string.yl_relocation_update_fail);

					}

					break;

				case GET_CHANNEL_INFO:
					if (response.responseCode() != 200) {
						T.showShort(YL_MfrmRelocationController.this,
								R.string.yl_get_device_info_failed);
					}
					JSONObject ret2 = new JSONObject(response.get().toString());
					if (ret2.has("ret") && ret2.getInt("ret") == 0) {
						// Opens the preview only when checkChannelInfo has filled the shared
						// `videoChannel` completely.
						if (0 == checkChannelInfo(ret2)) {
							Intent it = new Intent(
									YL_MfrmRelocationController.this,
									YL_MfrmCameraPreviewController.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("videoChannel", videoChannel);
							it.putExtras(bundle);
							startActivity(it);
						}
					} else {
						T.showShort(YL_MfrmRelocationController.this,
								R.string.yl_get_device_info_failed);
					}

					break;
				default:
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 解析地图上附近所有点的信息
	 * 
	 * @param jArray
	 * @return
	 * @throws JSONException
	 */
	private List<MapPoint> analysisMapPointInfo(JSONArray jArray)
			throws JSONException {
		// A null array gives null. An empty array gives an empty list, which clears any points
		// shown before.
		if (null == jArray) {
			L.e("jsonArray == null");
			return null;
		}

		List<MapPoint> result = new ArrayList<MapPoint>();

		for (int i = 0; i < jArray.length(); i++) {

			JSONObject job = jArray.getJSONObject(i);
			MapPoint mapPoint = new MapPoint();
			if (job.has("code")) {
				mapPoint.setCode(job.getString("code"));
			}

			if (job.has("devCaption")) {
				mapPoint.setDevCaption(job.getString("devCaption"));
			}

			if (job.has("devId")) {
				mapPoint.setDevId(job.getString("devId"));
			}

			if (job.has("devIp")) {
				mapPoint.setDevIp(job.getString("devIp"));
			}

			if (job.has("devPort")) {
				mapPoint.setDevPort(job.getString("devPort"));
			}

			if (job.has("devTypeId")) {
				mapPoint.setDevTypeId(job.getString("devTypeId"));
			}

			if (job.has("distance")) {
				mapPoint.setDistance(job.getDouble("distance"));
			}

			if (job.has("image")) {
				mapPoint.setImage(job.getString("image"));
			}

			if (job.has("imageId")) {
				mapPoint.setImageId(job.getString("imageId"));
			}

			// Coordinates are set only when both are present, and are converted from GPS to Baidu
			// so they match the map. A point missing either one keeps the MapPoint defaults.
			if (job.has("latitude") && job.has("longitude")) {
				double latitude = job.getDouble("latitude");
				double longitude = job.getDouble("longitude");
				// 在地图上显示的点对应的百度地图的经纬度数据 先将gps经纬度转换为百度的经纬度
				CoordinateConverter conv = new CoordinateConverter();
				conv.from(CoordinateConverter.CoordType.GPS);// 设置当前要转化的gps坐标
				LatLng sourceLatLng = new LatLng(latitude, longitude);
				conv.coord(sourceLatLng);
				LatLng destLatLng = conv.convert();

				mapPoint.setLatitude(destLatLng.latitude);
				mapPoint.setLongitude(destLatLng.longitude);
			}

			if (job.has("parentId")) {
				mapPoint.setParentId(job.getString("parentId"));
			}

			if (job.has("status")) {
				mapPoint.setStatus(job.getInt("status"));
			}

			if (job.has("type")) {
				mapPoint.setType(job.getString("type"));
			}
			
			// Every element is kept, even one with none of the known keys.
			result.add(mapPoint);
		}
		return result;
	}

	/**
	 * 获取点击的通道的信息
	 * 
	 * @param result
	 * @return 0表示通道信息完整，-1表示失败
	 */
	private int checkChannelInfo(JSONObject result) {
		// Fills the `videoChannel` field step by step and returns -1 at the first missing or
		// mismatched key. Fields set before an early return stay in `videoChannel` until the next
		// successful check overwrites them.
		int ret = -1;
		if (null == result || "".equals(result)) {
			L.e("null == jsonObject");
			return ret;
		}

		if (!result.has("content")) {
			L.e("!result.has(content)");
			return ret;
		}

		try {
			JSONObject content = result.getJSONObject("content");
			// The clicked item must have typeId 5, and its parentItem must have typeId 4. Any
			// other types are rejected.
			if (!content.has("typeId") || content.getInt("typeId") != 5) {
				return ret;
			}
			if (!content.has("caption")) {
				return ret;
			}
			videoChannel.setChannelCaption(content.getString("caption"));
			if (!content.has("ch")) {
				return ret;
			}
			videoChannel.setChannelNum(content.getInt("ch"));
			if (!content.has("parentId")) {
				return ret;
			}
			videoChannel.setHostId(content.getString("parentId"));

			if (!content.has("ch")) {
				return ret;
			}
			// Overwrites the channel number set above with `ch + 1`. For example, a server `ch` of
			// 0 is stored as 1.
			videoChannel.setChannelNum(content.getInt("ch") + 1);

			if (!content.has("parentItem")) {
				return ret;
			}
			JSONObject parentItem = content.getJSONObject("parentItem");
			if (!parentItem.has("typeId")
					|| parentItem.getInt("typeId") != 4) {
				return ret;
			}
			if (!parentItem.has("parentId")) {
				return ret;
			}
			videoChannel.setDevId(parentItem.getString("parentId"));

			// Success also requires the logged-in user, because the client fields come from it.
			// Without it the result stays -1 even when the JSON is complete.
			if (null != ptUser) {
				videoChannel.setClientSupId(ptUser.getCmsId());
				videoChannel.setClientSupIp(ptUser.getPtTrueIp());
				videoChannel.setClientSupPort(ptUser.getCmsPort());
				ret = 0;
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return ret;
		}

		return ret;
	}

	/*
	 * 返回结果失败事件
	 */
	@Override
	public void onFailed(int what, Response<String> response) {
		// Network failures show the same messages as failed server replies, per request kind.
		switch (what) {
		case WHAT_LOADPAGE:
			T.showShort(YL_MfrmRelocationController.this,
					R.string.yl_get_point_info_failed);
			break;
		case UPDATE_POSITION:
			T.showShort(YL_MfrmRelocationController.this,
					R.string.yl_relocation_update_fail);
			// After a failed update, both the alarm marker and the surrounding markers are made
			// visible again.
			mfrmRelocationView.hiddenOrShowAlarmMarker(true);
			mfrmRelocationView.hiddenOrShowAllMarkers(true);
			break;
		case GET_CHANNEL_INFO:
			T.showShort(YL_MfrmRelocationController.this,
					R.string.yl_get_device_info_failed);
			break;

		default:
			break;
		}
	}

	@Override
	public void onFinish(int what) {
		// Runs after both success and failure, so the loading view is always hidden when a request
		// finishes.
		mfrmRelocationView.showLoadingView(false);
	}

	/**
	 * 响应地图上的装置mark的点击事件 点击跳到该设备具体的页面
	 * 
	 * @param marker
	 */
	@Override
	public void onMarkerClick(Marker marker) {
		// Maps a clicked marker back to a point by comparing its title with each point's devId,
		// then requests that item's details. The reply continues in the GET_CHANNEL_INFO branch of
		// onSucceed.
		if (null == marker) {
			L.e("marker == null");
			return;
		}
		if (null == marker.getTitle() || "".equals(marker.getTitle())) {
			L.e("marker == null");
			return;
		}
		// 点击后跳到实时视频页面

		if (null == mapPoints || mapPoints.size() <= 0) {
			L.e("null == mapPoints || mapPoints.size() <= 0");
			return;
		}

		String channelId = null;
		// Any point with an empty devId is skipped. If several points match the title,
		// the last one wins. With no match, channelId stays null and getChannelItem logs and
		// returns without a request.
		for (MapPoint mapPoint : mapPoints) {

			if (null == mapPoint.getDevId() || "".equals(mapPoint.getDevId())) {
				L.e("null == mapPoint.getDevId() || \"\".equals(mapPoint.getDevId())");
				continue;
			}

			if (marker.getTitle().equals(mapPoint.getDevId())) {
				channelId = mapPoint.getDevId();
			}
		}

		 // The id sent is the matched devId, used as the object id of the item to fetch.
		 getChannelItem(ptUser, channelId);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Passes lifecycle events to the view so its map can follow the activity's resume, pause
		// and destroy.
		mfrmRelocationView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mfrmRelocationView.onPause();
	}

	@Override
	protected void onDestroy() {
		// Pending requests are cancelled and the queue stopped before teardown, so no response
		// callback reaches the view after it is destroyed.
		if (queue != null) {
			queue.cancelAll();
			queue.stop();
		}
		super.onDestroy();
		mfrmRelocationView.onDestroy();
	}
}
