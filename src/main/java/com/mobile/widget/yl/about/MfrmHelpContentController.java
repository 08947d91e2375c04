/*
 * Shows one help topic: it reads the topic number from the launching intent's "helpType" string
 * extra, hands it to the content view, and adds a watermark each time the screen starts. The
 * number arrives as text, so the sender and this screen must agree on the key and on the codes 1
 * to 7.
 */
package com.mobile.widget.yl.about;

import android.os.Bundle;
import android.view.View;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.widget.yl.R;
import com.mobile.wiget.util.L;

public class MfrmHelpContentController extends BaseController{

    private MfrmHelpContenterView mfrmHelpContenterView;
    private int helpType ;
    private String helpTypeTmp;


    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(com.mobile.scps.R.layout.yl_fragment_helpcontent_controller);
        mfrmHelpContenterView = (MfrmHelpContenterView) findViewById(R.id.mainframe_helpabout_helpcontenterview);
        mfrmHelpContenterView.setDelegate(this);
        initData();

    }


    @Override
    protected void onStart() {
        super.onStart();
        new WaterMakerUtil(MfrmHelpContentController.this);
        WaterMakerUtil.addWaterMarkView(MfrmHelpContentController.this, 12);
    }

    @Override
    protected void getBundleData() {

        // A missing extra is only logged and leaves helpType at 0. A non-numeric one makes
        // Integer.valueOf throw NumberFormatException.
        helpTypeTmp = getIntent().getStringExtra("helpType");

        if (helpTypeTmp == null) {
            L.e("helpTypeTmp == null");
        }else{

            helpType = Integer.valueOf(helpTypeTmp).intValue();

        }

    }

    private void initData(){

        // Passes whatever helpType holds. If no value was parsed it stays 0, which matches no case
        // in the view, so the page stays empty.
        mfrmHelpContenterView.initData(helpType);

    }



    @Override
    public void MessageNotify(int MsgID, String buf, int len, int nInt) {

    }

    @Override
    public void MainNotifyFun(int msgID, int nSessionID, String buf, int nSize,
            Object ext) {

    }


    public void onClickBack(View v) {
        finish();
    }
}
