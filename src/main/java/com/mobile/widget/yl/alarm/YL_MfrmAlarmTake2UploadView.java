/*
 * Shows a screen with one picture slot and one video slot, each with a thumbnail, border and
 * delete icon, plus an upload button, full-size preview overlays and a progress spinner. Taps on
 * thumbnails, icons, the button, the overlays and the bottom pick dialog all arrive in
 * onClickListener, which maps the view id to a call on the delegate. The delegate then updates the
 * screen through the public methods, which swap thumbnails, show or hide previews, toggle the
 * spinner and close the dialog. The one state that links two calls is selectType, which is written
 * when the dialog opens and read when one of its options is tapped.
 */
package com.mobile.widget.yl.alarm;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.util.CommomDialog;
import com.mobile.widget.yl.R;
import com.mobile.widget.yl.util.VideoPlayView;

import java.io.File;

public class YL_MfrmAlarmTake2UploadView extends BaseView {

    /**
     * 返回菜单
     */
    private ImageView backImg;

    /**
     * 图片
     */
    private ImageView imgPicture;
    /**
     * 视频
     */
    private ImageView imgVideo;

    /**
     * 图片边框
     */
    private ImageView imgPictureBorder;
    /**
     * 视频边框
     */
    private ImageView imgVideoBorder;

    /**
     * 删除图片
     */
    private ImageView imgPictureDelete;
    /**
     * 删除视频
     */
    private ImageView imgVideoDelete;

    /**
     * 上传
     */
    private Button btnUpload;

    /**
     * 进度条
     */
    private CircleProgressBarView progress;

    private ImageView picturePreview;
    private VideoPlayView videoPreview;

    /**
     * Track whether each full-size preview is shown. The show and hide methods keep these flags in
     * step with visibility, while the plain setters change only the flag.
     */
    private boolean isShowImage = false;
    private boolean isShowVideo = false;
    /**
     * 图片类型
     */
    private final int selectImage = 1;
    /**
     * 视频类型
     */
    private final int selectRecord = 2;

    /**
     * 拍照/录像选择
     */
    private final int chooseNormal = 1;

    /**
     * 系统文件选择
     */
    private final int chooseSystem = 2;

    /**
     * Kind of slot whose dialog was opened last. It stays 0 until showDialog first runs, and the
     * dialog option branches read it to choose between the picture and video callbacks.
     */
    private int selectType;

    /**
     * Most recent pick dialog; null until the first showDialog and replaced on each later call.
     */
    private CommomDialog dialog;

    public YL_MfrmAlarmTake2UploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout to this view, and view then holds
        // the root that every lookup in initViews searches.
        view = inflater.inflate(R.layout.activity_yl_alarm_take2upload_view, this);
    }

    @Override
    public void initData(Object... data) {

    }

    /**
     * Needs setInflate to have run first, because each lookup goes through the view it assigns.
     */
    @Override
    protected void initViews() {

        backImg = (ImageView) view.findViewById(R.id.img_fragment_take2upload_menu);
        imgPicture = (ImageView) view.findViewById(R.id.img_fragment_take2upload_picture);
        imgVideo = (ImageView) view.findViewById(R.id.img_fragment_take2upload_video);

        imgPictureBorder = (ImageView) view.findViewById(R.id.img_fragment_take2upload_picture_border);
        imgVideoBorder = (ImageView) view.findViewById(R.id.img_fragment_take2upload_video_border);

        imgPictureDelete = (ImageView) view.findViewById(R.id.img_fragment_take2upload_picture_delete);
        imgVideoDelete = (ImageView) view.findViewById(R.id.img_fragment_take2upload_video_delete);

        btnUpload = (Button) view.findViewById(R.id.btn_fragment_take2upload_upload);

        progress = (CircleProgressBarView) view.findViewById(R.id.loading_yl_progress);

        picturePreview = (ImageView) view.findViewById(R.id.img_upload_preview);
        videoPreview = (VideoPlayView) view.findViewById(R.id.video_upload_preview);
    }

    @Override
    protected void addListener() {

        backImg.setOnClickListener(this);
        imgPicture.setOnClickListener(this);
        imgVideo.setOnClickListener(this);
        imgPictureDelete.setOnClickListener(this);
        imgVideoDelete.setOnClickListener(this);

        btnUpload.setOnClickListener(this);
        picturePreview.setOnClickListener(this);
        videoPreview.setOnClickListener(this);
        // Playback completion comes from the video widget rather than from a click, so it is
        // forwarded here, and only when the delegate implements the interface.
        videoPreview.setOnPlayCompletionListener(new VideoPlayView.OnPlayCompletionListener() {
            @Override
            public void onCompletion() {
                if (delegate instanceof MfrmALarmTake2UploadViewDelegate) {
                    ((MfrmALarmTake2UploadViewDelegate) delegate).onPlayCompletion();
                }
            }
        });
    }

    @Override
    protected void onClickListener(View v) {

        int i = v.getId();
        if (i == R.id.img_fragment_take2upload_menu) {

            if (delegate != null && delegate instanceof MfrmALarmTake2UploadViewDelegate) {
                ((MfrmALarmTake2UploadViewDelegate) delegate).onClickBack();
            }

        } else if (i == R.id.img_fragment_take2upload_picture) {

            // A slot that has a file goes straight to the delegate with mode -1. An empty slot
            // opens the pick dialog for pictures instead.
            boolean isHaveFile = ((MfrmALarmTake2UploadViewDelegate) delegate).isHaveFile(selectImage);
            if (isHaveFile) {

                if (delegate != null && delegate instanceof MfrmALarmTake2UploadViewDelegate) {
                    ((MfrmALarmTake2UploadViewDelegate) delegate).onClickPicture(-1);
                }
            } else {
                showDialog(selectImage);
            }

        } else if (i == R.id.img_fragment_take2upload_video) {

            // Same split for the video slot, with kind 2 stored for the dialog.
            boolean isHaveFile = ((MfrmALarmTake2UploadViewDelegate) delegate).isHaveFile(selectRecord);
            if (isHaveFile) {

                if (delegate != null && delegate instanceof MfrmALarmTake2UploadViewDelegate) {
                    ((MfrmALarmTake2UploadViewDelegate) delegate).onClickVideo(-1);
                }
            } else {
                showDialog(selectRecord);
            }

        } else if (i == R.id.img_fragment_take2upload_picture_delete) {

            if (delegate != null && delegate instanceof MfrmALarmTake2UploadViewDelegate) {
                ((MfrmALarmTake2UploadViewDelegate) delegate).onClickPictureDelete();
            }

        } else if (i == R.id.img_fragment_take2upload_video_delete) {

            if (delegate != null && delegate instanceof MfrmALarmTake2UploadViewDelegate) {
                ((MfrmALarmTake2UploadViewDelegate) delegate).onClickVideoDelete();
            }

        } else if (i == R.id.btn_fragment_take2upload_upload) {

            if (delegate != null && delegate instanceof MfrmALarmTake2UploadViewDelegate) {
                ((MfrmALarmTake2UploadViewDelegate) delegate).onClickUpload();
            }

        } else if (i == R.id.img_upload_preview) {

            if (delegate != null && delegate instanceof MfrmALarmTake2UploadViewDelegate) {
                ((MfrmALarmTake2UploadViewDelegate) delegate).onClickImagePreview();
            }

        } else if (i == R.id.video_upload_preview) {
            if (delegate != null && delegate instanceof MfrmALarmTake2UploadViewDelegate) {
                ((MfrmALarmTake2UploadViewDelegate) delegate).onClickVideoPreview();
            }
        } else if (i == R.id.txt_dialog_open_camera) {

            // The dialog's options register this view as their listener in showDialog, so their
            // ids are handled here too. Example: an empty video slot opens the dialog with
            // selectType 2, so tapping this option calls onClickVideo(1).
            if (selectType == selectImage) {

                if (delegate != null && delegate instanceof MfrmALarmTake2UploadViewDelegate) {
                    ((MfrmALarmTake2UploadViewDelegate) delegate).onClickPicture(chooseNormal);
                }
            } else {
                if (delegate != null && delegate instanceof MfrmALarmTake2UploadViewDelegate) {
                    ((MfrmALarmTake2UploadViewDelegate) delegate).onClickVideo(chooseNormal);
                }
            }

        } else if (i == R.id.txt_dialog_choose_img) {

            // The value passed is 2, which the delegate's contract reads as the system file mode.
            // Neither option hides the dialog in this method; only cancel does.
            if (selectType == selectImage) {

                if (delegate != null && delegate instanceof MfrmALarmTake2UploadViewDelegate) {
                    ((MfrmALarmTake2UploadViewDelegate) delegate).onClickPicture(selectRecord);
                }
            } else {

                if (delegate != null && delegate instanceof MfrmALarmTake2UploadViewDelegate) {
                    ((MfrmALarmTake2UploadViewDelegate) delegate).onClickVideo(selectRecord);
                }
            }

        } else if (i == R.id.txt_dialog_cancel) {

            hideDialog();

        }

    }

    /**
     * 显示加载进度
     *
     * @param state true 显示 false隐藏
     */
    public void showLoadingView(boolean state) {

        if (state) {
            progress.showProgressBar();
        } else {
            progress.hideProgressBar();
        }
    }

    public void setPictureImage(String picturePath) {

        // Nothing changes when the file is missing, so the previous thumbnail and icons stay as
        // they were. Both caches are skipped so that a new file written to the same path is shown
        // instead of an earlier cached image.
        if (new File(picturePath).exists()) {
            Glide.with(context)
                    .load(picturePath)
                    .skipMemoryCache(true) // 不使用内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.NONE) // 不使用磁盘缓存
                    .into(imgPicture);

            // Border and delete icon appear only once a picture is actually set;
            // setPictureImageDefault hides them again.
            imgPictureBorder.setVisibility(View.VISIBLE);
            imgPictureDelete.setVisibility(View.VISIBLE);
        }

    }

    public void setPictureImageDefault() {

        // Returns the slot to its placeholder drawable and hides the border and delete icon,
        // undoing setPictureImage.
        Glide.with(context)
                .load(R.drawable.yl_upload_picture)
                .into(imgPicture);

        imgPictureBorder.setVisibility(View.GONE);
        imgPictureDelete.setVisibility(View.GONE);

    }

    public void setVideoImage(String filePath) {

        // Glide gets a file Uri for the video and loads the thumbnail from it. Unlike the picture
        // setter, this one has no existence check, so the border and delete icon are shown even if
        // loading produces nothing.
        Glide.with(context)
                .load(Uri.fromFile(new File(filePath)))
                .into(imgVideo);

        imgVideoBorder.setVisibility(View.VISIBLE);
        imgVideoDelete.setVisibility(View.VISIBLE);
    }

    public void setVideoImageDefault() {

        // Undoes setVideoImage by restoring the placeholder and hiding the video border and delete
        // icon.
        Glide.with(context)
                .load(R.drawable.yl_upload_video)
                .into(imgVideo);

        imgVideoBorder.setVisibility(View.GONE);
        imgVideoDelete.setVisibility(View.GONE);
    }

    public void showImagePreview(String picturePath) {
        // The flag is set as the overlay becomes visible, so isShowImage reports true from then
        // on. Caching is skipped for the same reason as in setPictureImage.
        isShowImage = true;
        picturePreview.setVisibility(View.VISIBLE);
        Glide.with(context)
                .load(picturePath)
                .skipMemoryCache(true) // 不使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE) // 不使用磁盘缓存
                .into(picturePreview);

    }

    public void hideImagePreivew() {
        isShowImage = false;
        picturePreview.setVisibility(View.GONE);
    }

    public void hideVideoPreview() {

        isShowVideo = false;
        videoPreview.setVisibility(View.GONE);
    }

    public void showVideoPreview(String videoPath) {

        // The path is handed to VideoPlayView. Whether playback starts right away depends on that
        // widget.
        isShowVideo = true;
        videoPreview.setVisibility(View.VISIBLE);
        videoPreview.setVideoResourcePath(videoPath);
    }

    public boolean isShowImage() {
        return isShowImage;
    }

    /**
     * Changes only the flag, not the overlay's visibility, so on its own it can leave the two out
     * of step; showImagePreview and hideImagePreivew update both.
     */
    public void setShowImage(boolean showImage) {
        isShowImage = showImage;
    }

    public boolean isShowVideo() {
        return isShowVideo;
    }

    public void setShowVideo(boolean showVideo) {
        isShowVideo = showVideo;
    }

    /**
     * 显示选择对话框
     *
     * @param type 1-图片 2-视频
     */
    private void showDialog(final int type) {

        // Stored before the dialog is shown so that the option taps, handled later in
        // onClickListener, know which slot they belong to.
        this.selectType = type;

        // A new dialog is built on every call, and the field keeps only the latest one, which is
        // the one hideDialog hides.
        dialog = new CommomDialog(context, R.style.dialog, "", R.layout.dialog_add_pic);
        dialog.show();

        TextView openCameraTxt = (TextView) dialog.findViewById(R.id.txt_dialog_open_camera);
        TextView chooseImgTxt = (TextView) dialog.findViewById(R.id.txt_dialog_choose_img);
        TextView cancelTxt = (TextView) dialog.findViewById(R.id.txt_dialog_cancel);


        // Only the capture option's label depends on the kind; the pick and cancel labels come
        // from the layout.
        if (type == selectImage) {
            openCameraTxt.setText(R.string.dialog_pic);
        } else {
            openCameraTxt.setText(R.string.dialog_record);
        }
        openCameraTxt.setOnClickListener(this);
        chooseImgTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);


        // Zero decor padding, bottom gravity and a full-width, content-high layout turn the dialog
        // into a sheet along the bottom edge. setAttributes applies the changed parameters.
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.dialogstyle); // 添加动画

        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    /**
     * 隐藏选择对话框
     */
    public void hideDialog() {
        // Covers the case where no dialog has been opened yet.
        if (dialog != null) {
            dialog.hide();
        }
    }

    /**
     * Implemented by the owner of this view. Every user action is reported here, and the view
     * decides nothing on its own beyond opening the pick dialog for an empty slot.
     */
    public interface MfrmALarmTake2UploadViewDelegate {

        void onClickBack();

        /**
         * 是否已有文件
         *
         * @param mode 选择类型 1-图片 2-视频
         * @return boolean
         */
        boolean isHaveFile(int mode);

        /**
         * 图片点击
         *
         * @param mode 选择类型 -1-已有文件 1-拍照 2-系统文件
         */
        void onClickPicture(int mode);

        /**
         * 视频点击
         *
         * @param mode 选择类型 -1-已有文件 1-录像 2-系统文件
         */
        void onClickVideo(int mode);

        /**
         * The view leaves the thumbnail as it is, so resetting it through setPictureImageDefault
         * or setVideoImageDefault is left to the delegate.
         */
        void onClickPictureDelete();

        void onClickVideoDelete();

        /**
         * 上传事件
         */
        void onClickUpload();

        /**
         * Called when a preview overlay is tapped. Closing it through hideImagePreivew or
         * hideVideoPreview is left to the delegate.
         */
        void onClickImagePreview();

        void onClickVideoPreview();

        /**
         * Called when the video preview has played to the end.
         */
        void onPlayCompletion();
    }
}
