/*
 * Sets up the app process at startup. The base-class init runs in every process, and everything
 * else runs only in the main process. There it prepares location, the HTTP client, alarm sound,
 * maps, sharing, analytics and crash reporting, copies bundled config assets into the app
 * directory, and maps route keys to screens. A foreground listener registers again with the server
 * whenever a logged-in user returns. Activity lifecycle callbacks keep a count of started
 * activities, which isAppFront reads. getConfig turns a JSON file holding ip and port into a base
 * URL.
 */
package com.mobile.scps;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.mobile.scps.login.PT_MfrmLoginController;
import com.mobile.scps.main.MfrmYLMainActivity;
import com.mobile.scps.remoteplay.RemotePlayActivity;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.router.TRouter;
import com.mobile.support.common.util.AppUtils;
import com.mobile.support.common.util.BaidDuLocation;
import com.mobile.support.common.util.OnFrontUtil;
import com.mobile.support.common.util.RegistCmsSeverUtils;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.widget.face.MfrmFaceAlarmDetailsController;
import com.mobile.widget.pd.business.sound.AlarmSoundUtil;
import com.mobile.wiget.util.L;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.UMShareAPI;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.URLConnectionNetworkExecutor;
import com.yanzhenjie.nohttp.cache.DBCacheStore;
import com.yanzhenjie.nohttp.cookie.DBCookieStore;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class AppApplication extends InitApplication {


    private static final String TAG = "JPush";

    @Override
    public void onCreate() {
        super.onCreate();
        // This runs before the process check, so every process of the app gets the base-class
        // initialization with the raw resource passed here.
        doInit(this, R.raw.easycloud);
        String processName = AppUtils.getProcessName(this, android.os.Process.myPid());
        // Application.onCreate runs once for each process the app starts, so the name comparison
        // keeps the SDK setup, the route table and the activity counter to the main process; in
        // any other process mActivityCount stays 0 and isAppFront returns false.
        if (getPackageName().equals(processName)) {//判断是否在主进程中初始化
            //百度地址初始化
            BaidDuLocation.initContext(this);
            initNoHttp();
            AlarmSoundUtil.init(this);
            // Copies the asset folder config into APP_PATH plus config/. A file that already
            // exists there is kept, so a changed asset does not replace an earlier copy.
            copyFilesFassets(this, "config", CommonMacro.APP_PATH + "config/");
            SDKInitializer.initialize(getApplicationContext());
            // Each time the app comes back to the foreground, a logged-in session is registered
            // with the server again; with no login nothing is sent.
            OnFrontUtil.listenOnFront(this, new OnFrontUtil.OnFrontCallback() {
                @Override
                public void onFront() {
                    if (isIsAlreadyLogin()) {
                        RegistCmsSeverUtils.registServer(getApplicationContext());
                    }
                }
            });
            UMShareAPI.get(this);
            UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE, null);
            //bugly
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            // Only start and stop change the counter; the other callbacks just log.
            registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle bundle) {
                    Log.d(TAG, "onActivityCreated");
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    Log.d(TAG, "onActivityStarted");
                    // Start and stop come in pairs for each activity, so the count equals the
                    // number of started activities. When a new screen starts before the previous
                    // one stops, the count goes 1, 2, 1 and never touches 0 in between.
                    mActivityCount++;
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    Log.d(TAG, "onActivityResumed");
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    Log.d(TAG, "onActivityPaused");
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    Log.d(TAG, "onActivityStopped");
                    mActivityCount--;
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
                    Log.d(TAG, "onActivitySaveInstanceState");
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    Log.d(TAG, "onActivityDestroyed");
                }
            });
            // Each route key maps to a screen class, so other modules can open these screens by
            // name through the router.
            TRouter.register("yl_login",PT_MfrmLoginController.class);
            TRouter.register("scps_alarm", RemotePlayActivity.class);
            TRouter.register("yl_main", MfrmYLMainActivity.class);
            TRouter.register("facealarm_detail", MfrmFaceAlarmDetailsController.class);
        }
    }

    /**
     * Mirrors an asset path into the file system recursively. A name with children is treated as a
     * directory, created and walked; a name with no children is copied as a file. Each recursive
     * call has its own catch, so an error only skips that one entry, and its siblings are still
     * copied.
     */
    private void copyFilesFassets(Context context, String oldPath, String newPath) {
        try {
            String[] fileNames = context.getAssets().list(oldPath);
            // AssetManager.list returns an empty array for a plain file, which is how a leaf is
            // told apart from a directory. An empty asset directory also lands in the file branch,
            // where open throws and the catch below handles it.
            if (fileNames.length > 0) {
                File file = new File(newPath);
                // mkdir creates only the last level, so the parent path must already exist. If it
                // does not, writing each file under it throws and that file is skipped.
                file.mkdir();
                for (String fileName : fileNames) {
                    copyFilesFassets(context, oldPath + "/" + fileName, newPath + "/"
                            + fileName);
                }
            } else {
                File file = new File(newPath);
                if (!file.exists()) {
                    InputStream is = context.getAssets().open(oldPath);
                    FileOutputStream fos = new FileOutputStream(new File(newPath));
                    byte[] buffer = new byte[1024];
                    int byteCount = 0;
                    // Copies in 1024-byte chunks until read returns -1. Only byteCount bytes of
                    // each chunk are written, so a short final chunk adds no stale bytes.
                    while ((byteCount = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, byteCount);
                    }
                    fos.flush();
                    is.close();
                    fos.close();
                } else {
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String getConfig(String strFilePath) {
        String strIP = null;
        try {
            File file = new File(strFilePath);
            if (null == file) {
                L.e("file == null");
                return null;
            }
            FileInputStream fileInputStream = new FileInputStream(file);
            if (null == fileInputStream) {
                L.e("fileInputStream == null");
                return null;
            }
            InputStreamReader inputStreamReader = new InputStreamReader(fileInputStream, "UTF-8");
            if (null != inputStreamReader) {
                BufferedReader bufferReader = new BufferedReader(inputStreamReader);
                String line;
                StringBuilder builder = new StringBuilder();
                // Lines are joined with no separator. JSON tolerates this, because line breaks
                // between tokens are only whitespace.
                while ((line = bufferReader.readLine()) != null) {
                    builder.append(line);
                }
                bufferReader.close();
                inputStreamReader.close();
                fileInputStream.close();
                JSONObject jsonObject = new JSONObject(builder.toString());
                String ip = jsonObject.optString("ip");
                String port = jsonObject.optString("port");
                strIP = "http://" + ip + ":" + port;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return strIP;
    }


    /**
     * Configures the global HTTP client with 10 000 ms connect and read timeouts, the response
     * cache and cookie store both switched off, and requests run over the platform URLConnection.
     */
    private void initNoHttp() {
        Logger.setDebug(false);
        Logger.setTag("NoHttpSample");
        NoHttp.initialize(this, new NoHttp.Config()
                .setConnectTimeout(10 * 1000)
                .setReadTimeout(10 * 1000)
                .setCacheStore(
                        new DBCacheStore(this).setEnable(false)
                )
                .setCookieStore(
                        new DBCookieStore(this).setEnable(false)
                )
                .setNetworkExecutor(new URLConnectionNetworkExecutor()));
    }

    /**
     * Counts activities that are currently between onStart and onStop; only the lifecycle
     * callbacks registered in the main process change it.
     */
    private int mActivityCount = 0;

    /**
     * Returns true while at least one activity is started, for example 1 after the first screen
     * starts, and false once the last one stops and the count is back to 0.
     */
    public boolean isAppFront() {
        return mActivityCount > 0;
    }
}
