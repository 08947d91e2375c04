/*
 * Runs a screen where the user picks one photo and one video, previews them and uploads them.
 * Every action is forwarded to a delegate that implements MfrmTake2UploadViewDelegate. The
 * delegate then calls back into the public setters to show thumbnails, previews and the loading
 * spinner. If a media slot is still empty, tapping it opens a bottom sheet that offers the camera
 * or the system picker. The slot that opened the sheet is stored in selectType so that the sheet's
 * shared button ids can be sent to the right delegate method.
 */
package com.mobile.widget.yl.take2upload;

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

public class YL_MfrmTake2UploadView extends BaseView {

    private ImageView imgPicture;
    private ImageView imgPictureBorder;
    private ImageView imgPictureDelete;

    private ImageView imgVideo;
    private ImageView imgVideoBorder;
    private ImageView imgVideoDelete;

    private CommomDialog dialog;

    /**
     * The slot codes and the source codes share the values 1 and 2. selectImage and selectRecord
     * say which slot opened the sheet. chooseNormal and chooseSystem are sent to the delegate as
     * the capture source.
     */
    private final int selectImage = 1;
    private final int selectRecord = 2;
    /**
     * Set only by showDialog, and it is not cleared on cancel. The camera and picker buttons read
     * it to choose between onClickPicture and onClickVideo.
     */
    private int selectType;

    private final int chooseNormal = 1;
    private final int chooseSystem = 2;

    private Button btnUpload;

    private ImageView imgBack;

    private CircleProgressBarView progress;
    private ImageView picturePreview;//图片预览图
    private VideoPlayView videoPreview;

    /**
     * These flags track preview visibility only through the show and hide methods and the setters
     * below. Changing them through a setter does not change what is on screen.
     */
    private boolean isShowImage = false;
    private boolean isShowVideo = false;

    /**
     * 小红点
     */
    private ImageView redPointImg;

    public YL_MfrmTake2UploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * addListener dereferences every field set here, so it depends on this having run first.
     */
    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = (View)inflater.inflate(R.layout.yl_fragment_take2upload_view, this);

        imgBack = (ImageView)view.findViewById(R.id.img_back);

        imgPicture = (ImageView)view.findViewById(R.id.img_fragment_take2upload_picture);
        imgVideo = (ImageView)view.findViewById(R.id.img_fragment_take2upload_video);

        imgPictureBorder = (ImageView)view.findViewById(R.id.img_fragment_take2upload_picture_border);
        imgVideoBorder = (ImageView)view.findViewById(R.id.img_fragment_take2upload_video_border);

        imgPictureDelete = (ImageView)view.findViewById(R.id.img_fragment_take2upload_picture_delete);
        imgVideoDelete = (ImageView)view.findViewById(R.id.img_fragment_take2upload_video_delete);

        btnUpload = (Button)view.findViewById(R.id.btn_fragment_take2upload_upload);

        progress = (CircleProgressBarView)view.findViewById(R.id.loading_yl_progress);

        picturePreview = (ImageView)view.findViewById((R.id.img_upload_preview));
        videoPreview = (VideoPlayView) view.findViewById(R.id.video_upload_preview);

        // inflate with a root returns that root, so view is this same layout and both lookups
        // search the same tree.
        redPointImg =  (ImageView) findViewById(R.id.img_sign_point_siliding);
    }

    @Override
    public void initData(Object... objects) {

    }

    @Override
    protected void initViews() {

    }

    /**
     * The sheet's three buttons are registered later, in showDialog, and they also send their
     * clicks to onClickListener.
     */
    @Override
    protected void addListener() {
        imgBack.setOnClickListener(this);

        imgPicture.setOnClickListener(this);
        imgVideo.setOnClickListener(this);

        imgPictureDelete.setOnClickListener(this);
        imgVideoDelete.setOnClickListener(this);

        btnUpload.setOnClickListener(this);

        picturePreview.setOnClickListener(this);
        videoPreview.setOnClickListener(this);
        // The instanceof check also fails on a null delegate, so a completion that arrives with no
        // delegate is dropped.
        videoPreview.setOnPlayCompletionListener(new VideoPlayView.OnPlayCompletionListener() {
            @Override
            public void onCompletion() {
                if (delegate instanceof MfrmTake2UploadViewDelegate) {
                    ((MfrmTake2UploadViewDelegate) delegate).onPlayCompletion();
                }
            }
        });
    }

    @Override
    protected void onClickListener(View v) {
        int i = v.getId();
        if (i == R.id.img_back) {
            if (delegate != null && delegate instanceof MfrmTake2UploadViewDelegate) {
                ((MfrmTake2UploadViewDelegate)delegate).onClickBack();
            }

        } else if (i == R.id.img_fragment_take2upload_picture) {
            // The delegate is asked about the picture slot with code 1. If a file exists,
            // onClickPicture(-1) is sent in place of opening the source sheet.
            boolean isHaveFile = ((MfrmTake2UploadViewDelegate)delegate).isHaveFile(chooseNormal);
            if (isHaveFile) {
                if (delegate != null && delegate instanceof MfrmTake2UploadViewDelegate) {
                    ((MfrmTake2UploadViewDelegate)delegate).onClickPicture(-1);
                }
            } else {
                showDialog(selectImage);
            }

        } else if (i == R.id.img_fragment_take2upload_video) {

            // The same check is made for the video slot, with code 2, which leads to
            // onClickVideo(-1) or to the sheet.
            boolean isHaveFile = ((MfrmTake2UploadViewDelegate)delegate).isHaveFile(chooseSystem);
            if (isHaveFile) {
                if (delegate != null && delegate instanceof MfrmTake2UploadViewDelegate) {
                    ((MfrmTake2UploadViewDelegate)delegate).onClickVideo(-1);
                }
            } else {
                showDialog(selectRecord);
            }

        } else if (i == R.id.img_fragment_take2upload_picture_delete) {
            if (delegate != null && delegate instanceof MfrmTake2UploadViewDelegate) {
                ((MfrmTake2UploadViewDelegate)delegate).onClickPictureDelete();
            }

        } else if (i == R.id.img_fragment_take2upload_video_delete) {

            if (delegate != null && delegate instanceof MfrmTake2UploadViewDelegate) {
                ((MfrmTake2UploadViewDelegate)delegate).onClickVideoDelete();
            }

        } else if (i == R.id.btn_fragment_take2upload_upload) {
            if (delegate != null && delegate instanceof MfrmTake2UploadViewDelegate) {
                ((MfrmTake2UploadViewDelegate)delegate).onClickUpload();
            }

        } else if (i == R.id.img_upload_preview) {
            if (delegate != null && delegate instanceof MfrmTake2UploadViewDelegate) {
                ((MfrmTake2UploadViewDelegate)delegate).onClickImagePreview();
            }
        } else if (i == R.id.video_upload_preview) {
            if (delegate != null && delegate instanceof MfrmTake2UploadViewDelegate) {
                ((MfrmTake2UploadViewDelegate)delegate).onClickVideoPreview();
            }
        } else if (i == R.id.txt_dialog_open_camera) {
            // For example, after the picture slot opens the sheet, selectType is 1, so "open
            // camera" sends onClickPicture(1). From the video slot, selectType is 2, so it sends
            // onClickVideo(1).
            if (selectType == selectImage) {
                if (delegate != null && delegate instanceof MfrmTake2UploadViewDelegate) {
                    ((MfrmTake2UploadViewDelegate)delegate).onClickPicture(chooseNormal);
                }
            } else {
                if (delegate != null && delegate instanceof MfrmTake2UploadViewDelegate) {
                    ((MfrmTake2UploadViewDelegate)delegate).onClickVideo(chooseNormal);
                }
            }
            //打开相机
        } else if (i == R.id.txt_dialog_choose_img) {
            // The picker button sends source code 2 in the same way: onClickPicture(2) or
            // onClickVideo(2).
            if (selectType == selectImage) {
                if (delegate != null && delegate instanceof MfrmTake2UploadViewDelegate) {
                    ((MfrmTake2UploadViewDelegate)delegate).onClickPicture(chooseSystem);
                }
            } else {
                if (delegate != null && delegate instanceof MfrmTake2UploadViewDelegate) {
                    ((MfrmTake2UploadViewDelegate)delegate).onClickVideo(chooseSystem);
                }
            }
            //进入图片选择
        } else if (i == R.id.txt_dialog_cancel) {
            // Only cancel hides the sheet here; the camera and picker branches leave it showing.
            hideDialog();
        }
    }

    public void showLoadingView(boolean state) {
        if (state) {
            progress.showProgressBar();
        } else {
            progress.hideProgressBar();
        }
    }

    /**
     * 设置照片图片
     * @param picturePath
     */
    public void setPictureImage(String picturePath) {
        // Nothing changes when the path does not exist. Both Glide caches are skipped so that a
        // new photo written to the same path loads again instead of showing the cached one.
        File imgFile = new File(picturePath);
        if (imgFile.exists()) {
            Glide.with(context)
                    .load(picturePath)
                    .skipMemoryCache(true)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(imgPicture);
            imgPictureBorder.setVisibility(View.VISIBLE);
            imgPictureDelete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Puts back the placeholder drawable and hides the border and the delete button, which undoes
     * setPictureImage.
     */
    public void setPictureImageDefault() {
        Glide.with(context)
                .load(R.drawable.yl_upload_picture)
                .into(imgPicture);

        imgPictureBorder.setVisibility(View.GONE);
        imgPictureDelete.setVisibility(View.GONE);
    }

    /**
     * Unlike the picture setter, this does not check that the file exists. Glide decodes a frame
     * of the local video file as the thumbnail.
     */
    public void setVideoImage(String filePath) {
        Glide.with(context)
                .load(Uri.fromFile(new File(filePath)))
                .into(imgVideo);

        imgVideoBorder.setVisibility(View.VISIBLE);
        imgVideoDelete.setVisibility(View.VISIBLE);
    }

    public void setVideoImageDefault() {
        Glide.with(context)
                .load(R.drawable.yl_upload_video)
                .into(imgVideo);

        imgVideoBorder.setVisibility(View.GONE);
        imgVideoDelete.setVisibility(View.GONE);
    }

    /**
     * The preview skips both caches for the same reason as setPictureImage.
     */
    public void showImagePreview(String picturePath) {
        isShowImage = true;
        picturePreview.setVisibility(VISIBLE);
        Glide.with(context)
                .load(picturePath)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(picturePreview);
    }

    public void hideImagePreivew() {
        isShowImage = false;
        picturePreview.setVisibility(GONE);
    }

    public void hideVideoPreview() {
        isShowVideo = false;
        videoPreview.setVisibility(GONE);

    }

    /**
     * Visibility is set before the path. VideoPlayView starts playing as soon as it has both a
     * source and a surface, and hiding it releases its player.
     */
    public void showVideoPreview(String videoPath) {
        isShowVideo = true;
        videoPreview.setVisibility(VISIBLE);
        videoPreview.setVideoResourcePath(videoPath);

    }

    //ImageView是否为显示状态
    public boolean isShowImage() {
        return isShowImage;
    }

    public void setShowImage(boolean showImage) {
        isShowImage = showImage;
    }

    //VideoView是否为显示状态
    public boolean isShowVideo() {
        return isShowVideo;
    }

    public void setShowVideo(boolean showVideo) {
        isShowVideo = showVideo;
    }

    /**
     * Each call builds a new dialog and overwrites the field, so hideDialog only reaches the
     * latest one. The first option is labelled as photo or record, depending on type.
     */
    private void showDialog(int type) {
        selectType = type;
        dialog = new CommomDialog(context, R.style.dialog, "", R.layout.dialog_add_pic);
        dialog.show();
        TextView openCameraTxt = (TextView)dialog.findViewById(R.id.txt_dialog_open_camera);
        TextView chooseImgTxt = (TextView)dialog.findViewById(R.id.txt_dialog_choose_img);
        TextView cancelTxt = (TextView)dialog.findViewById(R.id.txt_dialog_cancel);

        if (type == selectImage) {
            openCameraTxt.setText(R.string.dialog_pic);
        } else {
            openCameraTxt.setText(R.string.dialog_record);
        }

        openCameraTxt.setOnClickListener(this);
        chooseImgTxt.setOnClickListener(this);
        cancelTxt.setOnClickListener(this);

        // The window is changed after show(). It is pinned to the bottom, given zero decor padding
        // and stretched to full width.
        Window win = dialog.getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        win.setGravity(Gravity.BOTTOM);
        win.setWindowAnimations(R.style.dialogstyle);
        android.view.WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    /**
     * Does nothing until showDialog has run at least once.
     */
    public void hideDialog() {
        if (dialog != null) {
            dialog.hide();
        }
    }

    /**
     * The type values in onClickPicture and onClickVideo are -1 when a file already exists, 1 for
     * the camera option and 2 for the system picker. isHaveFile receives 1 for the picture slot
     * and 2 for the video slot.
     */
    public interface MfrmTake2UploadViewDelegate {
        boolean isHaveFile(int chooseType);

        void onClickBack();
        void onClickPictureDelete();
        void onClickVideoDelete();
        void onClickPicture(int type);
        void onClickVideo(int type);
        void onClickUpload();
        void onClickImagePreview();
        void onClickVideoPreview();

        /**
         * Called when the video preview has played to the end.
         */
        void onPlayCompletion();
    }

}
