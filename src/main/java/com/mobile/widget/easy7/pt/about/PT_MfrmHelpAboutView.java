/*
 * Adapts the inherited help-and-about screen for the PT build. After the base class sets up its
 * views, initViews looks up the extra layouts and then runs five steps in order. It hides the
 * feedback and update-check rows, shows the app version name centred, collapses the version row
 * and puts a logo in place of the QR code. Each step uses fields that are assigned just before it,
 * so the steps must stay after super.initViews() and the findViewById calls. context and
 * downloadQRCode are inherited fields, not declared here.
 */
package com.mobile.widget.easy7.pt.about;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.util.AppUtils;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.mainframe.about.MfrmHelpAboutView;

/**
 * PT帮助与关于  view
 *
 */
public class PT_MfrmHelpAboutView extends MfrmHelpAboutView {


    private TextView versionText;//版本信息
    private RelativeLayout versionRL;//版本信息
    private RelativeLayout versionAllRL;//版本所有信息 外围
    private RelativeLayout feedBackRL;//吐槽
    private RelativeLayout versionCheckRL;//检查升级
    private ImageView helpSplitLineImg;//分割线

    private RelativeLayout imgLogoRL;//下载二维码
    private RelativeLayout imgRl;
    private RelativeLayout relativelayout_helpabout_qrcode;


    public PT_MfrmHelpAboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        super.setInflate();
    }

    @Override
    protected void initViews() {
        super.initViews();
        versionText = (TextView) findViewById(R.id.txt_helpabout_aboutus);
        versionRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_version);
        versionAllRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_version_all);
        this.feedBackRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_feedback_all);
        this.versionCheckRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_versioncheck_all);
        this.helpSplitLineImg = (ImageView) findViewById(R.id.img_helpabout_help_split_line);
        imgLogoRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_qrcode);
        imgRl = (RelativeLayout) findViewById(R.id.imgRl);
        // Uses the same id as imgLogoRL, so both fields point at one layout. setImgLogo clears
        // that layout twice and then adds the logo to it.
        relativelayout_helpabout_qrcode = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_qrcode);
        this.hideFeedback();
        this.hideVersionCheck();
        this.addNewVersion();
        this.hideVersion();
        this.setImgLogo();

    }


    /**
     * 隐藏吐槽
     */
    public void hideFeedback(){
        feedBackRL.setVisibility(View.GONE);
    }

    /**
     * 隐藏版本检测更新
     */
    public void hideVersionCheck(){
        versionCheckRL.setVisibility(View.GONE);
        this.helpSplitLineImg.setVisibility(View.GONE);
    }

    /**
     * 添加新版本
     */
    public void addNewVersion(){
        // Builds the label from the fixed product name plus the version name that AppUtils reads
        // through the context.
        versionText.setText("Easy7 Pro " +  AppUtils.getVersionName(context));
        versionText.setGravity(Gravity.CENTER);
    }

    /**
     * 隐藏版本检测图标
     */
    public void hideVersion(){
        // Replaces the version block's params with MATCH_PARENT LinearLayout params. The 175 top
        // margin is in raw pixels, not dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 175, 0, 0);
        versionAllRL.setLayoutParams(layoutParams);
        // INVISIBLE rather than GONE, so the version row still takes up its space inside the
        // shifted block.
        versionRL.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置Logo图标
     */
    public void setImgLogo(){
        // Empties the three containers before the logo is added to one of them, so only the logo
        // is left in the QR area.
        imgLogoRL.removeAllViews();
        imgRl.removeAllViews();
        relativelayout_helpabout_qrcode.removeAllViews();
        imgLogoRL.setBackgroundColor(getResources().getColor(R.color.white));
        // The 60 by 60 size is converted from dp through DensityUtil, but the 200 top margin is
        // raw pixels, so the logo's offset changes with screen density.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(DensityUtil.dip2px(context, 60),DensityUtil.dip2px(context, 60));
        rl.setMargins(0, 200, 0, 0);
        downloadQRCode.setImageResource(R.drawable.pt_logo);
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relativelayout_helpabout_qrcode.addView(downloadQRCode,rl);
    }

    /**
     * Empty, so red-point state changes have no visible effect on this screen.
     */
    public void changeRedPointState(boolean state) {

    }
}
