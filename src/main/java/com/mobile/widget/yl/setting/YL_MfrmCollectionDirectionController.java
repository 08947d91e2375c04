/*
 * Shows a full-width chooser for a video collection direction and hands the choice back to the
 * activity that started it. The view below reports portrait or landscape taps through its
 * delegate, and the matching handler sets a result and closes the screen. A touch that reaches the
 * activity closes it without setting a result. Each time the screen starts, it adds or removes a
 * watermark overlay, depending on the module setting.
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

public class YL_MfrmCollectionDirectionController extends BaseController implements YL_MfrmCollectionDirectionView.MfrmVideoCollectionDirectionDalegate
{

    private YL_MfrmCollectionDirectionView videoCollectionDirectionView;

    @Override
    protected void getBundleData()
    {
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState)
    {
        // The content must be set before findViewById can find the view, and the delegate must be
        // set before any tap, or the view drops the click.
        setContentView(R.layout.yl_activity_video_collection_direction_controller);
        videoCollectionDirectionView = findViewById(R.id.mfrm_video_collection_direction_view);
        videoCollectionDirectionView.setDelegate(this);
        setViewStyle();
    }

    private void setViewStyle()
    {
        // 全屏显示
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window width becomes the display width in pixels, since multiplying by 1.0 and
        // casting back to int leaves the value unchanged.
        lp.width = (int) (display.getWidth() * 1.0); // 设置宽度
        getWindow().setAttributes(lp);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // This check runs on every start, so a change to the watermark setting takes effect when
        // the user returns to this screen.
        boolean hasWaterMark = WaterMarkForModuleUtil
                .getWaterMaker(this);
        if (hasWaterMark)
        {
            new WaterMakerUtil(this);
            WaterMakerUtil
                    .addWaterMarkView(this, 25);
        }
        else
        {
            new WaterMakerUtil(this);
            WaterMakerUtil.clearWaterMarkView(this);
        }
    }

    @Override
    public void MessageNotify(int msgParam, String msgBody, int bodyLen, int user)
    {

    }

    @Override
    public void MainNotifyFun(int err, int cmd, String buf, int len, Object userData)
    {

    }

    // 实现竖屏选择接口
    @Override
    public void onClickVideoPortrait()
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller tells the two choices apart by result code, 0 here and 1 for landscape, and
        // each choice also carries its own extra key.
        bundle.putInt("VideoCollectionPortrait", 0);
        intent.putExtras(bundle);
        setResult(0, intent);
        finish();
    }

    // 横屏接口
    @Override
    public void onClickVideoLandscape()
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Result code 1 together with the extra key VideoCollectionLandscape set to 1 marks the
        // landscape choice.
        bundle.putInt("VideoCollectionLandscape", 1);
        intent.putExtras(bundle);
        setResult(1, intent);
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Returning true consumes the touch, so any touch that the child views do not handle
        // closes the screen.
        finish();
        return true;
    }

}
