/*
 * Small view offering three choices: take a picture, pick an existing picture, or cancel. Each
 * choice is sent to an MfrmPhotoSelectionViewDalegate held in the inherited delegate field.
 * initViews looks up the three controls, addListener registers this view as their click listener,
 * and onClickListener maps each id to one delegate call.
 */
package com.mobile.scps.collection.collectionPeople;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.scps.R;
import com.mobile.support.common.base.BaseView;

public class PhotoSelectionView extends BaseView {

    /**
     * Implemented by the host; this view takes no picture and opens no picker itself.
     */
    public interface MfrmPhotoSelectionViewDalegate {

        void onClickCancel();

        void onClickTakePicture();

        void onClickSelectPicture();
    }

    private TextView txtSelectPicture;
    private TextView txtTakePicture;


    public PhotoSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * 设置布局文件
     */
    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_pic_view,this);
    }

    private LinearLayout llCancel ;

    @Override
    protected void initViews() {
        llCancel = (LinearLayout)findViewById(R.id.ll_cancel);
        txtSelectPicture = (TextView) findViewById(R.id.txt_select_picture);
        txtTakePicture = (TextView) findViewById(R.id.txt_take_picture);

    }

    @Override
    public void initData(Object... data) {

    }

    @Override
    protected void addListener() {
        // Depends on initViews having assigned these three views.
        llCancel.setOnClickListener(this);
        txtSelectPicture.setOnClickListener(this);
        txtTakePicture.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {

        // Each id maps to one delegate call. With no delegate, or one of another type, every click
        // does nothing.
        switch (v.getId()) {
            case R.id.ll_cancel:
                if (delegate instanceof MfrmPhotoSelectionViewDalegate) {
                    ((MfrmPhotoSelectionViewDalegate) delegate).onClickCancel();
                }
                break;
            case R.id.txt_take_picture:
                if (delegate instanceof MfrmPhotoSelectionViewDalegate) {
                    ((MfrmPhotoSelectionViewDalegate) delegate).onClickTakePicture();
                }
                break;
            case R.id.txt_select_picture:
                if (delegate instanceof MfrmPhotoSelectionViewDalegate) {
                    ((MfrmPhotoSelectionViewDalegate) delegate).onClickSelectPicture();
                }
                break;
        }
    }
}
