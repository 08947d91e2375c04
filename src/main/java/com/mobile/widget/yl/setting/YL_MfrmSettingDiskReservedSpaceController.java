/*
 * An activity that lets the user pick a storage reserve size and returns that pick to its caller.
 * onCreateFunc sets the layout, finds the reserved-space view and registers this activity as its
 * delegate, so each row tap arrives in one of the five onClickDiskReservedPace methods. Each of
 * those methods stores a fixed string ("50", "100", "200", "500" or "1024") under a key unique to
 * its row, sets result code 5, 6, 7, 8 or 9 respectively, and finishes. A touch that reaches the
 * activity itself closes it without setting a result.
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

public class YL_MfrmSettingDiskReservedSpaceController extends BaseController implements YL_MfrmSettingDiskReservedSpaceView
        .MfrmSettingDiskReservedPaceDalegate {
    private YL_MfrmSettingDiskReservedSpaceView settingDiskReservedPaceView;

    @Override
    protected void onStart() {
        super.onStart();

        // The watermark is re-applied on every onStart: it is added when getWaterMaker returns
        // true and cleared otherwise, so coming back to the screen reflects the current setting.
        boolean isNotDistributor = WaterMarkForModuleUtil.getWaterMaker(this);
        if (isNotDistributor) {
            WaterMakerUtil mWaterMaker1 = new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 25);
        } else {
            WaterMakerUtil mWaterMaker1 = new WaterMakerUtil(this);
            WaterMakerUtil.clearWaterMarkView(this);
        }
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.yl_activity_setting_disk_reserved_space_controller);

        settingDiskReservedPaceView = (YL_MfrmSettingDiskReservedSpaceView) findViewById(R.id.yl_mfrm_setting_disk_reserved_pace_view);
        // This must follow findViewById; without a delegate, the view's instanceof checks fail and
        // row taps do nothing.
        settingDiskReservedPaceView.setDelegate(YL_MfrmSettingDiskReservedSpaceController.this);

        setViewStyle();
    }

    private void setViewStyle() {
        WindowManager windowManager = getWindowManager();
        Display d = windowManager.getDefaultDisplay(); // 为获取屏幕宽、高
        WindowManager.LayoutParams p = getWindow().getAttributes(); //获取对话框当前的参数值
        // Multiplying by 1.0 keeps the full screen width, e.g. a 1080-pixel-wide display gives
        // p.width 1080; only the width is changed.
        p.width = (int) (d.getWidth() * 1.0); // 宽度设置为屏幕的1.0
        getWindow().setAttributes(p); //设置生效
    }

    @Override
    public void onClickDiskReservedPaceOne() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("diskReservedPaceOne", "50");
        intent.putExtras(bundle);
        // The caller can tell the choice apart by the result code or by the extra key; code 5
        // always pairs with key diskReservedPaceOne and value "50".
        setResult(5, intent);
        finish();
    }

    @Override
    public void onClickDiskReservedPaceTwo() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("diskReservedPaceTwo", "100");
        intent.putExtras(bundle);
        setResult(6, intent);
        finish();
    }

    @Override
    public void onClickDiskReservedPaceThree() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("diskReservedPaceThree", "200");
        intent.putExtras(bundle);
        setResult(7, intent);
        finish();
    }

    @Override
    public void onClickDiskReservedPaceFour() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("diskReservedPaceFour", "500");
        intent.putExtras(bundle);
        setResult(8, intent);
        finish();
    }

    @Override
    public void onClickDiskReservedPaceFive() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("diskReservedPaceFive", "1024");
        intent.putExtras(bundle);
        setResult(9, intent);
        finish();
    }

    @Override
    public void MessageNotify(int event, String msg, int len, int winid) {

    }

    @Override
    public void MainNotifyFun(int fun, int wParam, String lpParam, int lParam, Object bParam) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch not consumed by a child view closes the screen; since setResult was not
        // called, the caller gets the activity's default canceled result.
        finish();
        return true;
    }
}
