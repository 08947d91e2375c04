/*
 * Shows a popup with two talk-type choices and reports the picked one to a delegate as a number: 1
 * for the videoplay_talk_type_nvr row and 2 for the videoplay_talk_type_ipc row. The constructor
 * inflates the layout and builds one PopupWindow, which showTalkTypeView resizes and anchors below
 * a view each time. A click notifies the delegate only when one is set and always dismisses the
 * popup.
 */
package com.mobile.widget.easy7.device.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mobile.widget.easy7.R;

public class MdlgTalkTypeView implements View.OnClickListener {
    private PopupWindow talkTypePopupWindow;
    private MdlgTalkTypeViewDelegate delegate;
    private LinearLayout talkTypeLL;
    private LinearLayout talkNVRLL;
    private LinearLayout talkIPCLL;
    private Context context;

    public MdlgTalkTypeView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews(){
        // Null parent, so showTalkTypeView has to create layout params on the first call.
        talkTypeLL = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_talk_type_view,null);
        talkNVRLL = (LinearLayout)talkTypeLL.findViewById(R.id.videoplay_talk_type_nvr);
        talkIPCLL = (LinearLayout)talkTypeLL.findViewById(R.id.videoplay_talk_type_ipc);
        talkIPCLL.setOnClickListener(this);
        talkNVRLL.setOnClickListener(this);
        talkTypePopupWindow = new PopupWindow(talkTypeLL);
    }

    public void showTalkTypeView(View view,int height,int width,int x,int y){
        // Null on the first show; later shows reuse the params set below.
        ViewGroup.LayoutParams params = talkTypeLL.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
        params.height = height;
        // The content fills the popup's width, which the caller sets separately through the width
        // argument.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        talkTypeLL.setLayoutParams(params);
        talkTypePopupWindow.setHeight(height);
        talkTypePopupWindow.setWidth(width);
        talkTypePopupWindow.setFocusable(true);
        talkTypePopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // x and y shift the popup from the anchor's bottom-left corner.
        talkTypePopupWindow.showAsDropDown(view,x,y);
    }

    public void hidePopupWindow(){
        // Guarded, so calling this while the popup is hidden does nothing.
        if(talkTypePopupWindow.isShowing()){
            talkTypePopupWindow.dismiss();
        }
    }

    public void setDelegate(MdlgTalkTypeViewDelegate d){
        delegate = d;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.videoplay_talk_type_nvr) {
            // With no delegate the choice is dropped, but the popup still closes.
            if(delegate != null){
                delegate.onClickTalkType(1);
            }
            talkTypePopupWindow.dismiss();
        } else if (id == R.id.videoplay_talk_type_ipc) {
            if(delegate != null){
                delegate.onClickTalkType(2);
            }
            talkTypePopupWindow.dismiss();
        }
    }

    public interface MdlgTalkTypeViewDelegate{
        void onClickTalkType(int talkType);
    }
}
