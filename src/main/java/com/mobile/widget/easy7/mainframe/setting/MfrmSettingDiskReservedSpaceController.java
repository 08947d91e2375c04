/*
 * Shows a full-width picker for the disk space to keep reserved, offering 50, 100, 200, 500 or
 * 1024; the view's comments mark these as M. In onCreateFunc it registers itself as the delegate
 * of MfrmSettingDiskReservedSpaceView and then widens its window. Each tap handler puts the chosen
 * amount as a string extra under its own key, sets a result code from 5 to 9, and finishes. A
 * touch that reaches the activity itself dismisses it without setting a result. The watermark is
 * added on start when the module setting enables it.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;

// 设备磁盘预留空间Controller
public class MfrmSettingDiskReservedSpaceController extends BaseController implements MfrmSettingDiskReservedSpaceView.MfrmSettingDiskReservedPaceDalegate {

    private MfrmSettingDiskReservedSpaceView settingDiskReservedPaceView;

    @Override
    protected void onStart() {
        super.onStart();
        //水印
        boolean waterMaker = WaterMarkForModuleUtil.getWaterMaker(this);
        if (waterMaker) {
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this,25);
        }
    }


    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {

        setContentView(R.layout.activity_setting_disk_reserved_space_controller);

        settingDiskReservedPaceView = (MfrmSettingDiskReservedSpaceView) findViewById(R.id.mfrm_setting_disk_reserved_pace_view);

        // This registration is how taps on the view's rows reach the onClickDiskReservedPace
        // handlers below.
        settingDiskReservedPaceView.setDelegate(this);

        setViewStyle();
    }

    // 设置布局大小
    private void setViewStyle() {

        WindowManager mManager = this.getWindowManager();
        Display mDisplay = mManager.getDefaultDisplay();
        WindowManager.LayoutParams mParams = this.getWindow().getAttributes();
        // The window takes the display's full pixel width, since the factor 1.00 leaves it
        // unchanged.
        mParams.width = (int) (mDisplay.getWidth() * 1.00);
        this.getWindow().setAttributes(mParams);

    }

    @Override
    public void onClickDiskReservedPaceOne() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("diskReservedPaceOne", "50");
        intent.putExtras(bundle);
        // Codes 5 to 9 do not overlap the codes 1 to 4 used by the screenshot-count picker. Here
        // code 5 carries "50" under the key "diskReservedPaceOne", and the caller must read the
        // key that matches the code.
        this.setResult(5, intent);
        this.finish();
    }

    @Override
    public void onClickDiskReservedPaceTwo() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("diskReservedPaceTwo", "100");
        intent.putExtras(bundle);
        this.setResult(6, intent);
        this.finish();
    }

    @Override
    public void onClickDiskReservedPaceThree() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("diskReservedPaceThree", "200");
        intent.putExtras(bundle);
        this.setResult(7, intent);
        this.finish();
    }

    @Override
    public void onClickDiskReservedPaceFour() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("diskReservedPaceFour", "500");
        intent.putExtras(bundle);
        this.setResult(8, intent);
        this.finish();
    }

    @Override
    public void onClickDiskReservedPaceFive() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // This is the largest option. Like the others it travels as a decimal string, so the
        // caller has to parse it.
        bundle.putString("diskReservedPaceFive", "1024");
        intent.putExtras(bundle);
        this.setResult(9, intent);
        this.finish();
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true after finish consumes the touch. No setResult runs on this path, so the
        // caller gets the default cancelled result.
        this.finish();
        return true;
    }

    @Override
    public void MessageNotify(int userId, String message, int msg1, int msg2) {

    }

    @Override
    public void MainNotifyFun(int iMsgType, int iParam1, String strMsg2, int iParam3, Object iParam4) {

    }

}
