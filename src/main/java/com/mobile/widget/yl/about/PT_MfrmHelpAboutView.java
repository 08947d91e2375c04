/*
 * Adapts the inherited help-and-about page. After the parent's view setup it hides the feedback
 * row, the help row and the version row, and writes the app name and version into a centred text.
 * It also replaces the content of the logo area with the inherited downloadQRCode image, set to
 * the launcher icon. All of this runs inside initViews, so the page is fixed once its views are
 * built.
 */
package com.mobile.widget.yl.about;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.util.AppUtils;
import com.mobile.widget.yl.R;

public class PT_MfrmHelpAboutView extends MfrmHelpAboutView {

    private RelativeLayout relativelayout_helpabout_qrcode;
    private RelativeLayout imgLogoRL;
    private RelativeLayout imgRl;
    private RelativeLayout helpAboutRL;
    private TextView versionText;
    private RelativeLayout versionRL;//版本号
    private RelativeLayout versionAllRL;//版本展示条
    private RelativeLayout feedBackRL;//问题反馈
    private RelativeLayout versionCheckRL;//版本检测
    private ImageView helpSplitLineImg;

    public PT_MfrmHelpAboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        super.setInflate();
    }

    @Override
    protected void initViews() {
        // The parent's lookups run first, then the subclass binds its own fields and applies its
        // changes on top.
        super.initViews();
        versionText = (TextView) findViewById(R.id.txt_helpabout_aboutus);
        versionRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_version);
        versionAllRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_version_all);
        feedBackRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_feedback_all);
        versionCheckRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_versioncheck_all);
        helpSplitLineImg = (ImageView) findViewById(R.id.img_helpabout_help_split_line);
        imgLogoRL = (RelativeLayout) this.findViewById(R.id.relativelayout_helpabout_qrcode);
        imgRl = (RelativeLayout) this.findViewById(R.id.imgRl);
        // Looks up the same id as imgLogoRL, so both fields refer to one view.
        relativelayout_helpabout_qrcode = (RelativeLayout) this.findViewById(R.id.relativelayout_helpabout_qrcode);
        helpAboutRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_hel_all);

        hideFeedback();
        addNewVersion();
        hideVersion();
        setImgLogo();
        helpAboutRL.setVisibility(View.GONE);
    }

    public void hideFeedback() {
        feedBackRL.setVisibility(View.GONE);

    }

    public void hideVersionCheck() {
        versionCheckRL.setVisibility(View.GONE);
        helpSplitLineImg.setVisibility(View.GONE);
    }

    public void addNewVersion() {
        // Joins the app-name string and the installed version name with three spaces between them.
        versionText.setText(getResources().getString(R.string.widget_scps_app_name) + "   " + AppUtils.getVersionName(context));
        versionText.setGravity(Gravity.CENTER);
    }

    public void hideVersion() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // setMargins takes pixels, so this 175 top margin does not scale with screen density,
        // unlike the dp-based margins in MfrmHelpContenterView.
        layoutParams.setMargins(0, 175, 0, 0);
        versionAllRL.setLayoutParams(layoutParams);
        // INVISIBLE keeps the row's space in the layout, unlike the GONE used for the other hidden
        // rows.
        versionRL.setVisibility(View.INVISIBLE);
    }

    public void setImgLogo() {
        // Because imgLogoRL and relativelayout_helpabout_qrcode are one view, it is cleared twice.
        // Clearing also detaches downloadQRCode if it sits in one of these containers, which
        // addView below needs, since a view that already has a parent cannot be added again.
        imgLogoRL.removeAllViews();
        imgRl.removeAllViews();
        relativelayout_helpabout_qrcode.removeAllViews();
        imgLogoRL.setBackgroundColor(getResources().getColor(R.color.white));
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Another pixel margin: the icon sits 200 px below the top of its container on every
        // density.
        rl.setMargins(0, 200, 0, 0);

        // downloadQRCode is inherited from the parent class. Here it is set to the launcher icon,
        // replacing any image it held.
        downloadQRCode.setImageResource(R.drawable.ic_launcher);
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relativelayout_helpabout_qrcode.addView(downloadQRCode, rl);
    }
}
