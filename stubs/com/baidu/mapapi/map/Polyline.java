// Stand-in for the Baidu map SDK's Polyline (com.baidu.mapapi.map): a line overlay through points.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polyline extends Overlay {

    List<LatLng> points;
    int width;
    int color;
}
