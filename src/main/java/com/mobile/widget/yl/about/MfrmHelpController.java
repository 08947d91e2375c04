/*
 * Lists the seven help topics and opens the detail screen for the one tapped. MfrmHelpView reports
 * taps through the delegate set in onCreateFunc, and each callback maps to a fixed code from 1 to
 * 7. startHelpContent then sends that code to MfrmHelpContentController as a string extra.
 */
package com.mobile.widget.yl.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.widget.yl.R;

public class MfrmHelpController extends BaseController
    implements MfrmHelpView.MfrmHelpViewDelegate{

    private MfrmHelpView mfrmHelpView;


    @Override
    protected void onStart() {
        super.onStart();
        new WaterMakerUtil(MfrmHelpController.this);
        WaterMakerUtil.addWaterMarkView(MfrmHelpController.this, 12);
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_help_controller);
        mfrmHelpView = (MfrmHelpView) findViewById(R.id.mainframe_helpabout_helpview);
        mfrmHelpView.setDelegate(this);
    }


    @Override
    public void MessageNotify(int MsgID, String buf, int len, int nInt) {

    }

    @Override
    public void MainNotifyFun(int msgID, int nSessionID, String buf, int nSize,
            Object ext) {

    }

    @Override
    protected void getBundleData() {

    }

    public void onClickBack(View v) {
        finish();
    }

    @Override
    public void onClickVideoPlayHelp() {
        // These codes must match the cases in MfrmHelpContenterView's display methods. For
        // example, 5 opens the remote setting pages and 7 the alarm pages.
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

    private void startHelpContent(int helpType){
        Intent helpContentIntent = new Intent();
        helpContentIntent.setClass(this, MfrmHelpContentController.class);

        // Sent as a String because the receiver reads it with getStringExtra and parses it. An int
        // extra under the same key would make that lookup return null.
        helpContentIntent.putExtra("helpType",String.valueOf(helpType));
        startActivity(helpContentIntent);
    }
}
