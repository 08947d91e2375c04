/*
 * Sets the JPush alias for the signed-in user through one process-wide instance. Both register
 * methods first resume a stopped push service and clear its notifications, then derive the alias
 * with JPushAliasUtils.zipAlias. registerJPush calls setAlias directly, while registerYLJPush
 * posts the alias to mHandler, which calls setAlias in handleMessage. Callback gets every setAlias
 * result. On code 6002 it posts the same alias back to mHandler after 60 seconds, so a timed-out
 * alias is retried for as long as 6002 keeps coming back. unregisterJPush passes an empty alias
 * through the same callback.
 */
package com.mobile.widget.yl.jpush;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.mobile.support.common.po.PTUser;
import com.mobile.wiget.util.L;

import java.util.Set;

/**
 * PT平台 JPRush推送控制器
 */
public class PT_JPushController {
    /**
     * Holds the first instance created; later getInstance calls ignore their context argument.
     */
    public static PT_JPushController instace;
    private Context context;
    private Callback callback;
    private static final int MSG_SET_ALIAS = 1001;


    private PT_JPushController(Context context) {
        this.context = context;
        callback = new Callback();
    }

    /**
     * Lazily creates the instance without locking, keeping the context passed by the first caller.
     */
    public static PT_JPushController getInstance(Context context) {
        if (instace == null) {
            instace = new PT_JPushController(context);
        }
        return instace;
    }

    /**
     * 注册JPRush
     *
     * @param platform
     * @param userName
     */
    public void registerJPush(String platform, String userName) {
        //停止推送服务之后，如果需要再次开启服务，需要先调用resumePush
        if (JPushInterface.isPushStopped(context)) {
            JPushInterface.resumePush(context);
            JPushInterface.clearAllNotifications(context);
        }
        String alias = JPushAliasUtils.zipAlias(platform, userName);
        L.d("registerJPush>>>alias=" + alias);
        JPushInterface.setAlias(context, alias, callback);
    }

    /**
     * 注册JPRush
     *
     * @param platform
     * @param pTUser
     */
    public void registerYLJPush(String platform, PTUser pTUser) {
        // A null or empty user name makes this a no-op, so no alias is set and the push state is
        // left untouched.
        if (pTUser.getUserName() != null && !"".equals(pTUser.getUserName())) {
            //停止推送服务之后，如果需要再次开启服务，需要先调用resumePush
            if (JPushInterface.isPushStopped(context)) {
                JPushInterface.resumePush(context);
                JPushInterface.clearAllNotifications(context);
            }
            String alias = JPushAliasUtils.zipAlias(platform, pTUser.getUserName());
            L.d("registerJPush>>>alias=" + alias);
            // Sends the alias through mHandler, so setAlias runs on the handler's looper thread
            // rather than inline in the caller.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
        }
    }

    /**
     * 注销JPRush
     */
    public void unregisterJPush() {
        JPushInterface.setAlias(context, "", callback);
    }


    private class Callback implements TagAliasCallback {
        @Override
        public void gotResult(int responseCode, String alias, Set<String> tags) {
            switch (responseCode) {
                case 0:
                    L.d("JPushController>>>TagAliasCallback>>>gotResult>>>responseCode==0,register success!");
                    break;
                case 6002:
                    // 6002--timeout，60秒后重新设置alias
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 60 * 1000);
                    break;
                // Code 6012 is ignored without logging, unlike the default branch.
                case 6012:
                    break;
                default:
                    L.d("JPushController>>>TagAliasCallback>>>gotResult>>>responseCode=" + responseCode);
                    break;
            }
        }
    }

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the controller; each MSG_SET_ALIAS message carries the alias string in obj.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_SET_ALIAS:
                    JPushInterface.setAlias(context, (String) msg.obj, callback);
                    break;
                default:
                    break;
            }
        }
    };
}
