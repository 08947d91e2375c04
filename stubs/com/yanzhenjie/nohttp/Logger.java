// Replacement for NoHttp's Logger (com.yanzhenjie.nohttp): debug switch and tag for the replacement's log lines.
package com.yanzhenjie.nohttp;

import android.util.Log;

public class Logger {

    private static boolean sDebug;
    private static String sTag = "NoHttp";

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void setTag(String tag) {
        sTag = tag;
    }

    static void d(String msg) {
        if (sDebug) Log.d(sTag, msg);
    }
}
