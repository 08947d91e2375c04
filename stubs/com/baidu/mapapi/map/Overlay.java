// Stand-in for the Baidu map SDK's Overlay (com.baidu.mapapi.map): something added to a BaiduMap.
package com.baidu.mapapi.map;

public class Overlay {

    BaiduMap map;
    boolean visible = true;
    int zIndex;

    public void remove() {
        if (map != null) map.removeOverlay(this);
        map = null;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
