/*
 * Shows a map on which the user can move an alarm to a new location, and passes each user action
 * to a delegate that the host sets. Pressing reset centres the map on the stored alarm
 * coordinates, hides every marker, and shows a centre icon with sure and cancel buttons. Each
 * finished map move stores the map's centre in centerLatLng. Sure asks for confirmation, then
 * hands that point to the delegate and restores the reset bar; cancel restores the markers and the
 * bar. setMiddleLocation must run with nonzero coordinates before reset can work, because it is
 * what stores alarmLatLng.
 */
package com.mobile.widget.yl.alarm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.T;
import com.mobile.widget.yl.R;
import com.mobile.widget.yl.cameramap.TDMap;
import com.mobile.widget.yl.entity.MapPoint;
import com.mobile.wiget.util.L;

import java.util.List;

public class YL_MfrmRelocationView extends BaseView implements BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener{

	private ImageView backImg, centerLocation;
	private LinearLayout myLocationMapRl, relocationLl, sureCancelLl;
	private TextView cancelTxt, sureTxt;
	private CircleProgressBarView progress;
	// 地图相关
	private TDMap tdMap;
	/**
	 * Set by createAlarmPoint; each call replaces it, so only the newest alarm marker is shown or
	 * hidden by hiddenOrShowAlarmMarker.
	 */
	private Marker alarmMarker;
	private List<Marker> channelMarkers;
	/**
	 * centerLatLng is the candidate new position sent on confirm; alarmLatLng is the original
	 * alarm position that reset returns to.
	 */
	private LatLng centerLatLng, alarmLatLng;
	private AlertDialog.Builder alert;
	/**
	 * True from pressing reset until the user confirms or cancels; while true, the my-location
	 * button also makes the device position the candidate point.
	 */
	private boolean isReset = false;

	public YL_MfrmRelocationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.yl_activity_relocation_view, this);
	}

	@Override
	public void initData(Object... data) {

	}

	@Override
	protected void initViews() {
		tdMap = (TDMap) view.findViewById(R.id.mapview_relocation_map);
		tdMap.setMapZoom(16);
		myLocationMapRl = (LinearLayout) findViewById(R.id.ll_my_location_relocation);
		relocationLl = (LinearLayout) findViewById(R.id.ll_relocation_reset);
		sureCancelLl = (LinearLayout) findViewById(R.id.ll_relocation_sure_cancel);
		cancelTxt = (TextView) findViewById(R.id.txt_relocation_cancel);
		sureTxt = (TextView) findViewById(R.id.txt_relocation_sure);
		progress = (CircleProgressBarView) findViewById(R.id.loading_yl_progress_relocation);
		tdMap.showDefaultZoomControls(false);
		tdMap.addMyLocationMarker(R.drawable.img_map_my_location);
		tdMap.setMyLocationType(3);
		tdMap.startMyLocationOrientation();
		backImg = (ImageView) findViewById(R.id.img_relocation_back);
		centerLocation = (ImageView) findViewById(R.id.img_center_location);
		// One builder serves every dialog; showDialog sets the message and both buttons again
		// before each show.
		alert = new AlertDialog.Builder(context);
	}

	@Override
	protected void addListener() {
		tdMap.setOnMapStatusChangeListener(this);
		tdMap.setMarkerClick(this);
		// All five views share one listener, and onClickListener below branches on the view id.
		backImg.setOnClickListener(this);
		myLocationMapRl.setOnClickListener(this);
		relocationLl.setOnClickListener(this);
		cancelTxt.setOnClickListener(this);
		sureTxt.setOnClickListener(this);
	}

	public void showLoadingView(boolean state) {
		if (state) {
			progress.showProgressBar();
		} else {
			progress.hideProgressBar();
		}
	}
	
	/**
	 * 显示或隐藏底部视图。
	 */
	private void showBottomView(boolean tag) {
		if (tag) {
			relocationLl.setVisibility(View.GONE);
			sureCancelLl.setVisibility(View.VISIBLE);
		} else {
			sureCancelLl.setVisibility(View.GONE);
			relocationLl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 地图中央是否隐藏。
	 * 
	 * @param tag
	 */
	private void centerLocationHiddenOrVisible(boolean tag) {
		if (tag) {
			centerLocation.setVisibility(View.VISIBLE);
		} else {
			centerLocation.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示图标。
	 * 
	 * @param list
	 */
	public void showMapPoints(List<MapPoint> list) {
		// On a null or empty list nothing changes, so channelMarkers keeps any markers from an
		// earlier call and hide/show still acts on those.
		if (null == tdMap || null == list || list.size() <= 0) {
			L.e("null == tdMap || null == latLngs || latLngs.size() <= 0");
			return;
		}
		channelMarkers = tdMap.addMarkers(list);
	}
	
	public void createAlarmPoint(double longitude, double latitude) {
		alarmMarker = tdMap.addMarker(longitude, latitude, R.drawable.img_alarm_map_point);
	}
	
	/**
	 * 清除所有覆盖物。
	 */
	public void clearAllMarkers() {
		if (tdMap == null) {
			L.e("tdMap == null");
			return;
		}
		tdMap.removeAll();
	}

	/**
	 * 隐藏或显示所有图标。
	 * @param tag
	 */
	public void hiddenOrShowAllMarkers(boolean tag) {
		if (channelMarkers != null) {
			for (Marker marker : channelMarkers) {
				marker.setVisible(tag);
			}
		}
	}

	/**
	 * 隐藏或显示没有移动前的图标。
	 * @param tag
	 */
	public void hiddenOrShowAlarmMarker(boolean tag) {
		// createAlarmPoint must have run first, because alarmMarker is used here without a null
		// check.
		alarmMarker.setVisible(tag);
	}
	/**
	 * 把地图当前位置设置为中心点。
	 */
	public void setMiddleLocation(double longitude, double latitude) {
		// A coordinate of exactly 0 on either axis counts as missing; for example (120.1, 0)
		// returns before alarmLatLng is set, so a later reset only shows the error toast.
		if (longitude == 0 || latitude == 0) {
			L.e("longitude == 0 && latitude == 0");
			return;
		}
		// LatLng takes latitude first, the opposite order from this method's parameters.
		alarmLatLng = new LatLng(latitude, longitude);
		if (tdMap == null) {
			L.e("tdMap == null");
			return;
		}
		// Until a map move finishes, the candidate point is the device's own location, not the
		// alarm's.
		centerLatLng = tdMap.getMyLocationLatLng();
		int zoom = tdMap.getMapZoom();
		tdMap.updateMiddleLocation(longitude, latitude, zoom);
	}

	/**
	 * 显示确定对话框。
	 * 
	 * @param message
	 */
	private void showDialog(String message) {
		alert.setMessage(message);
		alert.setPositiveButton(
				context.getResources().getString(R.string.yl_relocation_sure),
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// If the host is not a YL_MfrmRelocationDelegate, confirming only resets
						// the view.
						if (delegate instanceof YL_MfrmRelocationDelegate) {
							((YL_MfrmRelocationDelegate) delegate)
									.onClickSure(centerLatLng);
						}
						centerLocationHiddenOrVisible(false);
						showBottomView(false);
						isReset = false;
					}
				});
		alert.setNegativeButton(
				context.getResources().getString(R.string.yl_relocation_cancel),
				null);
		alert.show();
	}
	
	public void isToMyLocation(boolean isToMyLocation) {
		tdMap.initMyLocation(isToMyLocation);
	}

	@Override
	protected void onClickListener(View v) {
		int id = v.getId();
		if (id == R.id.img_relocation_back) {
			if (delegate instanceof YL_MfrmRelocationDelegate) {
				((YL_MfrmRelocationDelegate) delegate).onClickBack();
			}
		} else if (id == R.id.ll_my_location_relocation) {
			// Outside reset mode the button only moves the map, and the candidate point stays as
			// it was.
			if (isReset) {
				centerLatLng = tdMap.getMyLocationLatLng();
			}
			tdMap.toMyLocation();
		} else if (id == R.id.ll_relocation_reset) {
			if (alarmLatLng == null) {
				T.showShort(context, R.string.cur_alarm_location_error);
				return;
			}
			isReset = true;
			// The map is re-centred on the original alarm point, so the user drags from there.
			setMiddleLocation(alarmLatLng.longitude, alarmLatLng.latitude);
			centerLocationHiddenOrVisible(true);
			showBottomView(true);
			hiddenOrShowAlarmMarker(false);
			hiddenOrShowAllMarkers(false);
		} else if (id == R.id.txt_relocation_sure) {
			showDialog(context.getResources().getString(R.string.yl_relocation_sure_title));
		} else if (id == R.id.txt_relocation_cancel) {
			isReset = false;
			centerLocationHiddenOrVisible(false);
			showBottomView(false);
			hiddenOrShowAlarmMarker(true);
			hiddenOrShowAllMarkers(true);
		}
	}

	public interface YL_MfrmRelocationDelegate {
		void onClickBack();
		void onClickSure(LatLng centerLatLng);
		void onMarkerClick(Marker marker);
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		// target is the map centre when the move ends, which makes it the point the user has
		// chosen.
		centerLatLng = arg0.target;
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Every marker click is passed to the delegate when the host implements the interface.
		if (delegate instanceof YL_MfrmRelocationDelegate) {
			((YL_MfrmRelocationDelegate) delegate).onMarkerClick(marker);
		}
		return false;
	}

	public void onDestroy() {
		// The host must pass its own lifecycle calls through these three methods so the map can
		// follow them.
		tdMap.onDestory();
	}

	public void onResume() {
		tdMap.onResume();
	}

	public void onPause() {
		tdMap.onPause();
	}
}
