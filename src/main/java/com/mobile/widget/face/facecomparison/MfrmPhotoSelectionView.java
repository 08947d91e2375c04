/*
 * Shows a chooser panel offering cancel, pick-from-gallery and take-photo actions. It inflates its
 * layout into itself, looks up the three controls and registers itself as their click listener.
 * Each click is then forwarded by view id to the delegate, which the controller sets to itself.
 */
package com.mobile.widget.face.facecomparison;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.face.R;

public class MfrmPhotoSelectionView extends BaseView{


    private LinearLayout llCancel;
    private TextView txtSelectPicture;
    private TextView txtTakePicture;

    public MfrmPhotoSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.activity_photo_selection_view, this);
    }

    @Override
    protected void initViews() {
        llCancel = (LinearLayout) findViewById(R.id.ll_cancel);
        txtSelectPicture = (TextView) findViewById(R.id.txt_select_picture);
        txtTakePicture = (TextView) findViewById(R.id.txt_take_picture);
    }

    @Override
    public void initData(Object... objects) {

    }

    @Override
    protected void addListener() {
        llCancel.setOnClickListener(this);
        txtSelectPicture.setOnClickListener(this);
        txtTakePicture.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Each branch calls the delegate only when it implements the interface below; with any
        // other delegate, or none, the click does nothing.
        if (v.getId() == R.id.ll_cancel) {
            if(delegate instanceof MfrmPhotoSelectionViewDalegate){
                ((MfrmPhotoSelectionViewDalegate) delegate).onClickCancel();
            }
        } else if (v.getId() == R.id.txt_take_picture) {
            if(delegate instanceof MfrmPhotoSelectionViewDalegate){
                ((MfrmPhotoSelectionViewDalegate) delegate).onClickTakePicture();
            }
        } else if (v.getId() == R.id.txt_select_picture) {
            if(delegate instanceof MfrmPhotoSelectionViewDalegate){
                ((MfrmPhotoSelectionViewDalegate) delegate).onClickSelectPicture();
            }

        }
    }

    /**
     * Implemented by MfrmPhotoSelectionController, which finishes on cancel and starts the camera
     * or the gallery picker for the other two actions.
     */
    public interface  MfrmPhotoSelectionViewDalegate{
        void onClickCancel();
        void onClickTakePicture();
        void onClickSelectPicture();
    }

}
