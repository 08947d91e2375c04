/*
 * Screen that shows the phone's current time and time zone and sends time sync, self-test and
 * restart requests to a logged-on device. getBundleData reads the Host and looks up its logon
 * handle. Each request builds a config object, submits it through
 * BusinessController.sdkSetconfigEx with messageCallBack, and keeps the returned task handle in
 * its own field so MessageNotify can tell the replies apart. A Timer runs from onResume until
 * onPause and refreshes systemTime once a second, and the sync request sends that value. Pending
 * tasks are stopped on back and in onDestroy.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mobile.common.po.Client_DVR_TIME;
import com.mobile.common.po.ConfigDevTime;
import com.mobile.common.po.ConfigDeviceState;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MfrmRemoteSettingSystemConfigurationController extends BaseController implements MfrmRemoteSettingSystemConfigurationView.MfrmRemoteSettingSystemConfigurationViewDelegate
{

    private MfrmRemoteSettingSystemConfigurationView remoteSettingSystemConfigurationViewMfrm ;

    private Host host;
    /**
     * Stays -1 when no bundle arrived. Every request then shows a cannot-set message instead of
     * being sent.
     */
    private int logonfd = -1;
    private int iConnType;
    /**
     * Each handle is -1 while no task of that kind is pending. MessageNotify compares incoming fds
     * against these, so each request kind needs its own field.
     */
    private int synchronizefd = -1,selfTestfd = -1,restartfd = -1;

    private Timer timer;
    private MyTask mytast;//定时刷新当前时间显示

    private String systemTime;
    private Date currentTime;
    /**
     * Timer arguments: the first tick fires at once, then every 1000 ms.
     */
    private final int START = 0,AGAIN = 1000;//保持更新读秒

    private String timeZoneNumber;

    /**
     * Used when the phone's zone name matches no entry in the zone list.
     */
    private String DEFAULT_TIMER_ZONE_NUMBER = "108" ;

    /**
     * Created on the activity's thread, so messages posted from the Timer thread run setSystemTime
     * where the view may be touched.
     */
    Handler handler = new Handler()
    {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                setSystemTime() ;
            }
            super.handleMessage(msg);
        }

    };

    @Override
    protected void onCreateFunc(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_remote_setting_system_configuration_controller);
        this.remoteSettingSystemConfigurationViewMfrm = (MfrmRemoteSettingSystemConfigurationView) findViewById(R.id.remote_setting_system_configration_view);
        this.remoteSettingSystemConfigurationViewMfrm.setDelegate(this);
        setTimerZone();
        // isP2p reads iConnType, so it relies on getBundleData having filled it from the host.
        this.remoteSettingSystemConfigurationViewMfrm.iSHideByiCoonType(isP2p()) ;
    }

    private boolean isP2p(){
        // Any connection type other than DDNS counts as P2P here.
        return this.iConnType != com.mobile.widget.easy7.common.macro.Enum.ConnType.DDNS.getValue();
    }

    private void setTimerZone(){
        // The two arrays are parallel: the name found at index i selects timeZoneNumber from
        // timeNum[i]. For example, a phone zone shown as the name at index 3 yields timeNum[3].
        String[] timeZones = getResources().getStringArray(R.array.remote_setting_time_zone_list);
        String[] timeNum = getResources().getStringArray(R.array.remote_setting_time_zone_list_number);
        TimeZone tz = TimeZone.getDefault();
        String timeZone = tz.getDisplayName(false, TimeZone.SHORT);
        int count = 0 ;
        for(int i=0;i<timeZones.length;i++)
        {
            if(timeZones[i].equals(timeZone))
            {
                timeZoneNumber = timeNum[i] ;
                break ;
            }
            // count equals i inside the loop: on the last name without a match the default zone
            // is taken.
            if(count == timeZones.length - 1)
            {
                timeZone = "GMT+08:00" ;
                timeZoneNumber = DEFAULT_TIMER_ZONE_NUMBER ;
            }
            count++ ;
        }

        // The view is given the phone's own short zone name, recomputed here, whether or not a
        // list entry matched.
        this.remoteSettingSystemConfigurationViewMfrm.setTimeZone(tz.getDisplayName(false, TimeZone.SHORT)) ;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // The clock display only runs while the screen is in the foreground.
        initTimer();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        cancelTimer();
    }

    @Override
    protected void getBundleData()
    {
        Bundle bundle = this.getIntent().getExtras();
        // Without extras, host stays null and logonfd stays -1.
        if(bundle!=null)
        {
            host = (Host) bundle.getSerializable("Host");
            logonfd = LogonController.getInstance().getLogonFd(host.getStrId());
            iConnType = host.getiConnType();
        }
    }

    public void initTimer()
    {
        // A cancelled Timer cannot be rescheduled, so any old one is dropped and a fresh Timer and
        // task are built. This also prevents two timers ticking at once.
        if(timer!=null)
        {
            timer.cancel();
            timer = null;
        }

        timer = new Timer();
        mytast = new MyTask();
        timer.schedule(mytast, START, AGAIN);
    }

    public void cancelTimer()
    {
        if(timer!=null)
        {
            timer.cancel();
            timer = null;
            mytast = null;
        }
    }

    @SuppressLint("SimpleDateFormat") public void setSystemTime()
    {

        currentTime = new Date(System.currentTimeMillis());
        // Produces strings such as "2020-01-02 03:04:05". Client_DVR_TIME is built from this exact
        // format during sync.
        SimpleDateFormat formatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        systemTime = formatTime.format(currentTime);
        this.remoteSettingSystemConfigurationViewMfrm.setSystemTime(systemTime) ;
    }
    @Override
    public void onClickTimeZone()
    {
        Intent intent = new Intent();
        intent.setClass(this,MdlgRemoteSettingTimerZone.class);
        // The chosen zone comes back through onActivityResult.
        startActivityForResult(intent,0);
    }

    @Override
    public void onClickSynchronize(int type)
    {
        // A missing logon handle means the device is not logged on, so nothing is sent.
        if(logonfd == -1){
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }

        // Any earlier sync still pending is stopped first, so only the newest reply is matched in
        // MessageNotify.
        if(synchronizefd != -1){
            BusinessController.getInstance().stopTask(synchronizefd);
            synchronizefd = -1 ;
        }

        this.remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.showProgressBar();
        ConfigDevTime devTime = new ConfigDevTime();
        // Uses the time string last written by the one-second timer.
        Client_DVR_TIME time = new Client_DVR_TIME(systemTime);
        devTime.setEnable(1);

        devTime.setTime(time);
        // A zone number is sent only if setTimerZone or the zone dialog has set one.
        if(timeZoneNumber != null)
        {
            devTime.setTime_zone(Long.valueOf(timeZoneNumber));
        }
        //对选择进行判断
        if(type == 2)
        {
            //仅同步时区
            time.day=-1;
            time.hour=-1;
            time.minute=-1;
            time.month=-1;
            time.second=-1;
            time.year=-1;
        }
        else if(type == 1){
            //仅同步时间
            devTime.setTime_zone(-1l);
        }

        // Command 41 on channel 0. A -1 handle means the task could not be created, so the spinner
        // is hidden at once; a non-zero startTask result is treated the same way.
        synchronizefd = BusinessController.getInstance().sdkSetconfigEx(logonfd, 0, 41, devTime, messageCallBack);
        if(synchronizefd == -1){
            if(this.remoteSettingSystemConfigurationViewMfrm.circleProgressBarView!=null)
            {
                this.remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
            }
        }else{
            if(BusinessController.getInstance().startTask(synchronizefd) != 0){
                if(this.remoteSettingSystemConfigurationViewMfrm.circleProgressBarView!=null)
                {
                    this.remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                }
                L.e("!startTask");
            }
        }
    }

    @Override
    public void onClickSelfTest()
    {
        if(logonfd == -1){
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }

        // Self-test and restart both use command 37 with ConfigDeviceState and differ only in the
        // deal value, 2 here and 0 for restart.
        if(selfTestfd != -1){
            BusinessController.getInstance().stopTask(selfTestfd);
            selfTestfd = -1 ;
        }

        this.remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.showProgressBar();
        ConfigDeviceState deviceState = new ConfigDeviceState();
        deviceState.setDeal(2);

        selfTestfd = BusinessController.getInstance().sdkSetconfigEx(logonfd, 0, 37, deviceState,
                messageCallBack);
        if(selfTestfd == -1){
            if(this.remoteSettingSystemConfigurationViewMfrm.circleProgressBarView!=null)
            {
                this.remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
            }
        }else{
            if(BusinessController.getInstance().startTask(selfTestfd) != 0){
                if(this.remoteSettingSystemConfigurationViewMfrm.circleProgressBarView!=null)
                {
                    this.remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                }
                L.e("!startTask");
            }
        }
    }

    @Override
    public void onClickRestart()
    {
        if(logonfd == -1){
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }

        if(restartfd != -1){
            BusinessController.getInstance().stopTask(restartfd);
            restartfd = -1 ;
        }

        this.remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.showProgressBar();
        ConfigDeviceState deviceState = new ConfigDeviceState();
        deviceState.setDeal(0);
        restartfd = BusinessController.getInstance().sdkSetconfigEx(logonfd, 0, 37, deviceState,
                messageCallBack);
        if(restartfd == -1){
            if(this.remoteSettingSystemConfigurationViewMfrm.circleProgressBarView!=null)
            {
                this.remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
            }
        }else{
            if(BusinessController.getInstance().startTask(restartfd) != 0){
                if(this.remoteSettingSystemConfigurationViewMfrm.circleProgressBarView!=null)
                {
                    this.remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                }
                L.e("!startTask");
            }
        }
    }

    @Override
    public void onClickBack()
    {
        // Stops every pending request so no reply arrives for a finished screen.
        if(synchronizefd != -1){
            BusinessController.getInstance().stopTask(synchronizefd);
            synchronizefd = -1 ;
        }

        if(selfTestfd != -1){
            BusinessController.getInstance().stopTask(selfTestfd);
            selfTestfd = -1 ;
        }

        if(restartfd != -1){
            BusinessController.getInstance().stopTask(restartfd);
            restartfd = -1 ;
        }

        finish();
    }

    @Override
    public void MessageNotify(int fd, String buf, int len, int user)
    {
        try
        {
            int ret = -1;
            // Replies are routed by comparing fd with the three stored handles; an fd matching
            // none is ignored.
            if(fd == synchronizefd)
            {
                if(this.remoteSettingSystemConfigurationViewMfrm.circleProgressBarView!=null)
                {
                    this.remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                }
                // An empty or null reply only logs and shows no result message.
                if(buf != null && !"".equals(buf))
                {
                    JSONObject json = new JSONObject(buf);
                    // A "ret" of 0 is success and any other value is failure. A reply without
                    // "ret", or one that is not JSON, throws and ends in the catch below.
                    ret = json.getInt("ret");
                    if(ret == 0)
                    {
                        T.showShort(this,getResources().getString(R.string.remote_setting_system_configuration_synchronize_successed));
                    }else
                    {
                        T.showShort(this,getResources().getString(R.string.remote_setting_system_configuration_synchronize_failed));
                    }
                }else{
                    L.e("MessageNotify buf == null");
                }
            }else if(fd == selfTestfd)
            {
                if(this.remoteSettingSystemConfigurationViewMfrm.circleProgressBarView!=null)
                {
                    this.remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                }
                if(buf!=null&&!"".equals(buf))
                {
                    JSONObject json = new JSONObject(buf);
                    ret = json.getInt("ret");
                    if(ret == 0)
                    {
                        T.showShort(this,getResources().getString(R.string.remote_setting_system_configuration_selftest_successed));
                        // After a successful self-test the host is logged off and the screen
                        // closes through onClickBack, which also stops the pending tasks.
                        LogonController.getInstance().logoffHost(host.getStrId());
                        onClickBack();
                    }else
                    {
                        T.showShort(this,getResources().getString(R.string.remote_setting_system_configuration_selftest_failed));
                    }
                }else{
                    L.e("MessageNotify buf == null");
                }
            }else if(fd == restartfd)
            {
                if(this.remoteSettingSystemConfigurationViewMfrm.circleProgressBarView!=null)
                {
                    this.remoteSettingSystemConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                }
                if(buf!=null&&!"".equals(buf))
                {
                    JSONObject json = new JSONObject(buf);
                    ret = json.getInt("ret");
                    if(ret == 0)
                    {
                        T.showShort(this,getResources().getString(R.string.remote_setting_system_configuration_restart_successed));
                        LogonController.getInstance().logoffHost(host.getStrId());
                        onClickBack();
                    }else
                    {
                        T.showShort(this,getResources().getString(R.string.remote_setting_system_configuration_restart_failed));
                    }
                }else{
                    L.e("MessageNotify buf == null");
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Same cleanup as onClickBack, for when the screen is destroyed without the back button.
        if(restartfd != -1){
            BusinessController.getInstance().stopTask(restartfd);
            restartfd = -1 ;
        }

        if(selfTestfd != -1){
            BusinessController.getInstance().stopTask(selfTestfd);
            selfTestfd = -1 ;
        }

        if(synchronizefd != -1){
            BusinessController.getInstance().stopTask(synchronizefd);
            synchronizefd = -1 ;
        }
    }

    @Override
    public void MainNotifyFun(int fd, int parm1, String parm2, int parm3, Object obj)
    {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // A null intent only logs, and the zone shown stays as it was.
        if(data == null) L.e("data == null");
        else
        switch (resultCode) {
            // Only result code 0 is handled. It sets both the label and the zone number used by
            // the next sync; the request code is not checked.
            case 0:
                String country = data.getStringExtra("country");
                timeZoneNumber = data.getStringExtra("timeZoneNumber") ;
                this.remoteSettingSystemConfigurationViewMfrm.setTimeZone(country);
                break;
        }
    }
    /**
     * Runs on the Timer thread, so it only posts message 1 and leaves the view update to the
     * handler.
     */
    private class MyTask extends TimerTask
    {

        @Override
        public void run()
        {
            Message message = new Message();
            message.what = 1;
            handler.sendMessage(message);
        }
    }
}
