/*
 * Extends the base help view with three methods, each of which collapses one row (device
 * management, remote settings or local settings). The row fields come from the superclass, and
 * callers choose which rows to collapse.
 */
package com.mobile.widget.easy7.pt.about;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mobile.widget.easy7.mainframe.about.MfrmHelpView;

/**
 * PT帮助 view
 *
 */
public class PT_MfrmHelpView extends MfrmHelpView {

    public PT_MfrmHelpView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        super.setInflate();
    }

    /**
     * Removes the row's children, then gives it LinearLayout params with height 0. The row stays
     * in the hierarchy but takes no space. The two methods below do the same for their rows.
     */
    public void hideDeviceManageRl(){
        this.devicemanageRL.removeAllViews();
        devicemanageRL.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , 0));
    }

    public void hideRemoteSettingRl(){
        this.remotesettingRL.removeAllViews();
        remotesettingRL.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , 0));
    }

    public void hideLocalSettingRl(){
        this.localsettingRL.removeAllViews();
        localsettingRL.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , 0));
    }


}
