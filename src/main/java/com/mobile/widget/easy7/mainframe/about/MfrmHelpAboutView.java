/*
 * Runs the About screen: it shows the version name given to initData and turns a small new-version
 * marker on or off. Clicks on the help, feedback and version-check rows go to the delegate, but
 * only when the delegate implements MfrmHelpAboutViewDelegate. A long press on the QR code image
 * opens a share dialog, but only when an image path is held in imageStr. The view only reports
 * taps. Deciding what help, feedback or update checking does is left to the delegate.
 */
package com.mobile.widget.easy7.mainframe.about;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.widget.MDlgShareToOtherApplicationView;

public class MfrmHelpAboutView extends BaseView {
    protected ImageView downloadQRCode;
    private RelativeLayout helpRL;
    protected RelativeLayout feedbackRL;
    protected RelativeLayout versioncheckRL;
    private ImageView versionUpdata;

    public CircleProgressBarView circleProgressBarView;


    public MfrmHelpAboutView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as the root attaches the layout's children directly here, which
        // is what lets the findViewById calls in initViews resolve their ids.
        view = inflater.inflate(R.layout.fragment_helpabout, this);

    }

    private TextView versionText;
    private String versionName;
    private String imageStr;

    private MDlgShareToOtherApplicationView dlgShareToOtherApplicationView;

    /**
     * Callers must pass at least one argument, and the first must be a String or null. Any other
     * type throws ClassCastException. A null version leaves the label untouched.
     */
    @Override
    public void initData(Object... data) {
        if (data != null) {
            versionName = (String) data[0];
            if (versionName != null) {
                initVersion();
            }
        }
    }

    @Override
    protected void initViews() {
        downloadQRCode = (ImageView) findViewById(R.id.img_qrcodepic);
        versionText = (TextView) findViewById(R.id.txt_helpabout_version);

        helpRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_help);
        feedbackRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_feedback);
        versioncheckRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_versioncheck);
        versionUpdata=(ImageView)findViewById(R.id.img_helpabout_updata);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.helpabout_circleProgressBarView);
    }

    @Override
    protected void addListener() {
        helpRL.setOnClickListener(this);
        feedbackRL.setOnClickListener(this);
        versioncheckRL.setOnClickListener(this);
        // The QR image uses its own long-click listener instead of the shared click handler,
        // because its return value decides whether the long press is consumed.
        downloadQRCode.setOnLongClickListener(new onLongClick());

    }

    @Override
    protected void onClickListener(View v) {
        // The check runs per branch, so a delegate that does not implement
        // MfrmHelpAboutViewDelegate turns every row tap into a no-op.
        int id = v.getId();
        if (id == R.id.relativelayout_helpabout_help) {
            if (delegate instanceof MfrmHelpAboutViewDelegate) {
                ((MfrmHelpAboutViewDelegate) delegate).onClickGetHelpContent();
            }
        } else if (id == R.id.relativelayout_helpabout_feedback) {
            if (delegate instanceof MfrmHelpAboutViewDelegate) {
                ((MfrmHelpAboutViewDelegate) delegate).onClickFeedBack();
            }
        } else if (id == R.id.relativelayout_helpabout_versioncheck) {
            if (delegate instanceof MfrmHelpAboutViewDelegate) {
                ((MfrmHelpAboutViewDelegate) delegate).onClickNewVersion();
            }
        }
    }


    private class onLongClick implements View.OnLongClickListener {

        @Override
        public boolean onLongClick(View v) {
            // With no image path the method returns false, so the long press is not consumed.
            // Otherwise a new dialog is built on each press and pointed at imageStr.
            boolean result = false;
            if (imageStr == null) {
                result = false;
            } else {
                dlgShareToOtherApplicationView = new MDlgShareToOtherApplicationView(context);
                dlgShareToOtherApplicationView.setShareFilePath(imageStr);
                dlgShareToOtherApplicationView.show();
                result = true;
            }
            return result;
        }
    }

    public void getQRCodePic(String codePathStr) {

    }

    /**
     * 版本检测有新版本的时候小红点显示
     */
    public void getSoftwareNewVersion(boolean isNewVersion) {

        // GONE rather than INVISIBLE, so the marker takes no layout space when there is no new
        // version.
        if (isNewVersion) {
            versionUpdata.setVisibility(View.VISIBLE);
        }else {
            versionUpdata.setVisibility(View.GONE);
        }

    }

    /**
     * 更新显示版本
     */
    private void initVersion() {
        // The second setText replaces the first, so the label ends up showing only versionName.
        // For example, "1.2.0" shows as "1.2.0".
        versionText.setText("Easy7 Pro" + versionName);
        versionText.setText("" + versionName);
    }

    /**
     * Callbacks the host implements to react to taps on the three About rows; each is called with
     * no arguments.
     */
    public interface MfrmHelpAboutViewDelegate {

        void onClickGetHelpContent();

        void onClickFeedBack();

        void onClickNewVersion();
    }

}
