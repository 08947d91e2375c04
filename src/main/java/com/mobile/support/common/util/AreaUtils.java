/*
 * Keeps region state in the private AREA preferences: the chosen area code, a flag for whether to
 * prompt the user to pick a region, and a launch counter. getAreaByNet detects the region over the
 * network by resolving four relay host names and choosing the region whose address matches the
 * publish host's address. getArea returns -1 until setArea stores a non-negative code, and the
 * prompt flag reads -1 (prompt) until closeNotice stores 0. Every write uses commit, which blocks
 * until the value is stored.
 */
package com.mobile.support.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mobile.support.common.R;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class AreaUtils {
    public static final int MSG_WHAT_NOTICE = 21;
    public static final int MSG_WHAT_FINISH = 22;

    /**
     * Area codes are 1, 2 and 4 rather than consecutive; getNameCNByAreaCode names exactly these
     * three.
     */
    public static final int AREA_CHINA = 1;
    public static final int AREA_AMARICA = 2;
    public static final int AREA_EUROPE = 4;

    public static final String SERVER_ADDRESS_AMARICA = "us.relay-host.example";
    public static final String SERVER_ADDRESS_CHINA = "cn.relay-host.example";
    public static final String SERVER_ADDRESS_PUBLISH = "publish.relay-host.example";
    public static final String SERVER_ADDRESS_EUROPE = "eu.relay-host.example";

    /**
     * 获取本地设置的区域,-1:未设置
     */
    public static int getArea(Context activity) {
        SharedPreferences sp = activity.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        // -1 means no area has been stored yet.
        return sp.getInt("CODE", -1);
    }

    /**
     * 设置本地区域
     */
    public static boolean setArea(Context activity, int code) {
        boolean flag = false;
        // Negative codes are refused without writing, so -1 stays reserved for "unset"; 0 is
        // accepted. The return value tells whether a write happened.
        if (code >= 0) {
            SharedPreferences sp = activity.getSharedPreferences("AREA", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("CODE", code);
            editor.commit();
            flag = true;
        }

        return flag;
    }

    /**
     * @return 返回的int说明:1:中国;2:美国;4:欧洲;-1:出错未找到
     */
    public static int getAreaByNet(Context activity) {
        // Performs four blocking DNS lookups, and Android rejects network work on the main thread,
        // so this must run on a background thread.
        int result = -1;

        String P2P_SERVICE_IP_PUBLISH = AreaUtils.getInetAddress(SERVER_ADDRESS_PUBLISH).trim();
        String P2P_SERVICE_IP_United_States = AreaUtils.getInetAddress(SERVER_ADDRESS_AMARICA).trim();
        String P2P_SERVICE_IP_CHINA = AreaUtils.getInetAddress(SERVER_ADDRESS_CHINA).trim();
        String P2P_SERVICE_IP_FRANCE = AreaUtils.getInetAddress(SERVER_ADDRESS_EUROPE).trim();

        // A failed lookup yields an empty string, so an unresolved publish host leaves -1;
        // otherwise the US, Europe and China addresses are compared in that order and the first
        // match wins.
        if (!"".equals(P2P_SERVICE_IP_PUBLISH)) {
            if (P2P_SERVICE_IP_PUBLISH.equals(P2P_SERVICE_IP_United_States)) {
                result = AREA_AMARICA;
            } else if (P2P_SERVICE_IP_PUBLISH.equals(P2P_SERVICE_IP_FRANCE)) {
                result = AREA_EUROPE;
            } else if (P2P_SERVICE_IP_PUBLISH.equals(P2P_SERVICE_IP_CHINA)) {
                result = AREA_CHINA;
            }
        }

        return result;
    }

    /**
     * Returns the resolved address as text, or an empty string when the name cannot be resolved;
     * only UnknownHostException is caught.
     */
    public static String getInetAddress(String host) {
        String IPAddress = "";
        try {
            InetAddress ReturnStr1 = InetAddress.getByName(host);
            IPAddress = ReturnStr1.getHostAddress();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }
        return IPAddress;
    }

    /**
     * 是否需要提示用户选择区域
     */
    public static boolean shouldNotice(Context activity) {
        SharedPreferences sp = activity.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        // A missing key reads as -1, so a fresh install prompts until closeNotice runs.
        return sp.getInt("NOTICE", -1) == -1;
    }

    /**
     * 关闭提示用户选择区域
     */
    public static void closeNotice(Context activity) {
        SharedPreferences sp = activity.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("NOTICE", 0);
        editor.commit();
    }

    /**
     * 打开提示用户提示区域
     */
    public static void openNotice(Context activity) {
        SharedPreferences sp = activity.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("NOTICE", -1);
        editor.commit();

    }

    /**
     * 根据区域码获取区域名称
     */
    public static String getNameCNByAreaCode(Context activity, int areaCode) {
        // Any code other than 1, 2 or 4, including the unset -1, gives an empty name.
        String name = "";
        switch (areaCode) {
            case AREA_AMARICA:
                name = activity.getResources().getString(R.string.area_notice_area_amarica);
                break;
            case AREA_CHINA:
                name = activity.getResources().getString(R.string.area_notice_area_china);
                break;
            case AREA_EUROPE:
                name = activity.getResources().getString(R.string.area_notice_area_europe);
                break;
        }
        return name;
    }

    /**
     * 获取apk启动次数
     */
    public static int startUpTimes(Context activity) {
        SharedPreferences sp = activity.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        return sp.getInt("TIMES", 0);
    }

    /**
     * 更新apk启动次数
     */
    public static void startUpTimesAdd(Context activity) {
        SharedPreferences sp = activity.getSharedPreferences("AREA", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // Adds one to the stored count, e.g. 0 becomes 1 on the first launch.
        editor.putInt("TIMES", startUpTimes(activity) + 1);
        editor.commit();
    }

}
