/*
 * Hosts a TDMap with zoom, my-location and loading controls, shows points as markers and forwards
 * marker taps to its delegate. The controller calls showMapPoints, showLoadingView,
 * getMyLocationLatLng and the lifecycle methods, each of which passes straight through to TDMap or
 * the progress view. Its own click handler turns the zoom and location buttons into TDMap calls.
 * After each map move, a zoom above 21 is handed to setMaxMyMapZoom.
 */
package com.mobile.widget.yl.cameramap;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.yl.R;
import com.mobile.widget.yl.entity.MapPoint;
import com.mobile.wiget.util.L;

import java.util.List;

public class YL_MfrmCameraMapView extends BaseView implements BaiduMap.OnMarkerClickListener,BaiduMap.OnMapStatusChangeListener{
	private TDMap tdMap;
	private ImageView zoomAddImg;
	private ImageView zoomReduceImg;
	private LinearLayout myLocationMapRl;
	private CircleProgressBarView progress;
	private ImageView redPointImg;
	public YL_MfrmCameraMapView(Context context,AttributeSet attrs){
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.yl_fragment_cameramap_view, this);
	}

	@Override
	public void initData(Object... obj) {
	}

	@Override
	protected void initViews() {
		tdMap = (TDMap) view.findViewById(R.id.mapview_camera_map);
		zoomAddImg = (ImageView) findViewById(R.id.img_zoom_add);
		zoomReduceImg = (ImageView) findViewById(R.id.img_zoom_reduce);
		myLocationMapRl = (LinearLayout) findViewById(R.id.rl_my_location);
		progress = (CircleProgressBarView) findViewById(R.id.loading_yl_progress);
		// The built-in zoom controls are hidden because zoomAddImg and zoomReduceImg handle
		// zooming in onClickListener.
		tdMap.showDefaultZoomControls(false);
		
		//初始化地图
		tdMap.addMyLocationMarker(R.drawable.img_map_my_location);
		tdMap.setMyLocationType(3);
		tdMap.initMyLocation(true);
		tdMap.startMyLocationOrientation();
		redPointImg = (ImageView) findViewById(R.id.img_sign_point_siliding);
	}
	
	public void showLoadingView(boolean bShow){
		if(bShow){
			progress.showProgressBar();
		}
		else{
			progress.hideProgressBar();
		}
	}
	
	public void showMapPoints(List<MapPoint> latLngs){
		// Null or empty input returns before removeAll, so the markers already on the map stay as
		// they are.
		if(null == tdMap || null == latLngs || latLngs.size() <= 0){
			L.e("null == tdMap || null == latLngs || latLngs.size() <= 0");
			return;
		}
		
		tdMap.removeAll();
		tdMap.addMarkers(latLngs);
	}

	@Override
	protected void addListener() {
		zoomAddImg.setOnClickListener(this);
		zoomReduceImg.setOnClickListener(this);
		myLocationMapRl.setOnClickListener(this);
		tdMap.setMarkerClick(this);
		tdMap.setOnMapStatusChangeListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		int id = v.getId();
		if (id == R.id.img_zoom_add) {
			// 放大
			tdMap.updateZoom(0);
		} else if (id == R.id.img_zoom_reduce) {
			// 缩小
			tdMap.updateZoom(1);
		} else if (id == R.id.rl_my_location) {
			tdMap.toMyLocation();
		}
	}
	
	/**
	 * Returns TDMap's current location. getPointData sends no request while this is null.
	 */
	public LatLng getMyLocationLatLng(){
		return tdMap.getMyLocationLatLng();
	}
	
	public void onDestroy(){
		tdMap.onDestory();
	}
	
	public void onResume(){
		tdMap.onResume();
	}
	
	public void onPause(){
		tdMap.onPause();
	}
	
	public interface YL_MfrmCameraMapViewDelegate{
		void onMarkerClick(Marker marker);
	}
	
	@Override
	public boolean onMarkerClick(Marker marker) {
		// delegate comes from BaseView and is set by the controller through setDelegate. A null
		// delegate, or one of another type, makes the tap do nothing here.
		if(delegate instanceof YL_MfrmCameraMapViewDelegate){
			((YL_MfrmCameraMapViewDelegate)delegate).onMarkerClick(marker);
		}
		return false;
	}

	@Override
	public void onMapStatusChangeStart(MapStatus arg0) {
	
	}

	@Override
	public void onMapStatusChange(MapStatus arg0) {
	
	}

	@Override
	public void onMapStatusChangeFinish(MapStatus arg0) {
		// Checked only when a move or zoom finishes, not during the gesture.
		if(tdMap.getMapZoom() > 21){
			tdMap.setMaxMyMapZoom();
		}
	}
}
