/*
 * Drives a camera map screen: it asks a server for camera points near the user's location, shows
 * them through YL_MfrmCameraMapView, and on a marker tap fetches that channel's details and opens
 * YL_MfrmCameraPreviewController. Both requests go through one NoHttp queue with this class as
 * listener, and the what codes WHAT_LOADPAGE and GET_CHANNEL_INFO tell them apart. Points are
 * loaded on resume, when the fragment is shown again, and once from a one-second timer. The last
 * point list is kept in mapPoints so marker taps can be matched against it. The parsed channel is
 * built up in the shared videoChannel field before it is passed to the preview screen.
 */
package com.mobile.widget.yl.cameramap;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.mobile.support.common.base.BaseFragmentController;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.yl.R;
import com.mobile.widget.yl.entity.MapPoint;
import com.mobile.widget.yl.entity.VideoChannel;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YL_MfrmCameraMapController extends BaseFragmentController
		implements OnResponseListener<String> ,YL_MfrmCameraMapView.YL_MfrmCameraMapViewDelegate{
	private YL_MfrmCameraMapView yl_mfrmCameraMapView;
	/**
	 * Request code given to the queue for the nearby-points query; onSucceed and onFailed switch
	 * on it.
	 */
	private final int WHAT_LOADPAGE = 0;
	/**
	 * Request code for the channel lookup. It equals WHAT, but WHAT is only used with the handler
	 * and this only with the request queue, so the two never meet.
	 */
	private final int GET_CHANNEL_INFO = 1;
	// 请求队列
	private RequestQueue queue;
	// apu中获取的点坐标位置信息
	private List<MapPoint> mapPoints = null;
	/**
	 * One instance is reused for every tap: checkChannelInfo overwrites its fields, and onSucceed
	 * serializes it into the preview intent.
	 */
	private VideoChannel videoChannel = new VideoChannel();
	private MyHandler myHandler;
	private MyTimerTask task;
	private Timer timer;
	private PTUser ptUser = null;
	/**
	 * Message code that the timer task sends and MyHandler checks before reloading points.
	 */
	private int WHAT = 1;

	@Override
	protected void getBundleData() {

	}

	@Override
	protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.yl_fragment_cameramap_controller,
				null);
		yl_mfrmCameraMapView = (YL_MfrmCameraMapView) view
				.findViewById(R.id.yl_mfrmCameraMapView);
		yl_mfrmCameraMapView.setDelegate(this);
		// 创建队列请求
		queue = NoHttp.newRequestQueue();
		// Can be null; getPointData, getChannelItem and checkChannelInfo each return early when it
		// is.
		ptUser = PT_LoginUtils.getUserInfo(getActivity());
		myHandler = new MyHandler();
		timer = new Timer();
		task = new MyTimerTask();
		// Fires once, one second after creation, so getPointData gets another try; the onResume
		// call does nothing while the map has no location yet.
		timer.schedule(task, 1000);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		yl_mfrmCameraMapView.onResume();
		getPointData();
	}

	/**
	 * Reads the current map location, converts it to the server's coordinate system and queues a
	 * query for points within 500 metres. No request is made when there is no location or no
	 * logged-in user.
	 */
	private void getPointData() {
		// 获取“我”的定位点坐标
		LatLng myLocationLatLng = yl_mfrmCameraMapView.getMyLocationLatLng();
		if (null != myLocationLatLng) {
			// 获取用户信息
			if (null == ptUser) {
				L.e("null == ptUser");
				return;
			}

			// 纬度
			double laitude = 0;
			// 经度
			double longitude = 0;
			laitude = myLocationLatLng.latitude;
			longitude = myLocationLatLng.longitude;
			// API接口中使用的坐标系是GP,须将“我”的坐标位置转化成GP坐标
			CoordinateConverter converter = new CoordinateConverter();
			// This converter maps GPS to Baidu coordinates. Applying it to the location and then
			// subtracting the offset it added gives an approximate inverse: latitude 30.000
			// converted to 30.003 yields 2*30.000 - 30.003 = 29.997.
			converter.from(CoordinateConverter.CoordType.GPS);
			LatLng sourceLatLng = new LatLng(laitude, longitude);
			converter.coord(sourceLatLng);
			LatLng desLatLng = converter.convert();
			laitude = 2 * laitude - desLatLng.latitude;
			longitude = 2 * longitude - desLatLng.longitude;
			// 显示多少米以内
			String distance = "500";
			// 类型
			int type = 1;
			String ip = ptUser.getPtIp();
			String port = String.valueOf(ptUser.getPtPort());
			String url = "http://" + ip + ":" + port + "/Easy7/rest/gisGa/queryAppObjByExtent";
			Request<String> pointRequest = NoHttp.createStringRequest(url);
			pointRequest.add("id", 1);
			pointRequest.add("userId", ptUser.getUserId());
			pointRequest.add("type", type);
			pointRequest.add("distance", distance);
			// x carries the longitude and y the latitude, the reverse of LatLng's order.
			pointRequest.add("x", longitude);
			pointRequest.add("y", laitude);
			// The reply arrives in onSucceed or onFailed under WHAT_LOADPAGE. onStart and onFinish
			// run around it and show or hide the loading view.
			queue.add(WHAT_LOADPAGE, pointRequest, this);
		}
	}

	/**
	 * Checks a getItemById reply and copies the channel fields into videoChannel. Returns 0 on
	 * success, or -1 at the first missing key, wrong typeId or JSON error. The item must have
	 * typeId 5 and its parentItem typeId 4. The client fields come from ptUser.
	 */
	private int checkChannelInfo(JSONObject jsonObject) {
		if (null == jsonObject || "".equals(jsonObject)) {
			L.e("null == jsonObject");
			return -1;
		}

		if (!jsonObject.has("content")) {
			L.e("!result.has(content)");
			return -1;
		}

		try {
			JSONObject content = jsonObject.getJSONObject("content");
			if (!content.has("typeId")) {
				return -1;
			}

			if (content.getInt("typeId") != 5) {
				return -1;
			}

			if (!content.has("caption")) {
				return -1;
			} else {
				videoChannel.setChannelCaption(content.getString("caption"));
			}

			if (!content.has("ch")) {
				return -1;
			} else {
				videoChannel.setChannelNum(content.getInt("ch"));
			}

			if (!content.has("parentId")) {
				return -1;
			} else {
				videoChannel.setHostId(content.getString("parentId"));
			}

			if (!content.has("ch")) {
				return -1;
			} else {
				// Replaces the channel number stored above, so the value passed on is ch plus one;
				// for example, ch 0 becomes channel 1.
				videoChannel.setChannelNum(content.getInt("ch") + 1);
			}

			if (!content.has("parentItem")) {
				return -1;
			}

			JSONObject parentItem = content.getJSONObject("parentItem");
			if (!parentItem.has("typeId")) {
				return -1;
			}

			if (parentItem.getInt("typeId") != 4) {
				return -1;
			}

			if (!parentItem.has("parentId")) {
				return -1;
			} else {
				// The device id is the parent item's parentId, two levels above the channel, while
				// hostId is the channel's own parentId.
				videoChannel.setDevId(parentItem.getString("parentId"));
			}

		} catch (JSONException e) {
			e.printStackTrace();
			return -1;
		}

		// 解析客户端ID信息
		if (null == ptUser) {
			return -1;
		}
		videoChannel.setClientSupId(ptUser.getCmsId());
		videoChannel.setClientSupIp(ptUser.getPtTrueIp());
		videoChannel.setClientSupPort(ptUser.getCmsPort());

		return 0;
	}

	@Override
	public void onStart(int what) {
		yl_mfrmCameraMapView.showLoadingView(true);
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		try {
			// A response not marked as succeeded is dropped here without any message.
			if (response.isSucceed()) {
		    	switch (what) {
				case WHAT_LOADPAGE:
					JSONObject jshead = new JSONObject(response.get()
							.toString());
					// 获取控制信息
					if (jshead.has("ret") && jshead.getInt("ret") == 0) {
						if (jshead.has("content")) {
							JSONArray jsonArray = jshead
									.getJSONArray("content");
							// mapPoints is replaced even by an empty list. showMapPoints leaves
							// the map unchanged in that case, and later taps then find no points.
							List<MapPoint> latLngs = analysisMapPointInfo(jsonArray);
							mapPoints = latLngs;
							yl_mfrmCameraMapView.showMapPoints(latLngs);
						}
					} else {
						T.showShort(getActivity(), getResources().getString(R.string.yl_get_point_info_failed)+" "+
								getResources().getString(R.string.error_code)+jshead.optInt("ret"));
					}
					break;
				case GET_CHANNEL_INFO:
					JSONObject js = new JSONObject(response.get()
							.toString());
					// 获取控制信息
					if (js.has("ret") && js.getInt("ret") == 0) {
						// 解析通道信息
						 if(checkChannelInfo(js) == 0){
							 // Reached only when checkChannelInfo parsed the whole item. The
							 // preview screen receives videoChannel under the key "videoChannel".
							 Intent intent = new Intent(getActivity(),YL_MfrmCameraPreviewController.class);
							 Bundle bundle = new Bundle();
							 bundle.putSerializable("videoChannel", videoChannel);
							 intent.putExtras(bundle);
							 startActivity(intent);
						 }
					} else {
						// Return code -16 gets its own no-permission message. Any other nonzero
						// code is shown together with its number.
						if(js.optInt("ret") == -16){
								T.showShort(getActivity(), getResources().getString(R.string.current_user)+
										getResources().getString(R.string.no_authority));
						}
						else{
							T.showShort(getActivity(), getResources().getString(R.string.yl_get_device_info_failed)+" "+
									getResources().getString(R.string.error_code)+js.optInt("ret"));
						}
					}
					break;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds one MapPoint per array element and copies only the keys that are present, so absent
	 * ones keep MapPoint's defaults. A null array gives null, and a malformed element throws
	 * JSONException, which onSucceed's catch handles.
	 */
	private List<MapPoint> analysisMapPointInfo(JSONArray jsonArray)
			throws JSONException {
		List<MapPoint> mapPoints = null;
		if (null == jsonArray) {
			L.e("jsonArray == null");
			return null;
		}
		mapPoints = new ArrayList<MapPoint>();
		MapPoint mapPoint = null;
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			mapPoint = new MapPoint();
			if (jsonObject.has("code")) {
				mapPoint.setCode(jsonObject.getString("code"));
			}
			if (jsonObject.has("devCaption")) {
				mapPoint.setDevCaption(jsonObject.getString("devCaption"));
			}
			if (jsonObject.has("devId")) {
				mapPoint.setDevId(jsonObject.getString("devId"));
			}
			if (jsonObject.has("devIp")) {
				mapPoint.setDevIp(jsonObject.getString("devIp"));
			}
			if (jsonObject.has("devPort")) {
				mapPoint.setDevPort(jsonObject.getString("devPort"));
			}
			if (jsonObject.has("devTypeId")) {
				mapPoint.setDevTypeId(jsonObject.getString("devTypeId"));
			}
			if (jsonObject.has("distance")) {
				mapPoint.setDistance(jsonObject.getDouble("distance"));
			}
			if (jsonObject.has("image")) {
				mapPoint.setImage(jsonObject.getString("image"));
			}
			if (jsonObject.has("imageId")) {
				mapPoint.setImageId(jsonObject.getString("imageId"));
			}
			// Coordinates are set only when both keys exist. The server's GPS values are converted
			// to Baidu coordinates for display.
			if (jsonObject.has("latitude") && jsonObject.has("longitude")) {
				double laitude = jsonObject.getDouble("latitude");
				double longitude = jsonObject.getDouble("longitude");
				// API接口中GP坐标系，转换为百度坐标系
				CoordinateConverter converter = new CoordinateConverter();
				converter.from(CoordinateConverter.CoordType.GPS);
				LatLng sourceLatLng = new LatLng(laitude, longitude);
				converter.coord(sourceLatLng);
				LatLng desLatLng = converter.convert();
				mapPoint.setLatitude(desLatLng.latitude);
				mapPoint.setLongitude(desLatLng.longitude);
			}
			if (jsonObject.has("parentId")) {
				mapPoint.setParentId(jsonObject.getString("parentId"));
			}
			if (jsonObject.has("status")) {
				mapPoint.setStatus(jsonObject.getInt("status"));
			}
			if (jsonObject.has("type")) {
				mapPoint.setType(jsonObject.getString("type"));
			}

			mapPoints.add(mapPoint);
		}
		return mapPoints;
	}

	/**
	 * Queues a getItemById lookup for the tapped channel; onSucceed handles the reply under
	 * GET_CHANNEL_INFO.
	 */
	private void getChannelItem(String channelId) {
		if (null == ptUser) {
			L.e("null == ptUser");
			return;
		}
		if (null == channelId || "".equals(channelId)) {
			L.e("null == channelId || \"\".equals(channelId)");
			return;
		}
		String ip = ptUser.getPtIp();
		String port = String.valueOf(ptUser.getPtPort());
		String url = "http://" + ip + ":" + port + "/Easy7/rest/obj/getItemById";
		Request<String> request = NoHttp.createStringRequest(url);
		request.add("userId", ptUser.getUserId());
		request.add("objId", channelId);
		queue.add(GET_CHANNEL_INFO, request, this);
	}

	@Override
	public void onFailed(int what, Response<String> response) {
		// Transport errors get a toast chosen by exception type, whichever request failed. Only
		// other exceptions fall through to the per-request messages below.
		final Exception exception = response.getException();
		if (exception instanceof NetworkError) {// 网络不好
			T.showShort(context, R.string.network_error);
		} else if (exception instanceof TimeoutError 
				|| exception instanceof SocketTimeoutException) {// 请求超时
			T.showShort(context, R.string.network_socket_timeout_error);
		} else if (exception instanceof UnKnownHostError) {// 找不到服务器
			T.showShort(context, R.string.network_unknown_host_error);
		} else if (exception instanceof ConnectException) {// 无法连接到服务器
			T.showShort(context, R.string.network_error);
		} else {
			// getActivity() returns null once the fragment is detached, so the toast is skipped in
			// that case.
			switch (what) {
			case WHAT_LOADPAGE:
				if (getActivity() != null) {
					T.showShort(getActivity(), R.string.yl_get_point_info_failed);
				}
				break;
			case GET_CHANNEL_INFO:
				if (getActivity() != null) {
					T.showShort(getActivity(), R.string.yl_get_device_info_failed);
				}
				break;
			}
		}

	}

	@Override
	public void onFinish(int what) {
		yl_mfrmCameraMapView.showLoadingView(false);
	}

	@Override
	public void MessageNotify(int messageKind, String key, int param1,
			int param2) {

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing a hidden fragment does not call onResume, so the map is resumed and the points
		// refreshed here.
		if (!hidden) {
			// 重新显示时恢复地图并刷新点位
			yl_mfrmCameraMapView.onResume();
			getPointData();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		yl_mfrmCameraMapView.onPause();
	}

	@Override
	public void onDestroy() {
		// The queue is cancelled and stopped first so pending responses are not delivered to
		// listener methods that touch the view after it is destroyed.
		if (queue != null) {
			queue.cancelAll();
			queue.stop();
		}
		super.onDestroy();
		yl_mfrmCameraMapView.onDestroy();
	}

	@Override
	public void onMarkerClick(Marker marker) {
		String channelId = null;
		if (null == marker || null == marker.getTitle()
				|| "".equals(marker.getTitle())) {
			L.e("marker == null");
			return;
		}

		// A tap that comes before any points have loaded is ignored.
		if (null == mapPoints || mapPoints.size() <= 0) {
			L.e("null == mapPoints || mapPoints.size() <= 0");
			return;
		}

		// Looks for the point whose devId equals the marker title. A point with an empty devId
		// ends the search at once. With no match, channelId stays null and getChannelItem rejects
		// it.
		for (MapPoint mapPoint : mapPoints) {
			if (null == mapPoint.getDevId() || "".equals(mapPoint.getDevId())) {
				L.e("null == mapPoint.getDevId() || \"\".equals(mapPoint.getDevId())");
				return;
			}

			if (marker.getTitle().equals(mapPoint.getDevId())) {
				channelId = mapPoint.getDevId();
				break;
			}
		}

		getChannelItem(channelId);
	}

	/**
	 * Created on the main thread, so handleMessage, and with it getPointData, runs on that
	 * thread's looper rather than on the timer thread.
	 */
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == WHAT) {
				getPointData();
			}
		}
	}

	private class MyTimerTask extends TimerTask {
		@Override
		public void run() {
			// Runs on the Timer's background thread, so it only posts a message and leaves the
			// work to MyHandler.
			myHandler.sendEmptyMessage(WHAT);
		}
	}
}
