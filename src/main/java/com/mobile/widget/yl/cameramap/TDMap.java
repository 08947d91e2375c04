/*
 * Wraps a Baidu map view in a RelativeLayout and drives its map, gesture settings, markers,
 * polylines, info windows and device location through integer-coded methods. The constructor
 * inflates the layout, builds the map and location objects in initView, then wires their listeners
 * in addListener. Location fixes arrive every second in MyLocationListener, which combines them
 * with the latest heading held in mCurrentX, pushes them to the map layer and can recentre once on
 * the first fix. The marker methods share one BitmapDescriptor cache keyed by drawable id, through
 * findBitmap. The host must call initMyLocation to start fixes, setMyLocationType to turn on the
 * location layer, addMyLocationMarker before LOCATION_MODE_CUSTOM, and forward onPause, onResume
 * and onDestory.
 */
package com.mobile.widget.yl.cameramap;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.mobile.support.common.util.OrientationListener;
import com.mobile.widget.yl.R;
import com.mobile.widget.yl.entity.MapPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 百度地图封装
 * 导入百度地图包
 * 添加权限
 * AndroidManifest.xml中初始化百度地图
 */
public class TDMap extends RelativeLayout {

    /**
     * Log tag used by every error message here except those of the first two addMarkers overloads
     * taking MapPoint lists, which log under "setMarkers".
     */
    private final String TAG = "TDMap";

    // ============================ 地图显示类型 ============================ //
    /** 2D普通地图类型 */
    public static final int NORMAL_MAP = 0;
    /** 不显示地图类型 */
    public static final int NONE_MAP = 1;
    /** 2D卫星地图类型 */
    public static final int SATELLITE_MAP = 2;
    /** 显示实时交通图（ 路况信息） */
    public static final int TRAFFIC_MAP = 3;

    // ============================ 地图缩放类型 ============================ //
    /** 缩放 +1 */
    public static final int ZOOM_ADD = 0;
    /** 缩放 -1 */
    public static final int ZOOM_REDUCE = 1;

    // ============================ 我的位置显示类型 ============================ //
    /** 跟随 */
    public static final int LOCATION_MODE_FOLLOWING = 0;
    /** 普通（默认） */
    public static final int LOCATION_MODE_NORMAL = 1;
    /** 罗盘 */
    public static final int LOCATION_MODE_COMPASS = 2;
    /** 自定义图标 */
    public static final int LOCATION_MODE_CUSTOM = 3;

    // ======================================== 百度地图 ======================================== //
    private BaiduMap myBaiduMap;
    /**
     * Set once in initView from the inflated layout; the null checks on it and on the two fields
     * below only matter if initView did not run.
     */
    private TextureMapView myMapView;
    private UiSettings uiSettings;

    //我的位置
    private LocationClient mLocClient = null;
    /**
     * The location client and its listener are created in initView, joined in addListener, started
     * by initMyLocation, and the client is stopped and nulled by onDestory.
     */
    private MyLocationListener myLocationListener = null;
    private LocationClientOption option = null;
    private OrientationListener orientationListener;
    /**
     * Stays null until addMyLocationMarker; LOCATION_MODE_CUSTOM only changes the map's location
     * setup when it is non-null.
     */
    private BitmapDescriptor myLocationMarkerImg = null;

    /**
     * Fixed zoom used by toMyLocation and by the first-fix recentring, independent of any zoom the
     * user has set.
     */
    private final int zoom = 18;//地图缩放比例
    private LatLng myLocationLatLng;
    /**
     * Set by initMyLocation, cleared by the first fix that recentres the map, and cleared again in
     * onDestory.
     */
    private boolean firstLocation = false;

    private Context context;

    /**
     * Created lazily in findBitmap and never emptied, so each drawable id is decoded at most once
     * while the cache holds it.
     */
    private Map<Integer, BitmapDescriptor> markerImgsMap = null;

    /**
     * Only the XML-inflation constructor exists; inflation must come first because initView looks
     * up the map view by id, and addListener needs the objects that initView creates.
     */
    public TDMap(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.td_map_view, this);

        initView();
        addListener();
    }

    private void initView() {
        myMapView = (TextureMapView) findViewById(R.id.map_view);
        myBaiduMap = myMapView.getMap();
        uiSettings = myBaiduMap.getUiSettings();

        //地图缩放倍数限制
        myBaiduMap.setMaxAndMinZoomLevel(21, 3);
        //隐藏比例尺
        myMapView.showScaleControl(false);
        //隐藏缩放按钮
        myMapView.removeViewAt(1);

        // The client is only created here; no fixes are delivered until initMyLocation starts it.
        mLocClient = new LocationClient(context);
        myLocationListener = new MyLocationListener();

        //定位设置初始化
        option = new LocationClientOption();
        option.setOpenGps(true);//打开gps
        option.setCoorType("bd09ll");//设置坐标类型
        option.setAddrType("all");//设置地址信息，仅设置为“all”时有地址信息，默认无地址信息
        // With 1000 ms the client reports periodically, so MyLocationListener runs about once a
        // second while started.
        option.setScanSpan(1000);//设置定位模式，小于1秒则一次定位;大于等于1秒则定时定位

        // Heading updates only flow after startMyLocationOrientation; until then mCurrentX keeps
        // its initial 100.0f.
        orientationListener = new OrientationListener(context);
    }

    private void addListener() {
        //定位
        mLocClient.registerLocationListener(myLocationListener);
        // Routes heading changes into mCurrentX, which every later location fix uses as its
        // direction.
        orientationListener.setmOnOrientationListener(myOrientationListener);
        // Options are applied before any start, so the first fix already uses GPS, bd09ll
        // coordinates and the one-second interval.
        mLocClient.setLocOption(option);
    }

    /**
     * 设置marker点击事件
     * @param listener
     */
    public void setMarkerClick(BaiduMap.OnMarkerClickListener listener) {
        // A null listener is only logged, so this method cannot be used to clear a listener
        // already set.
        if (myBaiduMap == null || listener == null) {
            Log.e(TAG, "myBaiduMap == null || listener == null");
        } else {
            myBaiduMap.setOnMarkerClickListener(listener);
        }
    }

    public void setOnMapStatusChangeListener(BaiduMap.OnMapStatusChangeListener listener) {
        if (myBaiduMap == null || listener == null) {
            Log.e(TAG, "myBaiduMap == null || listener == null");
        } else {
            myBaiduMap.setOnMapStatusChangeListener(listener);
        }
    }

    /**
     * 设置地图显示类型(0 2D普通地图类型  1 不显示地图类型 2 2D卫星地图类型  3 显示实时交通图（ 路况信息）)
     * @param tag 要设置的地图显示类型
     */
    public void setMapType(int tag) {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }
        // TRAFFIC_MAP turns on the traffic layer on top of whatever base type is current, and no
        // branch here turns it off again, so a later NORMAL_MAP keeps traffic shown; unknown tags
        // fall back to the normal map.
        switch (tag) {
            case NORMAL_MAP:
                myBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
                break;
            case NONE_MAP:
                myBaiduMap.setMapType(BaiduMap.MAP_TYPE_NONE);
                break;
            case SATELLITE_MAP:
                myBaiduMap.setMapType(BaiduMap.MAP_TYPE_SATELLITE);
                break;
            case TRAFFIC_MAP:
                myBaiduMap.setTrafficEnabled(true);
                break;
            default:
                myBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        }
    }

    /**
     * 设置我的位置显示类型
     * @param tag 要设置的我的位置显示类型
     */
    public void setMyLocationType(int tag) {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }
        // The location layer is switched on for every tag, including a CUSTOM call made before any
        // custom icon exists.
        myBaiduMap.setMyLocationEnabled(true);
        switch (tag) {
            case LOCATION_MODE_FOLLOWING:
                myBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.FOLLOWING, true, null));
                break;
            case LOCATION_MODE_NORMAL:
                myBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
                break;
            case LOCATION_MODE_COMPASS:
                myBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.COMPASS, true, null));
                break;
            case LOCATION_MODE_CUSTOM:
                // CUSTOM depends on an earlier addMyLocationMarker; without it the previous
                // location setup stays as it was.
                if (myLocationMarkerImg != null) {
                    myBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, myLocationMarkerImg));
                }
                break;
            default:
                myBaiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));
        }
    }

    /**
     * 比例尺开关
     * @param tag
     */
    public void showScaleControl(boolean tag) {
        if (myMapView == null) {
            Log.e(TAG, "myMapView == null");
        } else {
            myMapView.showScaleControl(tag);
        }
    }

    /**
     * 缩放按钮开关
     * @param tag
     */
    public void showDefaultZoomControls(boolean tag) {
        if (myMapView == null) {
            Log.e(TAG, "myMapView == null");
        } else {
            myMapView.showZoomControls(tag);
        }
    }

    /**
     * 设置地图旋转手势开关
     * @param tag true允许旋转, false禁启用旋转
     */
    public void setRotateGesturesEnabled(boolean tag) {
        if (uiSettings == null) {
            Log.e(TAG, "uiSettings == null");
        } else {
            uiSettings.setRotateGesturesEnabled(tag);
        }
    }

    /**
     * 设置指南针开关
     * @param tag  true 显示指南针, false 不显示指南针
     */
    public void setCompassEnabled(boolean tag) {
        if (uiSettings == null) {
            Log.e(TAG, "uiSettings == null");
        } else {
            uiSettings.setCompassEnabled(tag);
        }
    }

    /**
     * 设置所有手势
     * @param tag true允许地图手势 false禁用地图手势
     */
    public void setAllGesturesEnabled(boolean tag) {
        if (uiSettings == null) {
            Log.e(TAG, "uiSettings == null");
        } else {
            uiSettings.setAllGesturesEnabled(tag);
        }
    }

    /**
     * 设置滑动手势开关
     * @param tag  true 允许滑动手势，false 禁止滑动手势
     */
    public void setScrollEnabled(boolean tag) {
        if (uiSettings == null) {
            Log.e(TAG, "uiSettings == null");
        } else {
            uiSettings.setScrollGesturesEnabled(tag);
        }
    }

    /**
     * 设置俯视手势开关
     * @param tag true可用 false禁用
     */
    public void setOverlookingGesturesEnabled(boolean tag) {
        if (uiSettings == null) {
            Log.e(TAG, "uiSettings == null");
        } else {
            uiSettings.setOverlookingGesturesEnabled(tag);
        }
    }


    /**
     * 设置缩放比例
     *  缩放级别范围为3-21级
     * @param zoom 缩放比例	(3 ~ 21）
     */
    public void setMapZoom(int zoom) {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }
        // The zoom is applied at once with setMapStatus, without animation, unlike setMaxMyMapZoom
        // which animates.
        MapStatus mapStatus = new MapStatus.Builder().zoom(zoom).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        myBaiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * 获取当前缩放比例
     * @return
     */
    public int getMapZoom() {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
        }
        // The float zoom is truncated by the cast, so a map at 17.8 reports 17.
        return (int) myBaiduMap.getMapStatus().zoom;
    }

    /**
     * Reads the truncated zoom and animates to one level below it, e.g. a map at 17.8 gives 17 and
     * then moves to 16.
     */
    public void setMaxMyMapZoom() {
        //获取缩放比例
        MapStatus sta = new MapStatus.Builder().zoom(getMapZoom() - 1).build();
        MapStatusUpdate m = MapStatusUpdateFactory.newMapStatus(sta);
        myBaiduMap.animateMapStatus(m);
    }

    /**
     * 地图缩放 +1 或 -1
     * @param tag 0 +1 1 -1
     */
    public void updateZoom(int tag) {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }
        // Worked cases: at 20.6 the truncated value is 20, ZOOM_ADD makes 21; at 21, ZOOM_ADD
        // makes 22, which is capped back to 21. Any other tag leaves the truncated value and
        // re-applies it, snapping 17.8 down to 17.
        int mZoom = getMapZoom();
        if (tag == ZOOM_ADD) {
            mZoom ++;
        } else if(tag == ZOOM_REDUCE) {
            mZoom --;
        }
        if (mZoom > 21) mZoom = 21;
        setMapZoom(mZoom);
    }

    /**
     * 更新地图中心位置
     * @param longitude 经度
     * @param latitude 纬度
     * @param zoom 缩放比例 (3 - 21)
     */
    public void updateMiddleLocation(double longitude, double latitude, int zoom) {
        // LatLng takes latitude first, the reverse of this method's parameter order; every method
        // here that builds a LatLng from separate values follows the same swap.
        LatLng latLng = new LatLng(latitude, longitude);
        MapStatus mapStatus = new MapStatus.Builder().target(latLng).zoom(zoom).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
            return;
        }
        myBaiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * 添加一个图标
     * @param longitude 经度
     * @param latitude  纬度
     * @param resId R.drawable 资源id
     * @return
     */
    public Marker addMarker(double longitude, double latitude, @DrawableRes int resId) {
        Marker marker = null;
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
        } else {
            LatLng latLng = new LatLng(latitude, longitude);
            // Uses the shared cache, so adding many markers with the same drawable decodes it only
            // once.
            BitmapDescriptor markerImg = findBitmap(resId);

            if (markerImg == null) {
                Log.e(TAG, "markerImg == null");
            } else {
                // A flat marker anchored at the icon centre, so the image's middle sits exactly on
                // the coordinate.
                OverlayOptions overlayOption = new MarkerOptions()
                        .flat(true)
                        .anchor(0.5f, 0.5f)
                        .icon(markerImg).position(latLng);
                marker = (Marker) myBaiduMap.addOverlay(overlayOption);
            }
        }
        // Null when the map or the image is missing, so callers must check before using the
        // marker.
        return marker;
    }

    /**
     * 添加自定义位置图标
     * @param resId
     */
    public void addMyLocationMarker(@DrawableRes int resId) {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
        } else {
            // Only stores the icon; it takes effect when setMyLocationType(LOCATION_MODE_CUSTOM)
            // is called afterwards.
            myLocationMarkerImg = findBitmap(resId);
        }
    }

    /**
     * 添加多个图标
     * @param latLngs 坐标点
     * @param resIds R.drawable 资源id列表
     * @return
     */
    public List<Marker> addMarkers(List<LatLng> latLngs, List<Integer> resIds) {
        List<Marker> markers = null;
        // Null inputs, or points with no ids, give a null result; an empty point list with an
        // empty id list passes and returns an empty list.
        if (latLngs == null || latLngs.size() < 0 || resIds == null || (resIds.size() <= 0 && latLngs.size() > 0)) {
            Log.e(TAG, "latLngs == null");
        } else {
            if (myBaiduMap == null) {
                Log.e(TAG, "myBaiduMap == null");
            } else {
                markers = new ArrayList<Marker>();
                for (int i = 0; i < latLngs.size(); i++) {
                    LatLng latLng = latLngs.get(i);
                    int resId;
                    // When there are fewer resource ids than points, the last id is reused for the
                    // remaining points. For example, with 3 points and ids [a, b], the points get
                    // a, b, b. An empty id list with points present is rejected above.
                    if (i >= resIds.size()) {
                        resId = resIds.get(resIds.size() - 1);
                    } else {
                        resId = resIds.get(i);
                    }
                    BitmapDescriptor markerImg = findBitmap(resId);
                    if (markerImg == null) {
                        Log.e(TAG, "markerImg == null");
                    } else {
                        OverlayOptions overlayOption = new MarkerOptions()
                                .flat(true)
                                .anchor(0.5f, 0.5f) //图标中心为锚点
                                .icon(markerImg).position(latLng);
                        Marker marker = (Marker) myBaiduMap.addOverlay(overlayOption);
                        // The title is the point's index in latLngs, e.g. "2" for the third point;
                        // when an earlier image fails, that marker is left out of the returned
                        // list, so a marker's list position and its title can differ.
                        marker.setTitle(i + "");
                        markers.add(marker);
                    }
                }
            }
        }
        return markers;
    }

    /**
     * 获取缓存的图片或图片缓存
     * @param resId R.drawable 资源id
     * @return
     */
    private BitmapDescriptor findBitmap(@DrawableRes int resId) {
        // Lazy creation lets every marker method call this without a separate setup step.
        if (markerImgsMap == null) {
            markerImgsMap = new HashMap<>();
        }
        BitmapDescriptor markerImage;
        if (markerImgsMap.get(resId) != null) {
            markerImage = markerImgsMap.get(resId);
        } else {
            markerImage = BitmapDescriptorFactory.fromResource(resId);
            if (markerImage == null) {
                Log.e(TAG, "markerImg == null");
                markerImage = null;
            } else {
                // Only successful decodes are stored, so a failing id is retried on each call;
                // cached descriptors stay after removeAll clears the overlays.
                markerImgsMap.put(resId, markerImage);
            }
        }
        return markerImage;
    }

    /**
     * 添加多个图标
     * @param mapPoints 坐标点列表
     * @param resId R.drawable 资源id
     * @return 添加成功得maker列表
     */
    public List<Marker> addMarkers(List<MapPoint> mapPoints, @DrawableRes int resId) {
        List<Marker> markers = null;
        // An empty or null list gives null rather than an empty list, unlike the id-list overload
        // above.
        if (mapPoints == null || mapPoints.size() <= 0) {
            Log.e("setMarkers", "latLngs == null");
        } else {
            if (myBaiduMap == null) {
                Log.e(TAG, "myBaiduMap == null");
            } else {
                // One descriptor serves every point; if it cannot be made, no marker is added and
                // the result stays null.
                BitmapDescriptor markerImage = findBitmap(resId);
                if (markerImage == null) {
                    Log.e(TAG, "markerImage == null");
                } else {
                    markers = new ArrayList<>();
                    for(MapPoint mapPoint : mapPoints) {
                        LatLng latLng = new LatLng(mapPoint.getLatitude(), mapPoint.getLongitude());
                        // The anchor sits at 20% of the icon's width and height from its top-left
                        // corner, unlike the centred anchor the other drawable-based methods use.
                        OverlayOptions overlayOption = new MarkerOptions()
                                .flat(true)
                                .anchor(.2f, .2f)
                                .icon(markerImage).position(latLng);
                        Marker marker = (Marker) myBaiduMap.addOverlay(overlayOption);
                        // The title holds the device id as text, so a marker click listener can
                        // tell which MapPoint was tapped.
                        marker.setTitle(mapPoint.getDevId() + "");
                        markers.add(marker);
                    }
                }
            }
        }
        return markers;
    }

    /**
     *
     * 添加多个图标
     * @param mapPoints
     * @return
     */
    public List<Marker> addMarkers(List<MapPoint> mapPoints) {
        List<Marker> markers = null;
        if (mapPoints == null || mapPoints.size() <= 0) {
            Log.e("setMarkers", "latLngs == null");
        } else {
            if (myBaiduMap == null) {
                Log.e(TAG, "myBaiduMap == null");
            } else {
                markers = new ArrayList<>();
                for(MapPoint mapPoint : mapPoints) {
                    LatLng latLng = new LatLng(mapPoint.getLatitude(), mapPoint.getLongitude());

                    // Each point inflates its own view and gets its own descriptor, outside the
                    // cache, because the caption text differs per point.
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View makerView = inflater.inflate(R.layout.maker_view, null);
                    TextView makerTitletxt = (TextView) makerView.findViewById(R.id.txt_maker_title);
                    // A null or empty caption hides the text view, so the marker shows without a
                    // label instead of a blank one.
                    if (mapPoint.getDevCaption() == null || "".equals(mapPoint.getDevCaption())) {
                        makerTitletxt.setVisibility(GONE);
                    } else {
                        makerTitletxt.setText(mapPoint.getDevCaption() + "");
                    }
                    // The descriptor is made from the view as it stands here, so later changes to
                    // makerView do not reach the marker.
                    BitmapDescriptor descriptor =  BitmapDescriptorFactory.fromView(makerView);

                    // 构建MarkerOption，用于在地图上添加Marker
                    MarkerOptions markerOptions = new MarkerOptions()
                            .position(latLng)
                            .icon(descriptor)
                            .zIndex(9)
                            .draggable(true);

                    // These markers use zIndex 9 and can be dragged, unlike the flat drawable
                    // markers added by the other methods.
                    Marker marker = (Marker) myBaiduMap.addOverlay(markerOptions);
                    marker.setTitle(mapPoint.getDevId() + "");
                    markers.add(marker);
                }
            }
        }
        return markers;
    }

    /**
     * The marker must be non-null; the new image comes from the shared cache, and a failed decode
     * leaves the old icon in place.
     */
    public void updateMarkerImg(Marker marker, @DrawableRes int resId) {
        BitmapDescriptor markerImg = findBitmap(resId);
        if (markerImg == null) {
            Log.e(TAG, "markerImg == null");
        } else {
            marker.setIcon(markerImg);
        }
    }

    /**
     * 移除自定义标记符
     * @param maker
     */
    public void removeMarker(Marker maker) {
        if (maker == null) {
            Log.e(TAG, "maker == null");
        } else {
            maker.remove();
        }
    }

    /**
     * 移除自定义标记符list
     * @param markers
     */
    public void removeMarkers(List<Marker> markers) {
        if (markers == null) {
            Log.e(TAG, "markers == null");
        } else {
            for(Marker marker : markers) {
                if (marker != null) {
                    marker.remove();
                }
            }
        }
    }

    /**
     * 清除所有图层
     */
    public void removeAll() {
        if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
        } else {
            // Clears every overlay on the map, including those not added through this class, while
            // the bitmap cache and location state are kept.
            myBaiduMap.clear();
        }
    }

    /**
     * 根据点画线
     */
    public Polyline drawLine(List<LatLng> mPoints, @ColorRes int colorId, int width) {
        Polyline polyline = null;
        // A polyline needs at least two points; fewer, or a null list, gives a null result.
        if (mPoints == null || mPoints.size() < 2) {
            Log.e(TAG, "mPoints == null");
        } else {
            if (myBaiduMap == null) {
                Log.e(TAG, "myBaiduMap == null");
            } else {
                //构建用户绘制折线的Option对象
                OverlayOptions overlayOptions = new PolylineOptions()
                        .width(width)
                        .color(context.getResources().getColor(colorId))
                        .points(mPoints);
                //在地图上添加折线Option，用于显示
                polyline = (Polyline) myBaiduMap.addOverlay(overlayOptions);
            }
        }
        return polyline;
    }

    /**
     * 移除地图上的Polyline
     * @param polyline 要移除的Polyline
     */
    public void removeLine(Polyline polyline) {
        // Logged at info rather than error level, unlike the other null checks here.
        if (polyline == null) {
            Log.i(TAG, "polyline == null");
        } else {
            polyline.remove();
        }
    }

    /**
     * 定位
     * @param tag 是否需要初次定位
     */
    public void initMyLocation(boolean tag) {
        // After onDestory the client is null, so this only logs; the component must be recreated
        // to locate again.
        if (mLocClient == null) {
            Log.e(TAG, "mLocClient == null");
        } else {
            // 开始定位
            if (!mLocClient.isStarted())
                mLocClient.start();
            // Set after start so the next fix recentres the map; calling with false on a running
            // client does not stop it, it only skips the recentring.
            firstLocation = tag;
        }
    }

    /**
     * 移动到我的位置
     */
    public void toMyLocation() {
        // Nothing happens until the first fix has set myLocationLatLng.
        if (mLocClient == null || myLocationLatLng == null) {
            Log.e(TAG, "mLocClient == null");
        } else {
            // Always moves to the fixed zoom of 18, whatever the current zoom.
            updateMiddleLocation(myLocationLatLng.longitude,myLocationLatLng.latitude, zoom);
        }
    }

    /**
     * 开启自定义传感器位置
     */
    public void startMyLocationOrientation() {
        // Must be called for the location direction to follow the device; onDestory stops it.
        orientationListener.start();
    }

    /**
     * 显示弹窗
     * @param view
     * @param position
     * @param toBottomMargin
     */
    public void showInfoWindow(View view, LatLng position, int toBottomMargin) {
        if (view == null) {
            Log.e(TAG, "view == null");
        } else if (myBaiduMap == null) {
            Log.e(TAG, "myBaiduMap == null");
        } else {
            // toBottomMargin is passed as the InfoWindow's y offset, placing the view that far
            // from the anchored position.
            InfoWindow mInfoWindow = new InfoWindow(view, position, toBottomMargin);
            myBaiduMap.showInfoWindow(mInfoWindow);
        }
    }

    /**
     * Null until the first fix; afterwards it holds the most recent fix, updated about once a
     * second.
     */
    public LatLng getMyLocationLatLng() {
        return myLocationLatLng;
    }

    public void onPause() {
        if (myMapView != null) {
            myMapView.onPause();
        }
    }

    public void onResume() {
        if (myMapView != null) {
            myMapView.onResume();
        }
    }

    /**
     * The location layer is turned off before the map view is destroyed; the client is stopped and
     * nulled so later initMyLocation and toMyLocation calls only log.
     */
    public void onDestory() {
        firstLocation = false;
        if (myBaiduMap != null) {
            myBaiduMap.setMyLocationEnabled(false);
        }
        if (myMapView != null) {
            myMapView.onDestroy();
        }
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient = null;
        }
        if (orientationListener != null) {
            orientationListener.stop();
        }
    }

    //自定义传感器监听事件
    private float mCurrentX = 100.0f;
    /**
     * The heading written here is read by the next location fix as its direction, so the arrow
     * lags by up to one fix interval.
     */
    OrientationListener.OnOrientationListener myOrientationListener = new OrientationListener.OnOrientationListener() {
        @Override
        public void onOrientationChanged(float x) {
            mCurrentX = x;
        }
    };

    /**
     * An inner class so it can read and write the outer map, mCurrentX, myLocationLatLng and
     * firstLocation.
     */
    public class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null fix or missing map skips the update, keeping the previous position and the
            // firstLocation flag unchanged.
            if (bdLocation == null || myBaiduMap == null) {
                Log.e(TAG, "myBaiduMap == null");
            } else {
                //获得位置数据
                MyLocationData locationData = new MyLocationData.Builder().accuracy(0)//默认为0
                        .direction(mCurrentX)
                        .latitude(bdLocation.getLatitude())
                        .longitude(bdLocation.getLongitude()).build();

                // Stored before the map is updated, and read by toMyLocation and
                // getMyLocationLatLng.
                myLocationLatLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                //设置位置数据
                myBaiduMap.setMyLocationData(locationData);

                //第一次定位
                if (firstLocation) {
                    // Cleared before moving the camera, so only the first fix after
                    // initMyLocation(true) recentres; later fixes move the location marker without
                    // panning the map.
                    firstLocation = false;
                    //更新缩放比例
                    MapStatus mapStatus = new MapStatus.Builder().target(myLocationLatLng).zoom(zoom).build();
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
                    myBaiduMap.setMapStatus(mapStatusUpdate);
                }
            }
        }

        /**
         * The hotspot callback is required by the listener interface and its message is ignored
         * here.
         */
        @Override
        public void onConnectHotSpotMessage(String s, int i) {
        }
    }
}
