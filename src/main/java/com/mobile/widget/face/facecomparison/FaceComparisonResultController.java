/*
 * Activity that shows the result of comparing two faces. getBundleData takes the "similarity"
 * string and the "list" of ComparisonResult from the intent extras. onCreateFunc inflates the
 * layout, registers itself as the view's delegate and hands both values to the view, so they are
 * only filled in if getBundleData has already run. onStart may overlay a watermark, and the view's
 * back button finishes the activity.
 */
package com.mobile.widget.face.facecomparison;

import android.os.Bundle;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.face.R;
import com.mobile.widget.face.util.WaterMakerUtil;

import java.util.List;

/**
 * 人脸对比结果信息页面
 */

public class FaceComparisonResultController extends BaseController implements FaceComparisonResultView.FaceComparisonResultViewDelegate {

    private FaceComparisonResultView faceComparisonResultView;

    private List<ComparisonResult> list = null;
    private String similarity;
    private boolean hasWaterMark = false;

    @Override
    protected void onStart() {
        super.onStart();
        // The watermark setting is read again on every onStart, so a changed setting applies when
        // the screen comes back to the foreground.
        hasWaterMark = WaterMarkForModuleUtil.getWaterMaker(this);
        if (hasWaterMark) {
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 25);
        }
    }

    @Override
    protected void getBundleData() {
        Bundle localBundle = this.getIntent().getExtras();

        if (null != localBundle && !"".equals(localBundle)) {
            similarity = localBundle.getString("similarity");
            // Missing keys leave similarity and list null; the view then returns at once and shows
            // no data.
            list = (List<ComparisonResult>) localBundle.getSerializable("list");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_face_comparisonresult_controller);
        faceComparisonResultView = (FaceComparisonResultView) findViewById(R.id.device_face_alarm_comparisonresult_view);
        // The delegate must be set before any tap, because the view only forwards back clicks to a
        // delegate implementing FaceComparisonResultViewDelegate.
        faceComparisonResultView.setDelegate(this);
        faceComparisonResultView.setFaceComparisonResultInfo(list, similarity);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * Intentionally empty, because this screen reacts to no main or message notifications.
     */
    @Override
    public void MainNotifyFun(int i, int i1, String s, int i2, Object o) {

    }

    @Override
    public void MessageNotify(int i, String s, int i1, int i2) {

    }

}
