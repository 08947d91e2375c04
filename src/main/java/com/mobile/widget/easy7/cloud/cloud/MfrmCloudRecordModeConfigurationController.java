/*
 * Loads and saves a channel's cloud recording schedule on a logged-in device through
 * BusinessController tasks, and routes choices from three picker activities into the view.
 * getBundleData resolves the host, the channel and the login handle, and onCreateFunc binds the
 * view and asks the device for the current settings. Each request returns a task handle that is
 * kept in a field, started, and later compared with the fd that MessageNotify receives. A reply to
 * the load is parsed into a ServerTimeRecordEnable for the view, and a reply to the save shows a
 * success or failure toast. Leaving the screen stops any task still held.
 */
package com.mobile.widget.easy7.cloud.cloud;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.po.RecRule;
import com.mobile.common.po.ServerTimeRecordEnable;
import com.mobile.common.po.TaskSchedule;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudRecordTemplate;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmCloudRecordModeConfigurationController extends BaseController
        implements MfrmCloudRecordModeConfigurationView.MfrmCloudRecordModeConfigurationViewDalegate
{
    private MfrmCloudRecordModeConfigurationView cloudRecordModeConfigurationViewMfrm;
    private Host host;
    private Channel channel;
    Intent intent;
    /**
     * Result codes sent back by the picker activities. Every picker is launched with request code
     * 0, so onActivityResult tells them apart only by these values, and the day codes must match
     * the ones the week picker sets.
     */
    private final int COPY_TO_SAVE = 30;
    private final int STRAGE_TIME = 20;
    private final int SELECT_WEEK_MONDAY = 11;
    private final int SELECT_WEEK_TUESDAY = 12;
    private final int SELECT_WEEK_WEDNESDAY = 13;
    private final int SELECT_WEEK_THURSDAY = 14;
    private final int SELECT_WEEK_FRIDAY = 15;
    private final int SELECT_WEEK_SATURDAY = 16;
    private final int SELECT_WEEK_SUNDAY = 17;
    
    /**
     * Task handles for the pending save and load, -1 when none is held. MessageNotify compares
     * incoming fds against them.
     */
    private int saveRecordModefd = -1;
    private int getRecordModefd = -1;
    /**
     * Login handle for the host. It stays -1 when no bundle arrived, and both the load and the
     * save refuse to run while it is -1.
     */
    private int logonfd = -1;
    /**
     * Filled by getJsonContent from the load reply. The load request itself builds a separate
     * local object.
     */
    ServerTimeRecordEnable servertimeRecordEnable = null;
    CloudRecordTemplate template = new CloudRecordTemplate();
    
    @Override
    protected void onCreateFunc(Bundle savedInstanceState)
    {
        setContentView(R.layout.activity_cloud_record_mode_configuration_controller);
        
        cloudRecordModeConfigurationViewMfrm = (MfrmCloudRecordModeConfigurationView) this
                .findViewById(R.id.cloud_record_mode_configration_view);
        cloudRecordModeConfigurationViewMfrm.setDelegate(this);
        
        getRecordModeInfo();
    }
    
    /**
     * 获得录像模式信息
     */
    private void getRecordModeInfo()
    {
        // Checking the login first also keeps channel from being dereferenced when no bundle
        // arrived, because getBundleData sets channel and logonfd together.
        if (logonfd == -1)
        {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            onClickBack();
            return;
        }
        
        // An earlier load task is stopped before a new one replaces its handle.
        if (getRecordModefd != -1)
        {
            BusinessController.getInstance().stopTask(getRecordModefd);
            getRecordModefd = -1;
        }
        
        cloudRecordModeConfigurationViewMfrm.circleProgressBarView.showProgressBar();
        
        ServerTimeRecordEnable servertimeRecordEnable = new ServerTimeRecordEnable();
        servertimeRecordEnable.setType(2);
        // The channel index is sent plus one, e.g. index 0 goes out as channel 1. The reply is
        // later matched in MessageNotify by the handle stored here.
        getRecordModefd = BusinessController.getInstance().sdkGetConfigEx(
                logonfd,
                channel.getiNum() + 1,
                33,
                servertimeRecordEnable,
                messageCallBack);
        
        // A load that cannot be created or started closes the screen, because there is nothing to
        // edit.
        if (getRecordModefd == -1)
        {
            if (cloudRecordModeConfigurationViewMfrm.circleProgressBarView != null)
            {
                cloudRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
            }
            
            T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
            onClickBack();
        }
        else
        {
            if (BusinessController.getInstance().startTask(getRecordModefd) != 0)
            {
                if (cloudRecordModeConfigurationViewMfrm.circleProgressBarView != null)
                {
                    cloudRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                }
                
                L.e("!startTask");
                T.showShort(this, getResources().getString(R.string.remote_setting_get_param_failed));
                onClickBack();
            }
        }
    }
    
    @Override
    protected void getBundleData()
    {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null)
        {
            // The position key indexes the host's channel list and picks the channel to configure.
            int postion = bundle.getInt("position");
            host = (Host) bundle.getSerializable("Host");
            channel = host.getChannels().get(postion);
            logonfd = LogonController.getInstance().getLogonFd(host.getStrId());
        }
    }
    
    @Override
    public void onClickDateWeek()
    {
        intent = new Intent();
        intent.setClass(this, MfrmCloudRecordModeConfigrationWeekSelect.class);
        
        startActivityForResult(intent, 0);
        
    }
    
    @Override
    public void onClickCopyTo()
    {
        intent = new Intent();
        intent.setClass(this, MfrmCloudRecordModeConfigrationCopyToSelect.class);
        
        startActivityForResult(intent, 0);
    }
    
    
    @Override
    public void onClickStorageTime()
    {
        intent = new Intent();
        intent.setClass(this, MdlgCloudRecordModeStorageTime.class);
        
        startActivityForResult(intent, 0);
    }
    
    @Override
    public void onClickSave(ServerTimeRecordEnable servertimeRecordEnable)
    {
        if (logonfd == -1)
        {
            T.showShort(this, getResources().getString(R.string.device_detail_cannotSet));
            return;
        }
        // A new save stops an unfinished one, so only the latest save handle is matched in
        // MessageNotify.
        if (saveRecordModefd != -1)
        {
            BusinessController.getInstance().stopTask(saveRecordModefd);
            saveRecordModefd = -1;
        }
        
        cloudRecordModeConfigurationViewMfrm.circleProgressBarView.showProgressBar();
        int iChannelNo = channel.getiNum() + 1;
        // The type is set to 2 on the object the view hands in, the same type the load request
        // uses.
        servertimeRecordEnable.setType(2);
        saveRecordModefd = BusinessController.getInstance().sdkSetconfigEx(
                logonfd,
                iChannelNo,
                34,
                servertimeRecordEnable,
                messageCallBack);
        // Unlike a failed load, a failed save only hides the progress bar and shows a toast. The
        // screen stays open for another try.
        if (saveRecordModefd == -1)
        {
            if (cloudRecordModeConfigurationViewMfrm.circleProgressBarView != null)
            {
                cloudRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                T.showShort(
                        this,
                        getResources()
                                .getString(R.string.remote_setting_network_configuration_save_failed));
            }
        }
        else
        {
            if (BusinessController.getInstance().startTask(saveRecordModefd) != 0)
            {
                if (cloudRecordModeConfigurationViewMfrm.circleProgressBarView != null)
                {
                    cloudRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                    T.showShort(
                            this,
                            getResources()
                                    .getString(
                                            R.string.remote_setting_network_configuration_save_failed));
                }
                L.e("!startTask");
            }
        }
        
    }
    
    @Override
    public void onClickBack()
    {
        
        // Outstanding tasks are stopped and their handles cleared before the activity finishes.
        if (saveRecordModefd != -1)
        {
            BusinessController.getInstance().stopTask(saveRecordModefd);
            saveRecordModefd = -1;
        }
        if (getRecordModefd != -1)
        {
            BusinessController.getInstance().stopTask(getRecordModefd);
            getRecordModefd = -1;
        }
        
        finish();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The week picker's cancel result comes without an Intent, so it ends here.
        if (data == null)
        {
            L.e("data == null");
            return;
        }
        switch (resultCode)
        {
            case STRAGE_TIME:
                // A missing extra falls back to 1.
                int storageTime = data.getIntExtra("StrageTime", 1);
                cloudRecordModeConfigurationViewMfrm.setStorageTime(storageTime);
                break;
            case COPY_TO_SAVE:
                List<String> copyToList = data.getStringArrayListExtra("CopyTo");
                List<Integer> copyToNumList = data.getIntegerArrayListExtra("CopyToNum");
                String copyTo = "";
                // Names are joined without separators, e.g. ["A", "B"] becomes "AB". The numeric
                // list goes to the view as received.
                for (int i = 0; i < copyToList.size(); i++)
                {
                    copyTo = copyTo + copyToList.get(i);
                }
                cloudRecordModeConfigurationViewMfrm.setCopyTo(copyTo);
                cloudRecordModeConfigurationViewMfrm.setCopyToNum(copyToNumList);
                break;
            
            // Day codes 11 to 17 map to indexes 0 to 6, Monday through Sunday.
            case SELECT_WEEK_MONDAY:
                String week = data.getStringExtra("Week");
                cloudRecordModeConfigurationViewMfrm.setWeekTime(week, 0);
                break;
            case SELECT_WEEK_TUESDAY:
                String week1 = data.getStringExtra("Week");
                cloudRecordModeConfigurationViewMfrm.setWeekTime(week1, 1);
                break;
            case SELECT_WEEK_WEDNESDAY:
                String week2 = data.getStringExtra("Week");
                cloudRecordModeConfigurationViewMfrm.setWeekTime(week2, 2);
                break;
            case SELECT_WEEK_THURSDAY:
                String week3 = data.getStringExtra("Week");
                cloudRecordModeConfigurationViewMfrm.setWeekTime(week3, 3);
                break;
            case SELECT_WEEK_FRIDAY:
                String week4 = data.getStringExtra("Week");
                cloudRecordModeConfigurationViewMfrm.setWeekTime(week4, 4);
                break;
            case SELECT_WEEK_SATURDAY:
                String week5 = data.getStringExtra("Week");
                cloudRecordModeConfigurationViewMfrm.setWeekTime(week5, 5);
                break;
            case SELECT_WEEK_SUNDAY:
                String week6 = data.getStringExtra("Week");
                cloudRecordModeConfigurationViewMfrm.setWeekTime(week6, 6);
                break;
            
            default:
                break;
        }
        
    }
    
    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata)
    {
    }
    
    /**
     * Builds the schedule from the reply: storage_time first, then time_record as up to seven days
     * with up to four rec_rule entries each. Each rule holds enable, mode, start_time and
     * end_time, and any slot past the received counts stays null.
     */
    private void getJsonContent(JSONObject jsonContent)
    {
        if (jsonContent == null || "".equals(jsonContent))
        {
            return;
        }
        servertimeRecordEnable = new ServerTimeRecordEnable();
        try
        {
            servertimeRecordEnable.setStorage_time(jsonContent.getInt("storage_time"));
            JSONArray jsonArray = jsonContent.getJSONArray("time_record");
            TaskSchedule[] task_schedule = new TaskSchedule[7];
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject json2 = (JSONObject) jsonArray.get(i);
                JSONArray jsonArr = json2.getJSONArray("rec_rule");
                TaskSchedule taskSchedule = new TaskSchedule();
                RecRule[] rec_rule = new RecRule[4];
                for (int j = 0; j < jsonArr.length(); j++)
                {
                    RecRule recRule = new RecRule();
                    JSONObject json = (JSONObject) jsonArr.get(j);
                    recRule.setEnable(json.getInt("enable"));
                    recRule.setMode(json.getInt("mode"));
                    recRule.setStart_time(json.getInt("start_time"));
                    recRule.setEnd_time(json.getInt("end_time"));
                    rec_rule[j] = recRule;
                    // The setter runs once per rule with the same array, so a day whose rec_rule
                    // list is empty never gets a rule array set.
                    taskSchedule.setRec_rule(rec_rule);
                }
                task_schedule[i] = taskSchedule;
                servertimeRecordEnable.setTime_record(task_schedule);
            }
            // The view is updated only when parsing completes. A JSONException part way through
            // leaves the display as it was.
            cloudRecordModeConfigurationViewMfrm.updateRecordMode(servertimeRecordEnable);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    public void MessageNotify(int fd, String buf, int len, int user)
    {
        try
        {
            
            // Replies are told apart by task handle, and an fd that matches neither handle is
            // ignored.
            if (fd == saveRecordModefd)
            {
                if (cloudRecordModeConfigurationViewMfrm.circleProgressBarView != null)
                {
                    cloudRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                }
                // An empty or null reply is only logged, after the progress bar has already been
                // hidden.
                if (buf != null && !"".equals(buf))
                {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0)// 成功
                    {
                        T.showShort(this, getResources().getString(
                                R.string.remote_setting_network_configuration_save_successed));
                    }
                    else
                    {
                        T.showShort(
                                this,
                                getResources()
                                        .getString(
                                                R.string.remote_setting_network_configuration_save_failed));
                    }
                }
                else
                {
                    L.e("MessageNotify buf == null");
                }
            }
            else if (fd == getRecordModefd)
            {
                if (cloudRecordModeConfigurationViewMfrm.circleProgressBarView != null)
                {
                    cloudRecordModeConfigurationViewMfrm.circleProgressBarView.hideProgressBar();
                }
                if (buf != null && !"".equals(buf))
                {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0)// 成功
                    {
                        JSONObject jsonContent = jsonObject.getJSONObject("content");
                        getJsonContent(jsonContent);
                    }
                    else
                    {
                        T.showShort(this,
                                getResources().getString(R.string.remote_setting_get_param_failed));
                        // A device-side error on the load closes the screen, the same as a request
                        // that could not be sent.
                        onClickBack();
                    }
                }
                else
                {
                    L.e("MessageNotify buf == null");
                }
                
            }
        }
        catch (Exception e)
        {
            // Any parse error, a missing ret key for example, ends here without a toast.
            e.printStackTrace();
        }
    }
    
}
