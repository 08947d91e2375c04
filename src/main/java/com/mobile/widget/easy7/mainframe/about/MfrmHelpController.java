/*
 * Activity for the help menu. It inflates a layout holding a PT_MfrmHelpView and hides its
 * device-manage, local-setting and remote-setting rows. It then registers itself as the view's
 * delegate through the MfrmHelpView type. Each delegate callback opens MfrmHelpContentController
 * with a topic number from 1 to 7 passed as a String extra. When the watermark setting is on,
 * onStart overlays a watermark view.
 */
package com.mobile.widget.easy7.mainframe.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.pt.about.PT_MfrmHelpView;

/**
 * Description : 帮助界面
 */
public class MfrmHelpController extends BaseController implements MfrmHelpView.MfrmHelpViewDelegate {
    private MfrmHelpView mfrmHelpView;
    private PT_MfrmHelpView ptmfrmHelpView;

    @Override
    protected void onStart() {
        super.onStart();
        boolean isHaveWaterMarke=WaterMarkForModuleUtil.getWaterMaker(this);
        if(isHaveWaterMarke){
            new WaterMakerUtil(this);
            int widthDp= 25;
            WaterMakerUtil.addWaterMarkView(this,widthDp);
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.pt_fragment_help_controller);
        // The three rows are hidden before the delegate is set; the view itself is a subclass of
        // MfrmHelpView, as the assignment below requires.
        ptmfrmHelpView = (PT_MfrmHelpView) findViewById(R.id.pt_mainframe_helpabout_helpview);
        ptmfrmHelpView.hideDeviceManageRl();
        ptmfrmHelpView.hideLocalSettingRl();
        ptmfrmHelpView.hideRemoteSettingRl();
        // Both fields refer to the same object, so setDelegate and the hide calls act on one view.
        mfrmHelpView = ptmfrmHelpView;
        mfrmHelpView.setDelegate(this);

    }

    @Override
    protected void getBundleData() {
    }

    public void onClickBack(View v) {
        finish();
    }


    /**
     * Each callback passes the number that MfrmHelpContenterView's switch expects for that topic.
     * Changing one side without the other shows the wrong help or an empty screen.
     */
    @Override
    public void onClickVideoPlayHelp() {
        startHelpContent(1);
    }

    @Override
    public void onClickRemotePlayHelp() {
        startHelpContent(2);
    }

    @Override
    public void onClickDeviceManageHelp() {
        startHelpContent(3);
    }

    @Override
    public void onClickFileManageHelp() {
        startHelpContent(4);
    }

    @Override
    public void onClickRemoteSettingHelp() {
        startHelpContent(5);
    }

    @Override
    public void onClickLocalSettingHelp() {
        startHelpContent(6);
    }

    @Override
    public void onClickAlarmManageHelp() {
        startHelpContent(7);
    }

    /**
     * The number is sent as a String because MfrmHelpContentController reads it with
     * getStringExtra and parses it. An int extra would read back as null there, leaving helpType
     * at 0.
     */
    private void startHelpContent(int helpType) {
        Intent intent = new Intent();
        intent.setClass(this, MfrmHelpContentController.class);
        intent.putExtra("helpType",String.valueOf(helpType));
        startActivity(intent);
    }

    @Override
    public void MessageNotify(int nResult, String buf, int nLen, int nErrId) {

    }

    @Override
    public void MainNotifyFun(final int nResult, final int nId, final String buf,final int nLen, Object udata) {

    }
}
