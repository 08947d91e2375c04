/*
 * Provides the preview layout: a zoomable image, a title bar with a back button, a horizontal
 * thumbnail strip, a no-data text and a progress bar. The controller pushes content in through
 * showListImages and setBitmap and toggles the bars with isShowView. Back clicks, single taps on
 * the image, thumbnail clicks and adapter item clicks are forwarded to the delegate. Before each
 * forward the delegate is checked against YL_MfrmCrossPicturePreviewViewDelegate, and a delegate
 * of any other type gets nothing.
 */
package com.mobile.widget.yl.crossrecord;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.yl.R;

import java.util.List;

public class YL_MfrmCrossPicturePreviewView extends BaseView implements AdapterView.OnItemClickListener, HorizontalListViewAdapter.HorizontalListViewAdapterDelegate, TouchImageView.TouchImageViewDelegate {

	private HorizontalListView horizontalListView;
	private RelativeLayout topRl;
	private RelativeLayout bottomRl;
	private HorizontalListViewAdapter adapter;
	/**
	 * The same list object the controller fills; onItemClick uses it to turn a strip position into
	 * a bitmap.
	 */
	private List<Bitmap> list = null;
	/** 用于缩放展示图片 */
	private TouchImageView touchImageView;

    /**
     * Public so the controller can show and hide it directly as requests start and finish.
     */
    public CircleProgressBarView circleProgressBarView;

    private ImageView backImg;
    private TextView noDatatext;
	
	public YL_MfrmCrossPicturePreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated with this view as the root, so initViews can find the children by id.
		view = inflater.inflate(R.layout.activity_crosspicture_preview_view, this);
	}

	@Override
	public void initData(Object... obj) {

	}

	/**
	 * 
	 * @Description: 展示图片
	 * @param tempList
	 */
	public void showListImages(List<Bitmap> tempList){
	
		// A null list is ignored, and the previous list and adapter stay in place.
		if(tempList == null || tempList.size() < 0){
			return;
		}

		list = tempList;

		// A non-empty list shows the bottom bar and clears the message; an empty one sets the
		// no-pictures text and leaves the bar's visibility unchanged.
		if(tempList.size() > 0){
	    	bottomRl.setVisibility(View.VISIBLE);
	    	noDatatext.setText("");
		}else{
			noDatatext.setText(R.string.yl_no_pictures);
		}
		
		// The adapter is built on the first call; later calls give it the new list and notify it,
		// so the strip isn't recreated each time.
		if(adapter == null){
			adapter = new HorizontalListViewAdapter(context, tempList);
			horizontalListView.setAdapter(adapter);
		}else{
		    adapter.updataList(tempList);
			adapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 
	 * @Description: 切换显示和隐藏界面
	 * @param flag
	 */
	public void isShowView(boolean flag){
	    // True hides both bars for a full-screen view, and false shows them again.
	    if(flag){
	        topRl.setVisibility(View.GONE);
	        bottomRl.setVisibility(View.GONE);
	    }else{
	        topRl.setVisibility(View.VISIBLE);
	        bottomRl.setVisibility(View.VISIBLE);
	    }
        
	}

	@Override
	protected void initViews() {
        touchImageView = (TouchImageView) findViewById(R.id.zoom_view);
        backImg = (ImageView) findViewById(R.id.img_back);
        touchImageView.setDelegate(this);
		horizontalListView = (HorizontalListView) findViewById(R.id.horizon_listview);
        topRl = (RelativeLayout) findViewById(R.id.rl_title);
        bottomRl = (RelativeLayout) findViewById(R.id.rl_bottom);
        noDatatext = (TextView) view.findViewById(R.id.yl_center_text);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.loading_yl_progress);
	}

	@Override
	protected void addListener() {
        backImg.setOnClickListener(this);
        horizontalListView.setOnItemClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
        // Only the back image is handled here; other clicks are ignored.
        if (v.getId() == R.id.img_back && delegate instanceof YL_MfrmCrossPicturePreviewViewDelegate) {
            ((YL_MfrmCrossPicturePreviewViewDelegate) delegate).onClickBack();
        }
	}

    @Override
    public void onClickSingle() {
        if (delegate instanceof YL_MfrmCrossPicturePreviewViewDelegate) {
            ((YL_MfrmCrossPicturePreviewViewDelegate) delegate).onClickSingle();
        }
    }
    

	public void setBitmap(Bitmap imgBitmap){
		
		// A null bitmap leaves the current image on screen.
		if(imgBitmap != null){
            touchImageView.setImageBitmap(imgBitmap);
		}
	}

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards the index: with three bitmaps, position 3 fails the check 3 > 2 and returns.
        if(list == null || list.size()<= 0 ||  position > list.size() - 1){
            return;
        }
        if (delegate instanceof YL_MfrmCrossPicturePreviewViewDelegate) {
            ((YL_MfrmCrossPicturePreviewViewDelegate) delegate).onItemClick(list.get(position));
        }
    }

	@Override
	public void onItemClick(Bitmap imgBitmap) {
		if(imgBitmap != null && delegate instanceof YL_MfrmCrossPicturePreviewViewDelegate) {
            ((YL_MfrmCrossPicturePreviewViewDelegate) delegate).onItemClick(imgBitmap);
        }
	}
    
    
    
    /**
     * Implemented by the controller, which receives the back, tap and picture-selection events
     * forwarded above.
     */
    public interface YL_MfrmCrossPicturePreviewViewDelegate {
        
        /**
         * 
         * @Description: 点击返回接口
         * 
         */
        void onClickBack();

        /**
         * 
         * @Description: 单击隐藏显示顶部和底部状态
         */
        void onClickSingle();

        /**
         * 
         * @Description: 点击预览界面对应的图片
         * 
         * @param imgBitmap
         */
        void onItemClick(Bitmap imgBitmap);
    }

}
