/*
 * Builds a drop-down popup for picking a video stream quality (a middle row, a super row or a
 * custom entry) and reports the choice to a delegate. The constructor inflates the layout once and
 * wraps it in a single PopupWindow. Both show methods reuse that window, resize it and anchor it
 * below a given view. Clicks on the rows come back through onClick, which forwards a code to the
 * delegate and dismisses the popup, so setDelegate must be called before the popup is shown.
 * showStreamParamView also recolours the labels to mark the current stream.
 */
package com.mobile.widget.easy7.device.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.widget.easy7.R;

public class MdlgSettingStreamView implements View.OnClickListener{
    /**
     * Created once in initViews and reused by every show and hide call on this object.
     */
    private PopupWindow streamPopupWindow;
    private Context context;
    private LinearLayout setStreamLl;
    private LinearLayout settingStreamLl;
    private LinearLayout superDefinitionLl;
    private LinearLayout middleDefinitionLl;
    private LinearLayout llVideoplayCustom;
    private ImageView imgLine;
    private TextView customTV;
    private TextView spuerDefinitionTV;
    private TextView middleDefinitionTV;
    private MdlgSettingStreamViewDelegate delegate;

    public MdlgSettingStreamView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews(){
        // Inflated with a null parent, so the root has no layout params until a show method sets
        // them.
        setStreamLl = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_settingstream_view,null);
        settingStreamLl = (LinearLayout)setStreamLl.findViewById(R.id.linear_stream);
        llVideoplayCustom = (LinearLayout)setStreamLl.findViewById(R.id.ll_videoplay_custom);
        middleDefinitionTV = (TextView)setStreamLl.findViewById(R.id.txt_middle_definition);
        spuerDefinitionTV = (TextView)setStreamLl.findViewById(R.id.txt_super_definition);
        customTV = (TextView)setStreamLl.findViewById(R.id.txt_custom);
        imgLine = (ImageView)setStreamLl.findViewById(R.id.img_line);
        middleDefinitionLl = (LinearLayout)setStreamLl.findViewById(R.id.Ll_middle_definition);
        superDefinitionLl = (LinearLayout)setStreamLl.findViewById(R.id.Ll_super_definition);
        addListener();
        streamPopupWindow = new PopupWindow(setStreamLl);
    }

    private void addListener(){
        customTV.setOnClickListener(this);
        middleDefinitionLl.setOnClickListener(this);
        superDefinitionLl.setOnClickListener(this);
    }

    //弹出码流设置框
    public void showStreamView(View view,int height,int width,int x,int y){
        // On the first call this is null because of the null-parent inflate; later calls reuse and
        // overwrite the params set here.
        ViewGroup.LayoutParams params = setStreamLl.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.height = height;
        // The content always fills the popup's width, while the popup window itself takes the
        // width the caller passes in.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        setStreamLl.setLayoutParams(params);
        streamPopupWindow.setHeight(height);
        streamPopupWindow.setWidth(width);
        // Focusable so the popup takes input focus and the back key can close it.
        streamPopupWindow.setFocusable(true);
        streamPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // x and y shift the popup from the bottom-left corner of the anchor view.
        streamPopupWindow.showAsDropDown(view,x,y);
    }

    public void showCustomSetting() {
    }

    //弹出码流参数弹出框
    public void showStreamParamView(View view,int height,int width,int x,int y,int streamParam){
        // Unlike showStreamView, fresh params are built on every call, already carrying the given
        // height.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,height);
        setStreamLl.setLayoutParams(params);
        streamPopupWindow.setHeight(height);
        streamPopupWindow.setWidth(width);
        streamPopupWindow.setFocusable(true);
        streamPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        streamPopupWindow.showAsDropDown(view,x,y);
        // A code of 1 turns the middle label green and 0 turns the super label green, with the
        // other labels black; any other value leaves the colours as they were.
        if(streamParam == 1){
            middleDefinitionTV.setTextColor(context.getResources().getColor(R.color.tittle_background_green));
            spuerDefinitionTV.setTextColor(Color.BLACK);
            customTV.setTextColor(Color.BLACK);
        }else if(streamParam == 0){
            middleDefinitionTV.setTextColor(Color.BLACK);
            spuerDefinitionTV.setTextColor(context.getResources().getColor(R.color.tittle_background_green));
            customTV.setTextColor(Color.BLACK);
        }
    }

    public void setDelegate(MdlgSettingStreamViewDelegate d){
        delegate = d;
    }

    public void hidenStreamParamView(){
        streamPopupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Middle sends 1 and super sends 2 to the delegate before dismissing. The custom entry
        // dismisses first and then asks the delegate to show its own view. A click on any other
        // view does nothing.
        int id = v.getId();
        if (id == R.id.Ll_middle_definition) {
            delegate.onClickSettingStream(1);
            streamPopupWindow.dismiss();
        } else if (id == R.id.Ll_super_definition) {
            delegate.onClickSettingStream(2);
            streamPopupWindow.dismiss();
        } else if (id == R.id.txt_custom) {
            streamPopupWindow.dismiss();
            delegate.onClickShowCustomStreamView();
        }
    }


    public void hideCustomItem() {
        // GONE rather than INVISIBLE, so the custom row and the line image give up their space in
        // the popup.
        llVideoplayCustom.setVisibility(View.GONE);
        imgLine.setVisibility(View.GONE);
    }

    public interface MdlgSettingStreamViewDelegate{
        void onClickSettingStream(int streamParam);

        void onClickShowCustomStreamView();
    }
}
