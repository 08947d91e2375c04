// Stand-in for Umeng common's UMConfigure (com.umeng.commonsdk): the served AAR (com.umeng.umsdk:common:9.8.9)
// fails JVM bytecode verification (VerifyError: classes without stack map frames), so it can't run under
// Robolectric. No statistics are sent; init keeps the device type and push secret it was given.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    private static Context sContext;
    private static int sDeviceType;
    private static String sPushSecret;

    public static void init(Context context, int deviceType, String pushSecret) {
        sContext = context.getApplicationContext();
        sDeviceType = deviceType;
        sPushSecret = pushSecret;
    }
}
