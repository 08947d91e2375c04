/*
 * Activity for choosing the video-collection quality. Each choice finishes it with a result code
 * of 2001 (HD), 2002 (SD) or 2003 (default) and also puts that value in the extras under a key per
 * choice, so a caller can read either. The window is stretched to the full display width. A touch
 * the content does not handle closes it without setting a result.
 */
package com.mobile.widget.yl.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.yl.R;

public class YL_MfrmCollectionDefinitionController extends BaseController implements YL_MfrmCollectionSelectView.MfrmVideoCollectionSelectDalegate {
    private YL_MfrmCollectionSelectView videoCollectionSelectView;


    @Override
    protected void onStart() {
        super.onStart();
        boolean hasWaterMark = WaterMarkForModuleUtil.getWaterMaker(this);
        if (hasWaterMark) {
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 25);
        } else {
            new WaterMakerUtil(this);
            WaterMakerUtil.clearWaterMarkView(this);
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.yl_activity_video_collection_select_controller);
        videoCollectionSelectView = (YL_MfrmCollectionSelectView) findViewById(R.id.mfrm_video_collection_selection_view);
        videoCollectionSelectView.setDelegate(this);
        setViewStyle();
    }

    private void setViewStyle() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // A factor of 1.0 keeps the full display width in pixels.
        layoutParams.width = (int) (display.getWidth() * 1.0);
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onClickVideoHD() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The extra key differs per choice, so the result code is the one value a caller can read
        // the same way for every choice.
        bundle.putInt("VideoCollectionHD",2001);
        intent.putExtras(bundle);
        setResult(2001,intent);
        finish();
    }

    @Override
    public void onClickVideoSD() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("VideoCollectionSD",2002);
        intent.putExtras(bundle);
        setResult(2002,intent);
        finish();
    }

    @Override
    public void onClickVideoFD() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("VideoCollectionFD",2003);
        intent.putExtras(bundle);
        setResult(2003,intent);
        finish();
    }

    @Override
    protected void getBundleData() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // setResult is not called here, so the caller gets the default canceled result.
        finish();
        return true;
    }

    @Override
    public void MessageNotify(int arg0, String arg1, int arg2, int arg3) {

    }

    @Override
    public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4) {

    }

}
