/*
 * Shows and edits the pre-record and delay-record settings of one AlarmRule for a device channel.
 * The caller fills the screen through initData and later passes chosen times back through
 * setPreRecordTimeView and setDelayRecordTimeView. Clicks on the registered controls are handled
 * in onClickListener: the switch is toggled locally, and back, time-picking and save are forwarded
 * to the nested delegate interface. One switch, tracked in flagSwitch, drives both pre_enable and
 * delay_enable, and the edited rule is handed over on save.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.AlarmRule;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;

/**
 * 远程录像参数配置页面View层
 */
public class MfrmRemoteSettingRecordParamConfigurationView extends BaseView
{
    private RelativeLayout rlPreRecordtime, rlDelayRecordtime;

    private TextView txtParamTittle, txtPreRecordTime, txtDelayRecordTime;

    private ImageView backImg, imgSave;

    private ImageButton imgBtnSwitch, imgBtnPreRecordTime, imgBtnDelayRecordTime;

    private Button btnSave;

    public CircleProgressBarView circleProgressBarView;

    /**
     * Mirrors the switch image. It is the single source for both enable flags, which save copies
     * into alarmRule.
     */
    private boolean flagSwitch;
    
    /**
     * Starts as an empty rule, so the time setters and the switch have an object to write into
     * even if initData never received a rule.
     */
    private AlarmRule alarmRule = new AlarmRule();
    
    private MfrmRemoteSettingChannelConfigurationViewDelegate delegate;

    public MfrmRemoteSettingRecordParamConfigurationView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void setInflate()
    {
    	LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout to the view, so initViews can find
        // its children directly.
        view = inflater.inflate(R.layout.activity_mfrmremote_setting_param_config_view, this);
    }

    @Override
    public void initData(Object... obj)
    {
        // Only the first argument is read. A null rule leaves the default rule and whatever the
        // layout shows.
        if (obj[0] != null)
        {
        	alarmRule = (AlarmRule) obj[0];

        	// Times are shown in seconds with an "s" suffix, for example pre_time 5 is shown as
        	// "5s".
        	txtPreRecordTime.setText(alarmRule.getPre_time()+"s");
        	txtDelayRecordTime.setText(alarmRule.getDelay_time()+"s");

            // The switch state is taken from pre_enable alone, and delay_enable is not consulted
            // when loading.
            if (alarmRule.getPre_enable() == 1)
            {
                imgBtnSwitch.setBackgroundResource(R.drawable.turn_on);
                flagSwitch = true;
            }
            else
            {
                imgBtnSwitch.setBackgroundResource(R.drawable.turn_off);
                flagSwitch = false;
            }
        }
    }

    @Override
    protected void initViews()
    {
        txtParamTittle = (TextView) findViewById(R.id.txt_remote_setting_param_tittle);
        backImg = (ImageView)findViewById(R.id.img_setting_channleparameter_back);
        imgBtnSwitch = (ImageButton)findViewById(R.id.imgbtn_channel_switch);
        imgBtnPreRecordTime = (ImageButton) findViewById(R.id.imgbtn_pre_recordtime);
        imgBtnDelayRecordTime = (ImageButton) findViewById(R.id.imgbtn_delay_recordtime);
        btnSave = (Button) findViewById(R.id.btn_delay_recordtime_save);
        imgSave = (ImageView) findViewById(R.id.img_delay_recordtime_save);
        txtPreRecordTime = (TextView) findViewById(R.id.txt_pre_recordtime);
        txtDelayRecordTime = (TextView) findViewById(R.id.txt_delay_recordtime);
        circleProgressBarView = (CircleProgressBarView)findViewById(R.id.circle_progress_bar_view);
        this.rlDelayRecordtime = (RelativeLayout) findViewById(R.id.rl_delay_recordtime);
        this.rlPreRecordtime = (RelativeLayout) findViewById(R.id.rl_pre_recordtime);
    }

    @Override
    protected void addListener()
    {
    	backImg.setOnClickListener(this);
    	imgBtnSwitch.setOnClickListener(this);
    	imgBtnPreRecordTime.setOnClickListener(this);
    	imgBtnDelayRecordTime.setOnClickListener(this);
        btnSave.setOnClickListener(this);
        imgSave.setOnClickListener(this);
        this.rlDelayRecordtime.setOnClickListener(this);
        this.rlPreRecordtime.setOnClickListener(this);
    }

    /**
     * 设置标题
     * @param channelName
     */
    public void setTittle(String channelName)
    {
    	txtParamTittle.setText(channelName);
    }

    public void setPreRecordTimeView(int time)
    {
    	// A zero time is ignored, so both the label and the rule keep their previous value.
    	if(time!=0)
    	{
    		alarmRule.setPre_time(time);
    		txtPreRecordTime.setText(time+"s");	
    	}
    }

    public void setDelayRecordTimeView(int time)
    {
    	if(time!=0)
    	{
    		alarmRule.setDelay_time(time);
    		txtDelayRecordTime.setText(time+"s");
    	}
    }
    
    @Override
    protected void onClickListener(View v)
    {
        int id = v.getId();
        if (id == R.id.img_setting_channleparameter_back)
        {
            // The delegate is only called when it implements this file's interface; otherwise the
            // tap does nothing.
            if(super.delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate)
            {
                ((MfrmRemoteSettingChannelConfigurationViewDelegate)super.delegate).onClickBackChannel();
            }
        }
        else if (id == R.id.imgbtn_channel_switch)
        {
            // Toggling changes the image, the flag and both enable fields together, so they stay
            // in step.
            if(flagSwitch)
            {
                imgBtnSwitch.setBackgroundResource(R.drawable.turn_off);
                flagSwitch = false;
                alarmRule.setDelay_enable(0);
                alarmRule.setPre_enable(0);
            }
            else
            {
            	imgBtnSwitch.setBackgroundResource(R.drawable.turn_on);
            	flagSwitch = true;
            	alarmRule.setDelay_enable(1);
                alarmRule.setPre_enable(1);
            }
        }
        else if (id == R.id.rl_pre_recordtime || id == R.id.imgbtn_pre_recordtime)
        {
            if (super.delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate)
            {
                ((MfrmRemoteSettingChannelConfigurationViewDelegate)super.delegate).onClickPreRecordTime();
            }
        }
        else if (id == R.id.rl_delay_recordtime || id == R.id.imgbtn_delay_recordtime)
        {
            if (super.delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate)
            {
                ((MfrmRemoteSettingChannelConfigurationViewDelegate)super.delegate).onClickDelayRecordTime();
            }
        }
        else if (id == R.id.img_delay_recordtime_save || id == R.id.btn_delay_recordtime_save)
        {
            if(super.delegate instanceof MfrmRemoteSettingChannelConfigurationViewDelegate)
            {
            	// The enable fields are rewritten from flagSwitch just before the rule is handed
            	// over. This covers a rule loaded with pre_enable and delay_enable disagreeing and
            	// the switch never touched.
            	if(flagSwitch)
                {
            		alarmRule.setDelay_enable(1);
            		alarmRule.setPre_enable(1);
                }
                else{
                	alarmRule.setDelay_enable(0);
                    alarmRule.setPre_enable(0);
                }
            	
                ((MfrmRemoteSettingChannelConfigurationViewDelegate) super.delegate).onClickSave(alarmRule);
            }
        }
    }

    /**
     * Callbacks for the host screen. onClickPreRecordTime and onClickDelayRecordTime only report
     * the tap; the chosen value must come back through the view's setters before onClickSave sends
     * the rule.
     */
    public interface MfrmRemoteSettingChannelConfigurationViewDelegate
    {
        void onClickBackChannel();

        void onClickPreRecordTime();

        void onClickDelayRecordTime();
        
        void onClickSave(AlarmRule rule);
    }
}
