/*
 * Maps string route keys to Activity classes so screens can be opened by name rather than by class
 * reference. init registers the two built-in keys, register adds more, and getIntent looks a key
 * up and builds an explicit Intent. A key resolves only after registration, so init or register
 * must run before getIntent. The map is static and unsynchronized, shared by the whole process.
 */
package com.mobile.support.common.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.mobile.support.common.view.FlashActivity;
import com.mobile.support.common.view.IntroductionActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 应用各个activity路由工具类
 */

public class TRouter {
    /**
     * Keys are stored trimmed, and the first class registered for a key stays.
     */
    private static Map<String, Class<? extends Activity>> activityMap = new HashMap<>();

    /**
     * Throwing here blocks instantiation even through reflection; only the static methods are
     * meant to be used.
     */
    private TRouter(){
        throw new RuntimeException("this class can not be create!!");
    }

    /**
     * 初始化加载路由
     */
    public static void init(){
        register("common.flash",FlashActivity.class);
        register("common.introduction",IntroductionActivity.class);
    }

    /**
     * 全局唯一的注册方法(注册某个路径及其对应的activity)
     * @param key 对应的路径
     * @param activity 对应的activity
     * @return 是否注册成功(true:注册成功 false:注册失败)
     */
    public static boolean register(String key, Class<? extends Activity> activity){
        boolean result = false;
        if (key != null && !key.trim().isEmpty() && activity != null) {
            // Existing keys are never overwritten: registering "common.flash" a second time keeps
            // the first class and returns false.
            if (activityMap.get(key.trim()) == null) {
                activityMap.put(key.trim(),activity);
                result = true;
            }
        }
        return result;
    }

    /**
     * 获得路径对应的intent对象(若没有注册路径，则返回null)
     * @param context 上下文环境
     * @param target 路径
     * @return 与路径相关联的intent
     */
    public static Intent getIntent(Context context, String target){
        Intent intent = null;
        // Yields null for a null context, a null or blank target, or an unregistered key, so
        // callers must check before starting an activity.
        if (context != null && target != null && !target.trim().isEmpty()) {
            Class<? extends Activity> activityClass = activityMap.get(target.trim());
            if (activityClass != null) {
                intent = new Intent(context,activityClass);
            }
        }
        return intent;
    }
}
