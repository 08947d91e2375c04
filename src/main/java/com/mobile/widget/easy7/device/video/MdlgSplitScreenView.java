/*
 * Offers a popup row of four buttons for choosing a 1, 4, 9 or 16 pane video layout and passes the
 * choice to a delegate. The constructor inflates the layout, sets this object as each button's
 * click listener and builds one PopupWindow around the layout. showPartScreen gives that window
 * full width and the given height and drops it below the anchor. Each button click calls the
 * matching delegate method and then dismisses the popup, so setDelegate must be called before the
 * popup is shown.
 */
package com.mobile.widget.easy7.device.video;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.mobile.support.common.util.DensityUtil;
import com.mobile.widget.easy7.R;

public class MdlgSplitScreenView implements View.OnClickListener{
    private PopupWindow partScreenPopupWindow;
    private Context context;
    private LinearLayout partScreenLl;
    private LinearLayout partScreenParentLl;
    private ImageView oneSplitScreenImg;
    private ImageView fourSplitScreenImg;
    private ImageView nineSplitScreenImg;
    private ImageView sixteenSplitScreenImg;
    private MdlgSplitScreenViewDelegate delegate;

    public MdlgSplitScreenView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflated without a parent, so the root has no layout params until showPartScreen
        // supplies them.
        partScreenLl = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_videoplay_splittscreen_view
                ,null);
        partScreenParentLl = (LinearLayout) partScreenLl.findViewById(R.id.ltv_bottom_partscreenitem);
        oneSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_onesplitscreen);
        fourSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_foursplitscreen);
        nineSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_ninesplitscreen);
        sixteenSplitScreenImg = (ImageView) partScreenLl.findViewById(R.id.btn_videoplay_sixteensplitscreen);
        oneSplitScreenImg.setOnClickListener(this);
        fourSplitScreenImg.setOnClickListener(this);
        nineSplitScreenImg.setOnClickListener(this);
        sixteenSplitScreenImg.setOnClickListener(this);
        partScreenPopupWindow = new PopupWindow(partScreenLl);
    }

    public void showPartScreen(View parent,int height){
        // Null on the first call; later calls reuse and overwrite the params set below.
        ViewGroup.LayoutParams params = partScreenLl.getLayoutParams();
        if (params == null) {
            // ActionBar.LayoutParams is a subclass of ViewGroup.LayoutParams, so it fits here, and
            // its height and width are replaced right after.
            params = new ActionBar.LayoutParams(
                    ActionBar.LayoutParams.MATCH_PARENT,
                    ActionBar.LayoutParams.MATCH_PARENT);
        }
        params.height = height;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        partScreenLl.setLayoutParams(params);
        partScreenPopupWindow.setHeight(height);
        // Popup and content both take MATCH_PARENT width, so only the height comes from the
        // caller.
        partScreenPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        partScreenPopupWindow.setFocusable(true);
        partScreenPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
        // The popup opens directly under the parent view with no vertical offset.
        partScreenPopupWindow.showAsDropDown(parent,DensityUtil.dip2px(context, 0),0);
    }

    public void hidePartScreen(){
        partScreenPopupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        // Each button id maps to exactly one delegate method, which runs before the dismiss.
        // Clicks carrying any other id are ignored.
        int id = v.getId();
        if (id == R.id.btn_videoplay_onesplitscreen) {
            delegate.onClick1SplitScreen();
            partScreenPopupWindow.dismiss();
        } else if (id == R.id.btn_videoplay_foursplitscreen) {
            delegate.onClick4SplitScreen();
            partScreenPopupWindow.dismiss();
        } else if (id == R.id.btn_videoplay_ninesplitscreen) {
            delegate.onClick9SplitScreen();
            partScreenPopupWindow.dismiss();
        } else if (id == R.id.btn_videoplay_sixteensplitscreen) {
            delegate.onClick16SplitScreen();
            partScreenPopupWindow.dismiss();
        }
    }
    public void setDelegate(MdlgSplitScreenViewDelegate d){ delegate = d; }

    public interface MdlgSplitScreenViewDelegate{
        void onClick1SplitScreen();
        void onClick4SplitScreen();
        void onClick9SplitScreen();
        void onClick16SplitScreen();
    }

}
