/*
 * Activity that shows one help topic. It reads the "helpType" intent extra as a String, parses it
 * to an int, and hands it to the embedded MfrmHelpContenterView, which chooses the title and
 * images. When the watermark setting is on, onStart overlays a watermark view.
 */
package com.mobile.widget.easy7.mainframe.about;

import android.os.Bundle;
import android.view.View;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

public class MfrmHelpContentController extends BaseController {
    private MfrmHelpContenterView mfrmHelpContenterView;
    private String helpTypeTmp;
    private int helpType;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_helpcontent_controller);
        mfrmHelpContenterView = (MfrmHelpContenterView) findViewById(R.id.mainframe_helpabout_helpcontenterview);
        mfrmHelpContenterView.setDelegate(this);
        this.initData();
    }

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
    protected void getBundleData() {
        // The extra must be a decimal string such as "5". A non-numeric value makes
        // Integer.valueOf throw NumberFormatException. A missing extra is only logged and leaves
        // helpType at 0, which matches no topic, so the screen stays empty.
        helpTypeTmp = this.getIntent().getStringExtra("helpType");
        if(helpTypeTmp == null) {
            L.e("helpTypeTmp == null");
        }else {
            helpType = Integer.valueOf(helpTypeTmp);
        }
    }

    private void initData() {
        // helpType is boxed into the varargs array as an Integer, and the view unboxes it with an
        // (int) cast.
        mfrmHelpContenterView.initData(helpType);
    }

    public void onClickBack(View v) {
        finish();
    }

    @Override
    public void MessageNotify(int nResult, String buf, int nLen, int nErrId) {

    }

    @Override
    public void MainNotifyFun(final int nResult, final int nId, final String buf,final int nLen, Object udata) {

    }
}
