/*
 * Plugs an alarm layout and view into YL_MfrmTake2UploadController by overriding its hooks. Each
 * hook forwards to YL_MfrmAlarmTake2UploadView, which also gets this controller as delegate.
 * getRemark returns the id of the YlAlarm passed in the "alarm" extra.
 */
package com.mobile.widget.yl.alarm;

import android.os.Bundle;

import com.mobile.widget.yl.R;
import com.mobile.widget.yl.entity.YlAlarm;
import com.mobile.widget.yl.take2upload.YL_MfrmTake2UploadController;

/**
 * 警情拍摄回传：与拍摄回传相同，上传时备注为警情编号（由警情详情的“拍摄”进入，extra "alarm"）。
 */
public class YL_MfrmAlarmTake2UploadController extends YL_MfrmTake2UploadController implements
        YL_MfrmAlarmTake2UploadView.MfrmALarmTake2UploadViewDelegate {

    private YL_MfrmAlarmTake2UploadView alarmTake2UploadView;
    private YlAlarm alarm;

    @Override
    protected void getBundleData() {
        // Extras may be absent, and then alarm stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            alarm = (YlAlarm) bundle.getSerializable("alarm");
        }
    }

    @Override
    protected void initView() {
        // Every override below dereferences alarmTake2UploadView, so the hooks work only after
        // initView has run.
        setContentView(R.layout.activity_yl_alarm_take2upload_controller);
        alarmTake2UploadView = (YL_MfrmAlarmTake2UploadView) findViewById(R.id.yl_alarm_take2upload_view);
        alarmTake2UploadView.setDelegate(this);
    }

    @Override
    protected String getRemark() {
        // Both a missing alarm and an alarm without id give an empty remark.
        return alarm == null || alarm.getId() == null ? "" : alarm.getId();
    }

    @Override
    protected void showLoading(boolean show) {
        alarmTake2UploadView.showLoadingView(show);
    }

    @Override
    protected void showPicture(String path) {
        // A null path shows the default image instead of a file.
        if (path == null) {
            alarmTake2UploadView.setPictureImageDefault();
        } else {
            alarmTake2UploadView.setPictureImage(path);
        }
    }

    @Override
    protected void showVideo(String path) {
        if (path == null) {
            alarmTake2UploadView.setVideoImageDefault();
        } else {
            alarmTake2UploadView.setVideoImage(path);
        }
    }

    @Override
    protected void previewPicture(boolean show) {
        if (show) {
            // picturePath here, and videoPath below, are fields inherited from the base
            // controller.
            alarmTake2UploadView.showImagePreview(picturePath);
        } else {
            alarmTake2UploadView.hideImagePreivew();
        }
    }

    @Override
    protected void previewVideo(boolean show) {
        if (show) {
            alarmTake2UploadView.showVideoPreview(videoPath);
        } else {
            alarmTake2UploadView.hideVideoPreview();
        }
    }

    @Override
    protected boolean isPreviewPicture() {
        return alarmTake2UploadView.isShowImage();
    }

    @Override
    protected boolean isPreviewVideo() {
        return alarmTake2UploadView.isShowVideo();
    }

    @Override
    protected void hideChooseDialog() {
        alarmTake2UploadView.hideDialog();
    }
}
