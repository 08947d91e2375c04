/*
 * Shows an incoming video-collection prompt with a message line and open and close image buttons.
 * Clicks on either button go to the delegate as onClickOpen or onClickClose, but only when the
 * delegate implements YL_ReceiveOpenVideoCollectionViewDelegate; otherwise they are ignored.
 */
package com.mobile.widget.yl.videocollection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.yl.R;

public class YL_ReceiveOpenVideoCollectionView extends BaseView{


    private ImageView openBtn;
    private ImageView closeBtn;

    private TextView messageTxt;

    public YL_ReceiveOpenVideoCollectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflate = LayoutInflater.from(context);
        // Inflating with this as root attaches the layout directly to this view.
        view = inflate.inflate(R.layout.activity_receive_open_video_collection_view, this);
    }

    @Override
    public void initData(Object... params) {

    }

    @Override
    protected void initViews() {
        openBtn = (ImageView) findViewById(R.id.img_open);
        closeBtn = (ImageView) findViewById(R.id.img_close);
        messageTxt = (TextView) findViewById(R.id.txt_receive_video_collection_message);
    }

    @Override
    protected void addListener() {
        openBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Clicks from any other ID match no branch and do nothing.
        int i = v.getId();
        if (i == R.id.img_open) {
            if (delegate instanceof YL_ReceiveOpenVideoCollectionViewDelegate) {
                ((YL_ReceiveOpenVideoCollectionViewDelegate) delegate).onClickOpen();
            }
        } else if (i == R.id.img_close) {
            if (delegate instanceof YL_ReceiveOpenVideoCollectionViewDelegate) {
                ((YL_ReceiveOpenVideoCollectionViewDelegate) delegate).onClickClose();
            }
        }
    }

    /**
     * A null message is ignored, leaving the current text in place.
     */
    public void setMessage(String message){
        if(message != null){
            messageTxt.setText(message);
        }
    }

    /**
     * Implemented by YL_ReceiveOpenVideoCollectionController, which registers itself with
     * setDelegate.
     */
    public interface YL_ReceiveOpenVideoCollectionViewDelegate {
        void onClickOpen();
        void onClickClose();

    }
}
