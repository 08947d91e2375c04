/*
 * A selection panel that inflates its own layout and turns taps on its three controls into
 * delegate calls: cancel, choose an existing picture, or take a new one. The three setup hooks
 * inflate the layout, find the child views and register this view as their click listener, and
 * onClickListener then dispatches each tap by view id.
 */
package com.mobile.widget.face.deployment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.face.R;

public class MfrmChoosePicView extends BaseView {

    private LinearLayout llCancel;

    private TextView txtSelectPicture,txtTakePicture;

    public MfrmChoosePicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout as children of this view, so the
        // findViewById calls in initViews search inside it.
        view = inflater.inflate(R.layout.activity_choose_pic_view, this);

    }

    @Override
    protected void initViews() {
        llCancel = (LinearLayout) findViewById(R.id.ll_pic_cancel);
        txtSelectPicture = (TextView) findViewById(R.id.txt_select_pic);
        txtTakePicture = (TextView) findViewById(R.id.txt_take_photo);
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void addListener() {
        // All three controls share this view as their listener, so the id checks in
        // onClickListener are what tell them apart.
        llCancel.setOnClickListener(this);
        txtSelectPicture.setOnClickListener(this);
        txtTakePicture.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        if(v.getId() == R.id.ll_pic_cancel){
            // The delegate is called only when it implements the interface below; a null delegate
            // or one of another type makes the tap do nothing.
            if (delegate instanceof MfrmChoosePicViewViewDalegate) {
                ((MfrmChoosePicViewViewDalegate) delegate).onClickCancel();
            }
        }else if (v.getId() == R.id.txt_select_pic){
            if(delegate instanceof MfrmChoosePicViewViewDalegate){
                ((MfrmChoosePicViewViewDalegate)delegate).onClickSelectPicture();
            }
        }else if(v.getId() == R.id.txt_take_photo){
            if(delegate instanceof MfrmChoosePicViewViewDalegate){
                ((MfrmChoosePicViewViewDalegate)delegate).onClickTakePicture();
            }
        }

    }

    /**
     * Implemented by the owner of this panel to act on each of the three choices.
     */
    public interface MfrmChoosePicViewViewDalegate{
        void onClickCancel();
        void onClickSelectPicture();
        void onClickTakePicture();
    }

}
