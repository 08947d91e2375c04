/*
 * Activity that opens the picture preview for a CarInfo passed in its extras under the key
 * carInfo, and acts as that view's delegate. It shows the first image URL, the record's text, and
 * all the URLs as thumbnails. A thumbnail tap loads that URL, a single tap on the picture toggles
 * the bars, and the back area or the back key closes the screen.
 */
package com.mobile.widget.pd.view.picturepreview;

import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.support.common.base.BaseController;
import com.mobile.widget.pd.R;
import com.mobile.widget.pd.common.CarInfo;

public class MfrmPicturePreviewController extends BaseController implements MfrmPicturePreview.MfrmPicturePreviewDelegate{

    private MfrmPicturePreview mfrmPicturePreview;
    private CarInfo carInfo = null;
    /**
     * true while the bars are hidden; it starts false because the bars start visible.
     */
    private boolean flag = false;
    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && !"".equals(bundle)) {
            carInfo  = (CarInfo) bundle.getSerializable("carInfo");
        }
    }
    @Override
    protected void onCreateFunc(Bundle aBundle) {
        setContentView(R.layout.activity_picture_preview_controller);
        mfrmPicturePreview = (MfrmPicturePreview) findViewById(R.id.mfrmPicturePreview);
        mfrmPicturePreview.setDelegate(this);
        // Only a record with at least one image URL fills the view; otherwise the view stays
        // empty.
        if (carInfo != null && carInfo.getImgUrls() != null && carInfo.getImgUrls().size() > 0){
            mfrmPicturePreview.showImage((String) carInfo.getImgUrls().get(0));
            mfrmPicturePreview.setCarInfoText(carInfo);
            mfrmPicturePreview.showListImages(carInfo.getImgUrls());
        }
    }

    @Override
    public void MainNotifyFun(int what, int arg1, String msg, int agr2, Object data) {

    }

    @Override
    public void MessageNotify(int nCmdID, String message, int Extend, int Service) {

    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickSingle() {
        if (flag){
            flag = false;
        }else {
            flag = true;
        }
        mfrmPicturePreview.isShowView(flag);
    }

    @Override
    public void onItemClick(String imgUrl) {
        mfrmPicturePreview.showImage(imgUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is handled, finishing the screen like the back area does;
        // repeated events go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            onClickBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
