/*
 * Lays out the comparison screen with two tappable picture slots, a start button, a progress bar,
 * a watermark image and two title icons, and turns each tap into a call on its delegate. The
 * controller feeds pictures back through setImgBitmap and shows or hides the progress bar through
 * the public field.
 */
package com.mobile.widget.face.facecomparison;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.face.R;
import com.mobile.widget.face.util.WaterMarkBg;

/**
 * 人脸比对界面view
 */
public class MfrmFaceComparisonView extends BaseView {

    private ImageView imgTitleLeftIcon;
    private ImageView imgTitleLeftBack;
    private Button startComparisonBtn;
    private RelativeLayout targetPicOneRl;
    private RelativeLayout targetPicTwoRl;
    private ImageView targetPicOne;
    private ImageView targetPicTwo;
    /**
     * Public so the controller can show and hide it directly around requests.
     */
    public CircleProgressBarView circleProgressBarView;

    private ImageView waterMaskImg;

    @Override
    protected void setInflate() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // Inflates with this view as parent, so the layout's children become this view's own.
        view = mInflater.inflate(R.layout.activity_face_comparison_view, this);
    }

    @Override
    public void initData(Object... objects) {


    }

    public void setWaterMask(String id) {
        // The label text is put in front of the given id, and 25 is passed unchanged to
        // WaterMarkBg.
        WaterMarkBg waterMarkBg = new WaterMarkBg(getResources().getString(R.string.setting_login_device_user) + id, 25);
        waterMaskImg.setBackground(waterMarkBg);
    }

    @Override
    protected void initViews() {
        startComparisonBtn = (Button) findViewById(R.id.btn_start_comparison);
        targetPicOneRl = (RelativeLayout) findViewById(R.id.rl_target_pic_one);
        targetPicTwoRl = (RelativeLayout) findViewById(R.id.rl_target_pic_two);
        targetPicOne = (ImageView) findViewById(R.id.img_target_pic_one);
        targetPicTwo = (ImageView) findViewById(R.id.img_target_pic_two);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        waterMaskImg = (ImageView) findViewById(R.id.waterMaskImg);

        imgTitleLeftIcon = (ImageView) findViewById(R.id.imgTitleLeftIcon);
        imgTitleLeftBack = (ImageView) findViewById(R.id.imgTitleLeftBack);
    }

    @Override
    protected void addListener() {
        // Every clickable view routes to onClickListener, which dispatches by id.
        startComparisonBtn.setOnClickListener(this);
        targetPicOneRl.setOnClickListener(this);
        targetPicTwoRl.setOnClickListener(this);
        imgTitleLeftIcon.setOnClickListener(this);
        imgTitleLeftBack.setOnClickListener(this);
    }

    /**
     * Swaps the two title icons. Both lead to onClickMenu, so only the visible icon changes.
     */
    public void setScpsTitleView() {
        imgTitleLeftIcon.setVisibility(GONE);
        imgTitleLeftBack.setVisibility(VISIBLE);
    }

    public void setImgBitmap(String photoPath, int tag) {
        // A null path is ignored. Tag 0 fills the first image, 1 the second, and other tags fill
        // nothing.
        if (photoPath != null) {
            switch (tag) {
                case 0:
                    // Disk cache off and a time-based signature force a fresh load on every call.
                    // This matters because the controller reuses the same file name per slot. A
                    // failed load shows the error drawable.
                    Glide.with(context).load(photoPath).diskCacheStrategy(DiskCacheStrategy.NONE).signature(new StringSignature("" + System.currentTimeMillis()))
                            .error(R.drawable.img_default_error).into(targetPicOne);
                    break;
                case 1:
                    Glide.with(context).load(photoPath).diskCacheStrategy(DiskCacheStrategy.NONE).signature(new StringSignature("" + System.currentTimeMillis()))
                            .error(R.drawable.img_default_error).into(targetPicTwo);
                    break;
            }
        }

    }

    @Override
    protected void onClickListener(View v) {
        int viewId = v.getId();
        if (R.id.btn_start_comparison == viewId) {
            // A null or foreign delegate fails instanceof, and the tap is then dropped.
            if (delegate instanceof MfrmFaceComparisonViewDelegate) {
                ((MfrmFaceComparisonViewDelegate) delegate).onClickStartComparison();
            }
            return;
        }
        if (R.id.rl_target_pic_one == viewId) {
            if (delegate instanceof MfrmFaceComparisonViewDelegate) {
                ((MfrmFaceComparisonViewDelegate) delegate).onClickChoosePic(0);
            }
            return;
        }
        if (R.id.rl_target_pic_two == viewId) {
            if (delegate instanceof MfrmFaceComparisonViewDelegate) {
                ((MfrmFaceComparisonViewDelegate) delegate).onClickChoosePic(1);
            }
            return;
        }

        if(R.id.imgTitleLeftIcon == viewId){
            if (delegate instanceof MfrmFaceComparisonViewDelegate) {
                ((MfrmFaceComparisonViewDelegate) delegate).onClickMenu();
            }
            return;
        }

        if(R.id.imgTitleLeftBack == viewId){
            if (delegate instanceof MfrmFaceComparisonViewDelegate) {
                ((MfrmFaceComparisonViewDelegate) delegate).onClickMenu();
            }
            return;
        }
    }

    public interface MfrmFaceComparisonViewDelegate {

        void onClickStartComparison();

        void onClickChoosePic(int tag);

        void onClickMenu();
    }

    /**
     * Two-argument constructor used when the view is inflated from the layout XML.
     */
    public MfrmFaceComparisonView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
