/*
 * Keeps a single on/off flag for showing the watermark, under the key "water_makers" in the
 * private preferences file "water_maker_map".
 */
package com.mobile.support.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.wiget.util.L;

public class WaterMarkForModuleUtil {
    //从sp里获取存的值
    public static boolean getWaterMaker(Context context) {
        // A null context is logged and gives false, the same as an unset flag.
        if (context == null) {
            L.e("context == null");
            return false;
        }
        SharedPreferences sp = context.getSharedPreferences("water_maker_map", Context.MODE_PRIVATE);
        return sp.getBoolean("water_makers", false);
    }
    //保存水印显示状态
    public static void setWaterMaker(Context context, boolean  watermaker) {
        SharedPreferences sp = context.getSharedPreferences("water_maker_map", Context.MODE_PRIVATE);
        // commit() writes synchronously before returning.
        sp.edit().putBoolean("water_makers", watermaker).commit();
    }
}
