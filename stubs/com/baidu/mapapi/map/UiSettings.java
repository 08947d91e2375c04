// Stand-in for the Baidu map SDK's UiSettings (com.baidu.mapapi.map): which gestures and controls a map allows.
package com.baidu.mapapi.map;

public class UiSettings {

    boolean rotateGestures = true, compass = true, scrollGestures = true, overlookingGestures = true,
            zoomGestures = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        rotateGestures = scrollGestures = overlookingGestures = zoomGestures = enabled;
    }

    public void setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
    }

    public void setOverlookingGesturesEnabled(boolean enabled) {
        overlookingGestures = enabled;
    }
}
