/*
 * Sets up process-wide services when the app starts, then prepares storage, the database, the
 * business layers and the native library when doInit is called. onCreate stores the singleton,
 * starts push and HTTP logging, installs the crash handler and maps route names to screens. doInit
 * fills the shared CommonMacro paths first, because folder creation, the database copy and both
 * business controllers all read them. A failure in folder creation or the database copy is only
 * logged, and setup continues. The static login flag can be read and set from anywhere through its
 * accessors.
 */
package com.mobile.widget.easy7.init;

import android.app.Application;
import android.os.Environment;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.mobile.common.gpssdkjni.NetDeviceAPI;
import com.mobile.support.common.bussiness.BusinessControllerEx;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.router.TRouter;
import com.mobile.support.common.util.AreaUtils;
import com.mobile.support.common.util.NetUtils;
import com.mobile.widget.easy7.device.alarm.MfrmAlarmDetailController;
import com.mobile.widget.easy7.mainframe.filemanage.MfrmShowImageController;
import com.mobile.widget.easy7.mainframe.setting.MfrmGesturePasswordUnLockActivity;
import com.mobile.widget.easy7.pt.device.PT_MfrmDeviceListController;
import com.mobile.widget.face.MfrmFaceAlarmDetailsController;
import com.mobile.wiget.business.BusinessController;
import com.yanzhenjie.nohttp.Logger;
import com.yanzhenjie.nohttp.NoHttp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class InitApplication extends Application {
    /**
     * Assigned in onCreate, so getInstance returns null for any call made before the framework
     * creates the Application.
     */
    private static InitApplication instance;



    private static final String TAG = "JPush";

    /**应用是否完成登录，false时未登陆，true已登陆*/
    private static boolean isAlreadyLogin;
    /**
     * Holds the database file path that DBInit computed.
     */
    private String dbPath = null;
    public static InitApplication getInstance() {
        return instance;
    }
    public static boolean isIsAlreadyLogin() {
        return isAlreadyLogin;
    }
    public static void setIsAlreadyLogin(boolean isAlreadyLogin) {
        InitApplication.isAlreadyLogin = isAlreadyLogin;
    }

    /**
     * 应用主应用程序入口
     */
    @Override
    public void onCreate() {
        Log.d(TAG, "[InitApplication] onCreate");
        super.onCreate();


        // Stored before the rest of setup, so code started from here can already reach the
        // instance.
        instance = this;

        /**极光推送*/
        JPushInterface.setDebugMode(false); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush

        Logger.setDebug(true); // 开启调试模式
        Logger.setTag("NoHttp>>>"); // 设置全局TAG。
        NoHttp.initialize(this); // 使用Application的Context进行初始化。


        /**增加未处理Exeception监听器*/
        CrashHandler crashHandler = CrashHandler.getInstance();
        // Uses the application context so the handler does not hold on to any single screen.
        crashHandler.init(getApplicationContext());

        // Route names map to screens; JPushMyReceiver opens "alarm_detail" and "facealarm_detail"
        // through this table.
        TRouter.register("device_list", PT_MfrmDeviceListController.class);
        TRouter.register("show_image", MfrmShowImageController.class);
        TRouter.register("alarm_detail", MfrmAlarmDetailController.class);
        TRouter.register("unlock_gesture_password", MfrmGesturePasswordUnLockActivity.class);
        TRouter.register("facealarm_detail", MfrmFaceAlarmDetailsController.class);


    }

    /**
     * Expects iDBResourceID to name a raw resource holding the bundled database file. Every path
     * ends in "/" so that names can be joined by plain concatenation.
     */
    public void doInit(Application application,int iDBResourceID)
    {

        /**创建基础文件夹*/
        CommonMacro.APP_PATH = application.getExternalFilesDir(null).getAbsolutePath() + "/";
        // Points at the app's private data folder, in the form "<data dir>/data/<package>/". The
        // database and the ca-bundle.crt file live here, not under APP_PATH.
        CommonMacro.DATABASE_PATH = Environment.getDataDirectory().getAbsolutePath() + "/data/" + application.getPackageName() + "/";
        CommonMacro.CLOUD_CA_PATH = CommonMacro.DATABASE_PATH + "ca-bundle.crt";
        CommonMacro.RECORDFILE_PATH = CommonMacro.APP_PATH + "RecordFile/";
        CommonMacro.PICTURE_PATH = CommonMacro.APP_PATH + "Picture/";
        CommonMacro.IMAGE_PATH = CommonMacro.APP_PATH + "Image/";
        CommonMacro.QRCODE_IMAGE_PATH = CommonMacro.APP_PATH + "QRcodeImage/";
        CommonMacro.LOG_MESSAGE_PATH = CommonMacro.APP_PATH + "LogMeaasge/";
        CommonMacro.ADVERTISING_PATH = CommonMacro.APP_PATH + "Advertising/";
        CommonMacro.CRASH_MESSAGE_PATH = CommonMacro.APP_PATH + "CrashMeaasge/";
        CommonMacro.CRASH_MESSAGE_BUSSINESS_PATH = CommonMacro.APP_PATH + "BusinessJNI/";
        CommonMacro.CRASH_MESSAGE_SWDECODE_PATH = CommonMacro.APP_PATH + "SWDecodeJNI/";
        CommonMacro.CRASH_MESSAGE_HWDECODE_PATH = CommonMacro.APP_PATH + "HWDecodeJNI/";

        // ADVERTISING_PATH and FACE_PICTURE_PATH are assigned above, but FilePathInit creates the
        // other folders listed there, not these two.
        CommonMacro.FACE_PICTURE_PATH=CommonMacro.APP_PATH+"Face/";
        CommonMacro.TEMP_PATH=CommonMacro.APP_PATH+"FaceComparison/";
        CommonMacro.FACE_DEPLOMENT_PIC_PATH=CommonMacro.APP_PATH+"FacedEmploy/";


        /**增加启动文件夹权限判断*/
        if(!FilePathInit()){
            android.util.Log.e(TAG, "!FilePathInit()");
        }

        /**创建或拷贝数据库*/
        if(!DBInit(iDBResourceID)){
            android.util.Log.e(TAG, "!DBInit()");
        }

        /**用于设置业务层存储目录*/
        BusinessController.getInstance().ptInit(CommonMacro.DATABASE_PATH + "easycloud.db", CommonMacro.APP_PATH, CommonMacro.CRASH_MESSAGE_BUSSINESS_PATH);

        /**业务层初始化并启动本地设备登录，地区码用保存的值，未保存时为1（同checkAreaSet）*/
        if (AreaUtils.getArea(application) < 0) {
            AreaUtils.setArea(application, 1);
        }
        CommonMacro.COUNTRY_AREA_VERSION = AreaUtils.getArea(application);
        BusinessControllerEx.getInstance().init(application, CommonMacro.DATABASE_PATH + CommonMacro.DATABASE_FILENAME,
                CommonMacro.APP_PATH, CommonMacro.CRASH_MESSAGE_BUSSINESS_PATH, CommonMacro.COUNTRY_AREA_VERSION);

        /**初始化网络类型*/
        CommonMacro.PHONE_NET_STATE = NetUtils.getAPNType(InitApplication.this);

        // Runs last, after the paths and business layers are set up.
        LoadLib(application);
    }

    /**
     * Loads the native library from the app's native library folder.
     */
    public void LoadLib(Application application)
    {
        // The library is loaded by full path from the APK's native library folder, for example
        // "<nativeLibraryDir>/libNetDevice.so".
        String strLibPath = application.getApplicationInfo().nativeLibraryDir + "/libNetDevice.so";
        NetDeviceAPI.GetInstance().InitSDK(strLibPath);//加载libNetDevice.so
    }

    /**
     * 检查文件路径
     *
     */
    public boolean FilePathInit(){
        // mkdir makes only the last folder of a path, so APP_PATH is created first because every
        // other folder here sits inside it. The return values of exists and mkdir are not checked,
        // so the result turns false only when an exception is thrown.
        boolean tag=true;

        try {
            File useraccessFile=new File(CommonMacro.APP_PATH);
            if(!useraccessFile.exists()) {//文件夹不存在则创建
                useraccessFile.mkdir();
            }

            useraccessFile=new File(CommonMacro.RECORDFILE_PATH);
            if(!useraccessFile.exists()) {//文件夹不存在则创建
                useraccessFile.mkdir();
            }

            useraccessFile=new File(CommonMacro.PICTURE_PATH);
            if(!useraccessFile.exists()) {//文件夹不存在则创建
                useraccessFile.mkdir();
            }

            useraccessFile=new File(CommonMacro.IMAGE_PATH);
            if(!useraccessFile.exists()) {//文件夹不存在则创建
                useraccessFile.mkdir();
            }

            useraccessFile=new File(CommonMacro.QRCODE_IMAGE_PATH);
            if(!useraccessFile.exists()) {//文件夹不存在则创建
                useraccessFile.mkdir();
            }

            useraccessFile=new File(CommonMacro.LOG_MESSAGE_PATH);
            if(!useraccessFile.exists()) {//文件夹不存在则创建
                useraccessFile.mkdir();
            }

            useraccessFile=new File(CommonMacro.CRASH_MESSAGE_PATH);
            if(!useraccessFile.exists()) {//文件夹不存在则创建
                useraccessFile.mkdir();
            }

            useraccessFile=new File(CommonMacro.CRASH_MESSAGE_BUSSINESS_PATH);
            if(!useraccessFile.exists()) {//文件夹不存在则创建
                useraccessFile.mkdir();
            }

            useraccessFile=new File(CommonMacro.CRASH_MESSAGE_SWDECODE_PATH);
            if(!useraccessFile.exists()) {//文件夹不存在则创建
                useraccessFile.mkdir();
            }

            useraccessFile=new File(CommonMacro.CRASH_MESSAGE_HWDECODE_PATH);
            if(!useraccessFile.exists()) {//文件夹不存在则创建
                useraccessFile.mkdir();
            }

            useraccessFile=new File(CommonMacro.TEMP_PATH);
            if(!useraccessFile.exists()) {//文件夹不存在则创建
                useraccessFile.mkdir();
            }
            useraccessFile=new File(CommonMacro.FACE_DEPLOMENT_PIC_PATH);//部署图片的文件夹
            if(!useraccessFile.exists()) {//文件夹不存在则创建
                useraccessFile.mkdir();
            }

        }catch(Exception error) {
            tag = false;
            android.util.Log.e(TAG, "error " + error.getMessage());
            error.printStackTrace();
        }

        return tag;
    }

    /**
     * 检查数据库文件是否存在，不存在时从raw资源拷贝数据库文件
     *
     */
    private boolean DBInit(int iDBResourceID) {

        // The bundled copy is written only when the file is missing, so an existing database on
        // the device is never overwritten.
        boolean tag=true;

        String databaseFileName = CommonMacro.DATABASE_PATH + "easycloud.db";
        dbPath = databaseFileName;

        File databaseFile=new File(databaseFileName);
        if(!databaseFile.exists()) {

            File databaseDir=new File(CommonMacro.DATABASE_PATH);
            /**如果不存在该Database存储的文件夹，先创建文件夹*/
            if(!databaseDir.exists()) databaseDir.mkdir();

            /**拷贝数据库文件至该文件位置*/
            OutputStream databaseFileOutputStream = null;
            // The resource stream is opened outside the try so that the finally block can always
            // close it.
            InputStream databaseAssetsInputStream = getResources().openRawResource(iDBResourceID);
            try {
                databaseFileOutputStream = new FileOutputStream(databaseFileName);
                byte[] buffer = new byte[2048];
                int count = 0;

                // Copies in 2048-byte chunks until read returns -1 at the end of the stream.
                while ((count = databaseAssetsInputStream.read(buffer)) > 0) {
                    databaseFileOutputStream.write(buffer, 0, count);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                tag=false;
            } catch (IOException e) {
                e.printStackTrace();
                tag=false;
            }finally{
                // Flushes and closes the output before the input; a failure here also makes the
                // result false.
                try {
                    if (databaseFileOutputStream != null) {
                        databaseFileOutputStream.flush();
                        databaseFileOutputStream.close();
                    }
                    databaseAssetsInputStream.close();
                } catch (IOException e) {
                    tag=false;
                }
            }
        }

        return tag;
    }


}
