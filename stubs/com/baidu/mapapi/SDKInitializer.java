// Stand-in for the Baidu map SDK's SDKInitializer (com.baidu.mapapi): keeps the application context the map
// stand-ins load their resources with.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
