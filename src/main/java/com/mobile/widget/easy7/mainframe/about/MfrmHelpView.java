/*
 * Help menu listing seven topics, each as a row with an arrow image. Clicks on either the row or
 * its arrow go to the same delegate method. Delegate calls happen only when the delegate
 * implements MfrmHelpViewDelegate; otherwise taps do nothing. The device-manage, remote-setting
 * and local-setting rows are protected, so subclasses can reach them directly. The view carries no
 * data of its own; it only turns taps into topic callbacks.
 */
package com.mobile.widget.easy7.mainframe.about;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;

public class MfrmHelpView extends BaseView  {

    private RelativeLayout videoplayRL;
    private ImageView videoplayImg;
    private RelativeLayout remoteplayRL;
    private ImageView remoteplayImg;
    protected RelativeLayout devicemanageRL;
    private ImageView devicemanageImg;

    private RelativeLayout filemanageRL;
    private ImageView filemanageImg;
    private RelativeLayout alarmManageRL;
    private ImageView alarmManageImg;
    protected RelativeLayout remotesettingRL;
    private ImageView remotesettingImg;

    protected RelativeLayout localsettingRL;
    private ImageView localsettingImg;


    public MfrmHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Attaching the inflated layout to this view is what lets the findViewById lookups in
        // initViews find the rows and arrows.
        view = inflater.inflate(R.layout.fragment_help, this);
    }

    /**
     * The view takes no data; anything passed here is ignored.
     */
    @Override
    public void initData(Object... data) {

    }

    @Override
    protected void initViews() {
        // Rows and arrows are fetched in pairs. Every id here must exist in the layout, or
        // addListener will fail on a null field.
        videoplayRL = (RelativeLayout) findViewById(R.id.relativelayout_help_videoplay);
        videoplayImg = (ImageView) findViewById(R.id.img_help_videoplay_arrow);

        remoteplayRL = (RelativeLayout) findViewById(R.id.relativelayout_help_remoteplay);
        remoteplayImg = (ImageView) findViewById(R.id.img_help_remoteplay_arrow);

        devicemanageRL = (RelativeLayout) findViewById(R.id.relativelayout_help_devicemanage);
        devicemanageImg = (ImageView) findViewById(R.id.img_help_devicemanage_arrow);

        filemanageRL = (RelativeLayout) findViewById(R.id.relativelayout_help_filemanage);
        filemanageImg = (ImageView) findViewById(R.id.img_help_filemanage_arrow);

        remotesettingRL = (RelativeLayout) findViewById(R.id.relativelayout_help_remotesetting);
        remotesettingImg = (ImageView) findViewById(R.id.img_help_remotesetting_arrow);

        localsettingRL = (RelativeLayout) findViewById(R.id.relativelayout_help_localsetting);
        localsettingImg = (ImageView) findViewById(R.id.img_help_localsetting_arrow);

        alarmManageRL = (RelativeLayout) findViewById(R.id.relativelayout_help_alarm);
        alarmManageImg = (ImageView) findViewById(R.id.img_help_alarmmanage_arrow);
    }

    @Override
    protected void addListener() {
        // Row and arrow both get the shared listener, so a tap on either triggers the topic.
        // onClickListener merges the two ids into one case.
        videoplayRL.setOnClickListener(this);
        videoplayImg.setOnClickListener(this);

        remoteplayRL.setOnClickListener(this);
        remoteplayImg.setOnClickListener(this);

        devicemanageRL.setOnClickListener(this);
        devicemanageImg.setOnClickListener(this);

        filemanageRL.setOnClickListener(this);
        filemanageImg.setOnClickListener(this);

        remotesettingRL.setOnClickListener(this);
        remotesettingImg.setOnClickListener(this);

        localsettingRL.setOnClickListener(this);
        localsettingImg.setOnClickListener(this);

        alarmManageRL.setOnClickListener(this);
        alarmManageImg.setOnClickListener(this);

    }

    @Override
    protected void onClickListener(View v) {
        // Each branch accepts the row id or its arrow id and calls the matching delegate method.
        // Ids outside these fourteen are ignored.
        int id = v.getId();
        if (id == R.id.relativelayout_help_videoplay || id == R.id.img_help_videoplay_arrow) {
            if (delegate instanceof MfrmHelpViewDelegate) {
                ((MfrmHelpViewDelegate) delegate).onClickVideoPlayHelp();
            }
        } else if (id == R.id.relativelayout_help_remoteplay || id == R.id.img_help_remoteplay_arrow) {
            if (delegate instanceof MfrmHelpViewDelegate) {
                ((MfrmHelpViewDelegate) delegate).onClickRemotePlayHelp();
            }
        } else if (id == R.id.relativelayout_help_devicemanage || id == R.id.img_help_devicemanage_arrow) {
            if (delegate instanceof MfrmHelpViewDelegate) {
                ((MfrmHelpViewDelegate) delegate).onClickDeviceManageHelp();
            }
        } else if (id == R.id.relativelayout_help_filemanage || id == R.id.img_help_filemanage_arrow) {
            if (delegate instanceof MfrmHelpViewDelegate) {
                ((MfrmHelpViewDelegate) delegate).onClickFileManageHelp();
            }

        } else if (id == R.id.relativelayout_help_remotesetting || id == R.id.img_help_remotesetting_arrow) {
            if (delegate instanceof MfrmHelpViewDelegate) {
                ((MfrmHelpViewDelegate) delegate).onClickRemoteSettingHelp();
            }

        } else if (id == R.id.relativelayout_help_localsetting || id == R.id.img_help_localsetting_arrow) {
            if (delegate instanceof MfrmHelpViewDelegate) {
                ((MfrmHelpViewDelegate) delegate).onClickLocalSettingHelp();
            }

        } else if (id == R.id.relativelayout_help_alarm || id == R.id.img_help_alarmmanage_arrow) {
            if (delegate instanceof MfrmHelpViewDelegate) {
                ((MfrmHelpViewDelegate) delegate).onClickAlarmManageHelp();
            }

        }
    }

    /**
     * Callbacks the host implements, one per help topic. The implementer decides what each topic
     * opens; the view only reports which one was tapped.
     */
    public interface MfrmHelpViewDelegate {
        void onClickVideoPlayHelp();

        void onClickRemotePlayHelp();

        void onClickDeviceManageHelp();

        void onClickFileManageHelp();

        void onClickRemoteSettingHelp();

        void onClickLocalSettingHelp();

        void onClickAlarmManageHelp();
    }

}
