// Stand-in for Umeng share's UMShareAPI (com.umeng.socialize, not served): the app only obtains the instance,
// which is bound to the application context.
package com.umeng.socialize;

import android.content.Context;

public class UMShareAPI {

    private static UMShareAPI sInstance;
    private final Context context;

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) sInstance = new UMShareAPI(context);
        return sInstance;
    }
}
