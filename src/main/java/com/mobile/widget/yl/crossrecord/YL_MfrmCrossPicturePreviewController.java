/*
 * Shows a screen that downloads up to eight capture pictures of one CrossRecord from the platform
 * server and previews them. It only sends requests if crossRecord has already been read from the
 * intent extras by getBundleData and the logged-in user is known. The queue reports back through
 * the OnResponseListener callbacks. onStart and onFinish keep a count of requests in flight in
 * tag, and onSucceed decodes each Base64 body into a Bitmap and appends it to imgBitMaps. That
 * same list is passed to the view with showListImages, and the view reports back taps, thumbnail
 * clicks and back presses through its delegate interface.
 */
package com.mobile.widget.yl.crossrecord;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.BitmapUtil;
import com.mobile.support.common.util.NetUtils;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.widget.yl.R;
import com.mobile.widget.yl.entity.CrossRecord;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 跨区域录像图片预览界面
 */
public class YL_MfrmCrossPicturePreviewController extends BaseController implements YL_MfrmCrossPicturePreviewView.YL_MfrmCrossPicturePreviewViewDelegate, OnResponseListener<String>{

	/**
	 * Bound in onCreateFunc and given this controller as its delegate, so its callbacks land in
	 * onClickBack, onClickSingle and onItemClick below.
	 */
	private YL_MfrmCrossPicturePreviewView yl_mfrmCrossPicturePreviewView;
    /**
     * Created in onCreateFunc before any request is added; onDestroy cancels whatever is still
     * pending and stops it.
     */
    private RequestQueue queue;
    /**
     * Read from the extras key "crossRecord"; it stays null when there are no extras, and then
     * getImageBitmaps sends nothing.
     */
    private CrossRecord crossRecord;

    /**
     * One URL per picture slot; each is set only when the matching picture path is non-null and
     * non-empty.
     */
    private String imageurl1;
    private String imageurl2;
    private String imageurl3;
    private String imageurl4;
    private String imageurl5;
    private String imageurl6;
    private String imageurl7;
    private String imageurl8;

    /**
     * The what codes passed to queue.add and handed back in every callback to tell which slot a
     * response belongs to; they only need to be distinct from each other.
     */
    private final int IMAGEURL_ONE_WHAT = 12;
    private final int IMAGEURL_TWO_WHAT = 13;
    private final int IMAGEURL_THREE_WHAT = 14;
    private final int IMAGEURL_FOUR_WHAT = 15;
    private final int IMAGEURL_FIVE_WHAT = 16;
    private final int IMAGEURL_SIX_WHAT = 17;
    private final int IMAGEURL_SEVEN_WHAT = 18;
    private final int IMAGEURL_EIGHT_WHAT = 19;


    /**
     * Holds the bitmaps in the order their responses succeed, not in slot order; the view keeps a
     * reference to this same list.
     */
    private List<Bitmap> imgBitMaps = null;
    
    /**控制切换真实全屏 true真实全屏*/
    private boolean flag = false;

    /** 正在进行的请求数 */
    private int tag = 0;

    
    @Override
    protected void onStart() {
        super.onStart();
        new WaterMakerUtil(this);
        WaterMakerUtil.addWaterMarkView(this, 25);
    }

    @Override
    protected void onDestroy() {
        // The queue is null if onCreateFunc never ran.
        if (queue != null) {
            queue.cancelAll();
            queue.stop();
        }
        super.onDestroy();
    }
    
    /**
        * @Description: 获取传递过来的信息
        */
    @Override
    protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		
		if(bundle != null && !"".equals(bundle)){
			// Cast from Serializable; it yields null if the key is absent.
			crossRecord = (CrossRecord) bundle.getSerializable("crossRecord");
		}
    }

    /**
        * @Description: 初始化界面
        */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_crosspicture_preview_controller);

        yl_mfrmCrossPicturePreviewView = (YL_MfrmCrossPicturePreviewView) findViewById(R.id.yl_mfrmCrossPicturePreviewView);
        yl_mfrmCrossPicturePreviewView.setDelegate(this);

        PTUser user = PT_LoginUtils.getUserInfo(this);

        // Must exist before getImageBitmaps runs, because that method adds requests straight to
        // it.
        queue = NoHttp.newRequestQueue();

        // Created before any request is sent, so onSucceed always has a list to append to.
        imgBitMaps = new ArrayList<Bitmap>();
        
        getImageBitmaps(user);
    }

    /**
        * @Description: 获取图片
        * @param user
        */
    private void getImageBitmaps(PTUser user){

        // With no network it shows a toast and returns: no request starts, the progress bar is
        // never shown and showListImages is never called.
        if(!NetUtils.isConnected(this)){
        	T.showShort(this,R.string.network_error);
            return;
        }

        // A null user or null record skips every request without any message.
        if(user != null && crossRecord != null){

            if(crossRecord.getPic1Path() != null && !"".equals(crossRecord.getPic1Path())) {
                imageurl1 = "http://"+user.getPtIp()+":"+user.getPtPort()+"/Easy7/rest/caplog/getImgeByte?filePath="+crossRecord.getPic1Path();
                Request<String> request1= NoHttp.createStringRequest(imageurl1);
                queue.add(IMAGEURL_ONE_WHAT, request1, this);
            }

            if(crossRecord.getPic2Path() != null && !"".equals(crossRecord.getPic2Path())) {
                imageurl2 = "http://"+user.getPtIp()+":"+user.getPtPort()+"/Easy7/rest/caplog/getImgeByte?filePath="+crossRecord.getPic2Path();
                Request<String> request2= NoHttp.createStringRequest(imageurl2);
                queue.add(IMAGEURL_TWO_WHAT, request2, this);
            }

            if(crossRecord.getPic3Path() != null && !"".equals(crossRecord.getPic3Path())) {
                imageurl3 = "http://"+user.getPtIp()+":"+user.getPtPort()+"/Easy7/rest/caplog/getImgeByte?filePath="+crossRecord.getPic3Path();
                Request<String> request3= NoHttp.createStringRequest(imageurl3);
                queue.add(IMAGEURL_THREE_WHAT, request3, this);
            }

            if(crossRecord.getPic4Path() != null && !"".equals(crossRecord.getPic4Path())) {
                imageurl4 = "http://"+user.getPtIp()+":"+user.getPtPort()+"/Easy7/rest/caplog/getImgeByte?filePath="+crossRecord.getPic4Path();
                Request<String> request4= NoHttp.createStringRequest(imageurl4);
                queue.add(IMAGEURL_FOUR_WHAT, request4, this);
            }

            if(crossRecord.getPic5Path() != null && !"".equals(crossRecord.getPic5Path())) {
                imageurl5 = "http://"+user.getPtIp()+":"+user.getPtPort()+"/Easy7/rest/caplog/getImgeByte?filePath="+crossRecord.getPic5Path();
                Request<String> request5= NoHttp.createStringRequest(imageurl5);
                queue.add(IMAGEURL_FIVE_WHAT, request5, this);
            }

            if(crossRecord.getPic6Path() != null && !"".equals(crossRecord.getPic6Path())) {
                imageurl6 = "http://"+user.getPtIp()+":"+user.getPtPort()+"/Easy7/rest/caplog/getImgeByte?filePath="+crossRecord.getPic6Path();
                Request<String> request6= NoHttp.createStringRequest(imageurl6);
                queue.add(IMAGEURL_SIX_WHAT, request6, this);
            }

            if(crossRecord.getPic7Path() != null && !"".equals(crossRecord.getPic7Path())) {
                imageurl7 = "http://"+user.getPtIp()+":"+user.getPtPort()+"/Easy7/rest/caplog/getImgeByte?filePath="+crossRecord.getPic7Path();
                Request<String> request7= NoHttp.createStringRequest(imageurl7);
                queue.add(IMAGEURL_SEVEN_WHAT, request7, this);
            }

            if(crossRecord.getPic8Path() != null && !"".equals(crossRecord.getPic8Path())) {
                imageurl8 = "http://"+user.getPtIp()+":"+user.getPtPort()+"/Easy7/rest/caplog/getImgeByte?filePath="+crossRecord.getPic8Path();
                Request<String> request8= NoHttp.createStringRequest(imageurl8);
                queue.add(IMAGEURL_EIGHT_WHAT, request8, this);
            }

        }
    }

    
    
    @Override
    public void onClickSingle() {
    	// 切换真实全屏
	    if (imgBitMaps != null && imgBitMaps.size() > 0) {
	        if (flag) {
	            flag = false;
	        } else {
	            flag = true;
	        }

	        // A true flag hides the top and bottom bars, and false shows them again.
	        yl_mfrmCrossPicturePreviewView.isShowView(flag);
	    }

    }
    
	/**
	 * 
	 * @Description: 点击返回接口
	 * 
	 */
	@Override
	public void onClickBack() {
		finish();
	}
		
    @Override
    public void MainNotifyFun(int flag, int arg1, String mres, int pos, Object mObj) {

    }

    @Override
    public void MessageNotify(int Proc, String Msg, int arg1, int arg2) {

    }

    /* 返回键直接关闭界面，其余按键交给父类处理 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the first back event closes the screen; repeated back events and all other keys go
        // to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onClickBack();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
	
	@Override
	public void onItemClick(Bitmap imgBitmap) {
        // Null bitmaps are ignored, so the zoom view keeps its current image.
        if(imgBitmap != null){
            yl_mfrmCrossPicturePreviewView.setBitmap(imgBitmap);
        }
	}

    @Override
    public void onStart(int what) {
        // Incremented for every request that starts and paired with the decrement in onFinish.
        tag ++;
        yl_mfrmCrossPicturePreviewView.circleProgressBarView.showProgressBar();
    }
	
    @Override
    public void onSucceed(int what, Response<String> response) {
        try {
            String data = response.get();
            // Malformed Base64 throws IllegalArgumentException, which the catch below handles, so
            // that response adds nothing to the list.
            byte[] buff = Base64.decode(data, Base64.DEFAULT);//Base64解码
            // All eight cases do the same thing. The list only grows when BitmapUtil returns a
            // non-null bitmap, so a body that doesn't decode to an image is dropped.
            switch (what) {
                case IMAGEURL_ONE_WHAT:
                    Bitmap imgBitmap = BitmapUtil.byteToBitmap(buff);
                    if(imgBitmap != null){
                        imgBitMaps.add(imgBitmap);
                    }
                    break;
                case IMAGEURL_TWO_WHAT:
                    Bitmap imgBitmap2 = BitmapUtil.byteToBitmap(buff);
                    if(imgBitmap2 != null){
                        imgBitMaps.add(imgBitmap2);
                    }
                    break;
                case IMAGEURL_THREE_WHAT:
                    Bitmap imgBitmap3 = BitmapUtil.byteToBitmap(buff);
                    if(imgBitmap3 != null){
                        imgBitMaps.add(imgBitmap3);
                    }
                    break;
                case IMAGEURL_FOUR_WHAT:
                    Bitmap imgBitmap4 = BitmapUtil.byteToBitmap(buff);
                    if(imgBitmap4 != null){
                        imgBitMaps.add(imgBitmap4);
                    }
                    break;
                case IMAGEURL_FIVE_WHAT:
                    Bitmap imgBitmap5 = BitmapUtil.byteToBitmap(buff);
                    if(imgBitmap5 != null){
                        imgBitMaps.add(imgBitmap5);
                    }
                    break;
                case IMAGEURL_SIX_WHAT:
                    Bitmap imgBitmap6 = BitmapUtil.byteToBitmap(buff);
                    if(imgBitmap6 != null){
                        imgBitMaps.add(imgBitmap6);
                    }
                    break;
                case IMAGEURL_SEVEN_WHAT:
                    Bitmap imgBitmap7 = BitmapUtil.byteToBitmap(buff);
                    if(imgBitmap7 != null){
                        imgBitMaps.add(imgBitmap7);
                    }
                    break;
                case IMAGEURL_EIGHT_WHAT:
                    Bitmap imgBitmap8 = BitmapUtil.byteToBitmap(buff);
                    if(imgBitmap8 != null){
                        imgBitMaps.add(imgBitmap8);
                    }
                    break;
            }

            // After every successful response the zoom view goes back to the first bitmap in the
            // list, even if a thumbnail was picked earlier.
            if(imgBitMaps.size() >0){
                yl_mfrmCrossPicturePreviewView.setBitmap(imgBitMaps.get(0));
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

        // Runs even after an exception, so the thumbnail strip always reflects the current list.
        yl_mfrmCrossPicturePreviewView.showListImages(imgBitMaps);

    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // No case does anything, so a failed slot is simply missing from the list.
        switch (what) {
            case IMAGEURL_ONE_WHAT:
                break;
            case IMAGEURL_TWO_WHAT:
                break;
            case IMAGEURL_THREE_WHAT:
                break;
            case IMAGEURL_FOUR_WHAT:
                break;
            case IMAGEURL_FIVE_WHAT:
                break;
            case IMAGEURL_SIX_WHAT:
                break;
            case IMAGEURL_SEVEN_WHAT:
                break;
            case IMAGEURL_EIGHT_WHAT:
                break;
            default:
                break;
        }

        // Refreshes the strip with whatever has arrived so far.
        yl_mfrmCrossPicturePreviewView.showListImages(imgBitMaps);

    }

    @Override
    public void onFinish(int what) {
        // When the count is back to zero, every request started so far has finished. The progress
        // bar is hidden and a final refresh runs, which shows the no-pictures text if the list is
        // still empty.
        tag --;
        if(tag == 0){
            yl_mfrmCrossPicturePreviewView.circleProgressBarView.hideProgressBar();
            yl_mfrmCrossPicturePreviewView.showListImages(imgBitMaps);
        }
    }
}
