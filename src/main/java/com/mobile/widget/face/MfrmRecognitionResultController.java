/*
 * Shows the recognition results passed in the starting intent's extras under the key "list". It
 * hands them to MfrmRecognitionResultView and acts as that view's delegate, so its back button
 * finishes the activity.
 */
package com.mobile.widget.face;

import android.os.Bundle;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.face.util.WaterMakerUtil;

import java.util.List;

public class MfrmRecognitionResultController extends BaseController implements MfrmRecognitionResultView.MfrmRecognitionResultViewDelegate{
    private MfrmRecognitionResultView mfrmRecognitionResultView;
    private List<RecognitionResult> recognitionResults = null;
    private boolean hasWaterMark = false;

    @Override
    protected void onStart() {
        super.onStart();
        // The watermark setting is read again on every onStart; when it is on, WaterMakerUtil adds
        // its watermark view over this activity, given the value 25.
        hasWaterMark = WaterMarkForModuleUtil.getWaterMaker(MfrmRecognitionResultController.this);
        if(hasWaterMark){
            new WaterMakerUtil(MfrmRecognitionResultController.this);
            WaterMakerUtil.addWaterMarkView(MfrmRecognitionResultController.this, 25);
        }
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle !=null){
            // Unchecked cast of the serialized extra. Without extras the field stays null, and
            // showData ignores a null list, leaving the screen as inflated.
            recognitionResults = (List<RecognitionResult>)bundle.getSerializable("list");
        }
    }

    @Override
    public void MainNotifyFun(int iMsgType, int iMsgCode, String sMsgContent, int iMsgParam, Object pOtherI) {

    }

    @Override
    public void MessageNotify(int nType, String pMessage, int nmsgLen, int pUserData) {

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_recognition_result_controller);
        mfrmRecognitionResultView = (MfrmRecognitionResultView) findViewById(R.id.mfrmRecognitionResultView);
        // The delegate is set before the data is shown, so the back icon reaches this controller.
        mfrmRecognitionResultView.setDelegate(MfrmRecognitionResultController.this);
        mfrmRecognitionResultView.showData(recognitionResults);
    }

    @Override
    public void onClickBack() {
        finish();
    }
}
