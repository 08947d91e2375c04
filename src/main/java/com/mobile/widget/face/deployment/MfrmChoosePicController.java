package com.mobile.widget.face.deployment;

import android.os.Bundle;

import com.mobile.support.common.common.CommonMacro;
import com.mobile.widget.face.R;
import com.mobile.widget.face.facecomparison.MfrmPhotoSelectionController;

/**
 * Picture choice of the face control application: the photo panel of the face comparison with
 * its own view, saving to FACE_DEPLOMENT_PIC_PATH/deploy_pic.jpg (result 1 camera, 2 gallery).
 */
public class MfrmChoosePicController extends MfrmPhotoSelectionController implements MfrmChoosePicView.MfrmChoosePicViewViewDalegate {

    @Override
    protected void getBundleData() {
        // These replace the face comparison's directory and file name, so the control picture goes
        // to its own deploy_pic.jpg.
        imgDir = CommonMacro.FACE_DEPLOMENT_PIC_PATH;
        imgPath = "deploy_pic.jpg";
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        // The parent's setup runs first; the layout set here then replaces its content, and the
        // delegate is bound only after that so the view exists.
        super.onCreateFunc(savedInstanceState);
        setContentView(R.layout.activity_choose_pic_controller);
        ((MfrmChoosePicView) findViewById(R.id.mfrmChoosePicView)).setDelegate(this);
    }
}
