/*
 * Shows a zoomable full-size picture with a strip of thumbnails, plus a top bar and a bottom panel
 * of owner, id, car and phone text. The host fills it through showImage, setCarInfoText and
 * showListImages. Taps on the back area, on a thumbnail, or a single tap on the picture go to the
 * delegate as MfrmPicturePreviewDelegate calls, and the host decides what happens. The list given
 * to showListImages is kept so a thumbnail position can be mapped back to its URL. isShowView
 * hides or shows both bars together.
 */
package com.mobile.widget.pd.view.picturepreview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.yl.crossrecord.HorizontalListView;
import com.mobile.widget.yl.crossrecord.TouchImageView;
import com.mobile.widget.pd.R;
import com.mobile.widget.pd.common.CarInfo;

import java.util.List;

public class MfrmPicturePreview extends BaseView implements TouchImageView.TouchImageViewDelegate, AdapterView.OnItemClickListener{

    private TouchImageView zoomView;
    private RelativeLayout  topRl, bottomRl;
    private LinearLayout backLL;
    private TextView ownerName, idText, carNum,phoneNum;
    private HorizontalListView horizontalListView;
    private HorizontalListViewAdapter adapter;
    /**
     * Last non-null list passed to showListImages; it stays null until then, and onItemClick
     * ignores taps while it is.
     */
    private  List<String> list = null;


    /**
     * Callbacks for the hosting controller; each fires only when the delegate set on this view
     * implements this interface.
     */
    public interface MfrmPicturePreviewDelegate {

        void onClickBack();// 返回
        void onItemClick(String imgUrl);
        void onClickSingle();
    }
    public MfrmPicturePreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        view = mInflater.inflate(R.layout.activity_picture_preview_view, this);
    }

    @Override
    public void initData(Object... args) {

    }

    @Override
    protected void initViews() {
        zoomView = (TouchImageView) findViewById(R.id.zoom_view);
        // Registers this view so that single taps on the picture arrive in onClickSingle.
        zoomView.setDelegate(this);
        topRl = (RelativeLayout) findViewById(R.id.rl_top);
        bottomRl = (RelativeLayout) findViewById(R.id.rl_bottom);
        backLL = (LinearLayout) findViewById(R.id.ll_title_left);
        ownerName = (TextView) findViewById(R.id.text_ownername);
        idText = (TextView) this.findViewById(R.id.text_id);
        carNum = (TextView) findViewById(R.id.text_carnum);
        phoneNum = (TextView) findViewById(R.id.text_phonenum);
        horizontalListView = (HorizontalListView) findViewById(R.id.horizon_listview);
    }

    /**
     * true hides the top and bottom bars and false shows them; the two bars always change
     * together.
     */
    public void isShowView(boolean flag) {
        if (flag){
            topRl.setVisibility(GONE);
            bottomRl.setVisibility(GONE);
        }else {
            topRl.setVisibility(VISIBLE);
            bottomRl.setVisibility(VISIBLE);
        }
    }

    public void setCarInfoText(CarInfo carInfo) {
        // A null record leaves whatever text is already shown.
        if (carInfo != null){
            ownerName.setText(carInfo.getOwnerName());
            idText.setText(carInfo.getId());
            carNum.setText(carInfo.getCarNum());
            phoneNum.setText(carInfo.getPhoneNum());
        }
    }

    //用Glide加载图片
    public void showImage(String url) {
        // Loads the URL with Glide: a tenth-size thumbnail first, then the full image scaled to
        // fit inside, with no disk caching and no fade. The SimpleTarget below draws the result
        // into the zoom view.
        Glide.with(context)
                .load(url)
                .fitCenter()
                .thumbnail(0.1f)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .listener(new RequestListener<String, GlideDrawable>() {

                    @Override
                    public boolean onException(Exception arg0, String arg1, Target<GlideDrawable> arg2, boolean arg3) {
                        // Prints the failure; the zoom view keeps its current picture.
                        arg0.printStackTrace();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable arg0, String arg1, Target<GlideDrawable> arg2, boolean arg3, boolean arg4) {
                        // Returning false lets Glide go on to deliver the drawable to the target.
                        return false;
                    }
                })
                .into(new SimpleTarget<GlideDrawable>() {

                    @Override
                    public void onResourceReady(GlideDrawable resource,
                                                GlideAnimation<? super GlideDrawable> glideAnimation) {
                        zoomView.setImageDrawable(resource);
                    }
                });
    }

    public void showListImages(List<String> list) {
        if (list != null){
            this.list = list;
            // The first call creates and attaches the adapter; later calls swap the list into the
            // same adapter and refresh it.
            if (adapter == null){
                adapter = new HorizontalListViewAdapter(context,list);
                horizontalListView.setAdapter(adapter);
            }else {
                adapter.updataList(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void addListener() {
        // This view is the click listener for the back area, and onClickListener tells it apart by
        // its id.
        backLL.setOnClickListener(this);
        horizontalListView.setOnItemClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        if (v.getId() == R.id.ll_title_left) {
            if (delegate instanceof MfrmPicturePreviewDelegate) {
                ((MfrmPicturePreviewDelegate) delegate).onClickBack();
            }
        }
    }

    @Override
    public void onClickSingle() {
        if (delegate instanceof MfrmPicturePreviewDelegate) {
            ((MfrmPicturePreviewDelegate) delegate).onClickSingle();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position is checked against the kept list so a stray index never reaches list.get; the
        // URL at that position goes to the delegate.
        if (list != null && list.size() > 0 && position <= list.size()-1){
            if (delegate instanceof MfrmPicturePreviewDelegate) {
                ((MfrmPicturePreviewDelegate) delegate).onItemClick(list.get(position));
            }
        }
    }
}
