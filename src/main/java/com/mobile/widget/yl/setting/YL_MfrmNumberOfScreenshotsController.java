/*
 * Runs a screen that offers screenshot counts one to four. Its view reports the pick through the
 * delegate methods, and each one returns a result code equal to the count, with the count as a
 * string extra, then finishes. On create the window is widened to the display width, and on each
 * start a watermark is added or cleared. A touch that no child view consumes closes the screen
 * without setting a result.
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

public class YL_MfrmNumberOfScreenshotsController extends BaseController implements
        YL_MfrmNumberOfScreenshotsView.MfrmNumberOfScreenshotsDalegate {

    private YL_MfrmNumberOfScreenshotsView numberOfScreenshotsView;

    private String SCREENSHOTS_NUMBER_ONE = "1";

    private String SCREENSHOTS_NUMBER_TWO = "2";

    private String SCREENSHOTS_NUMBER_THREE = "3";

    private String SCREENSHOTS_NUMBER_FOUR = "4";

    @Override
    protected void onStart() {
        super.onStart();
        // WaterMarkForModuleUtil decides on each start whether the watermark is shown. Both
        // branches construct a WaterMakerUtil for this activity before the static call.
        if (WaterMarkForModuleUtil.getWaterMaker(YL_MfrmNumberOfScreenshotsController.this)) {
            new WaterMakerUtil(YL_MfrmNumberOfScreenshotsController.this);
            WaterMakerUtil.addWaterMarkView(YL_MfrmNumberOfScreenshotsController.this, 25);
        } else {
            new WaterMakerUtil(YL_MfrmNumberOfScreenshotsController.this);
            WaterMakerUtil.clearWaterMarkView(YL_MfrmNumberOfScreenshotsController.this);
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.yl_activity_number_of_screenshots_controller);
        numberOfScreenshotsView = (YL_MfrmNumberOfScreenshotsView) findViewById(R.id.yl_mfrm_number_of_screenshots_view);
        numberOfScreenshotsView.setDelegate(this);
        setViewStyle();
    }

    private void setViewStyle() {
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Multiplying by 1.0 makes the window exactly the display width; for example, a 1080-pixel
        // display gives a width of 1080.
        lp.width = (int) (display.getWidth() * 1.0);

        getWindow().setAttributes(lp);
    }

    @Override
    protected void getBundleData() {
    }

    @Override
    public void MessageNotify(int fd, String buf, int len, int user) {
    }

    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches that no view handled, so tapping outside the
        // options closes the screen. Because setResult is never called, the caller sees
        // RESULT_CANCELED.
        this.finish();
        return true;
    }

    @Override
    public void onClickNumberOne() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("screenshotsOne", SCREENSHOTS_NUMBER_ONE);
        intent.putExtras(bundle);
        // The result code equals the count, and each count uses its own extra key. For example,
        // choosing three returns code 3 with "screenshotsThree" set to "3", so the caller must
        // read the key that matches the code.
        setResult(1, intent);
        finish();
    }

    @Override
    public void onClickNumberTwo() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("screenshotsTwo", SCREENSHOTS_NUMBER_TWO);
        intent.putExtras(bundle);
        setResult(2, intent);
        finish();
    }

    @Override
    public void onClickNumberThree() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("screenshotsThree", SCREENSHOTS_NUMBER_THREE);
        intent.putExtras(bundle);
        setResult(3, intent);
        finish();
    }

    @Override
    public void onClickNumberFour() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("screenshotsFour", SCREENSHOTS_NUMBER_FOUR);
        intent.putExtras(bundle);
        setResult(4, intent);
        finish();
    }

}
