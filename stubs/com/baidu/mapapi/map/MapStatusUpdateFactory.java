// Stand-in for the Baidu map SDK's MapStatusUpdateFactory (com.baidu.mapapi.map): makes MapStatusUpdates.
package com.baidu.mapapi.map;

public class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
