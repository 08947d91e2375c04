/*
 * Wraps the Baidu location SDK: constructing an instance starts a LocationClient that reports
 * every 5 seconds in high-accuracy mode with GPS, address and direction enabled. Each report
 * updates the cached location and an approximate GPS latitude and longitude. initContext must run
 * before getInstance, which otherwise returns null. Getters return the latest cached values, which
 * are 0.0 (and a null address) before the first report arrives.
 */
package com.mobile.support.common.util;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;

public class BaidDuLocation {

    private double latitude = 0.0;
    private double longitude = 0.0;
    private BDLocation location = null;
    private static Context sContext;
    private static BaidDuLocation instance;


    public static BaidDuLocation getInstance() {
        return instance;
    }

    public static void initContext(Context context) {
        sContext = context;
        // sContext is already set when the constructor runs, so the constructor keeps this context
        // instead of switching to its application context.
        instance = new BaidDuLocation(context);
    }

    public BaidDuLocation(Context context) {
        if (sContext == null) {
            sContext = context.getApplicationContext();
        }
        getBaiduLoaction();
    }

    private void getBaiduLoaction() {
        LocationClient mLocationClient = new LocationClient(sContext);
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                onLocationChanged(location);
            }

            @Override
            public void onConnectHotSpotMessage(String s, int i) {
            }
        });
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式，高精度
        // bd09ll asks the SDK for Baidu latitude/longitude coordinates, which the callback later
        // shifts back toward GPS.
        option.setCoorType("bd09ll");

        // Requests a new fix about every 5000 ms; each one arrives through onLocationChanged.
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);//需要地址信息

        option.setNeedDeviceDirect(true);//需要设备方向结果

        option.setOpenGps(true);//使用gps

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式，高精度
        mLocationClient.setLocOption(option);

        mLocationClient.start();
    }

    private void onLocationChanged(BDLocation location) {
        if (location != null) {
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            this.location = location;

            // 按GPS->百度坐标的偏移量反推，得到近似的GPS坐标
            CoordinateConverter converter = new CoordinateConverter();
            converter.from(CoordinateConverter.CoordType.GPS);
            LatLng ll = new LatLng(lat, lon);
            converter.coord(ll);
            LatLng desLatLng = converter.convert();

            // The converter adds the GPS-to-Baidu offset d, so treating the Baidu point as GPS
            // gives lat + d, and 2 * lat - (lat + d) = lat - d. For example, if 30.000 converts to
            // 30.003, the stored latitude is 29.997.
            this.latitude = 2 * lat - desLatLng.latitude;
            this.longitude = 2 * lon - desLatLng.longitude;

        }

    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        // Null until the first report has been received.
        return location != null ? location.getAddress().address : null;
    }
}
