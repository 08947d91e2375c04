/*
 * Drives a help-and-about screen: it inflates a layout, shows a version label, contact text, a
 * download QR code and an update badge, and passes taps on to a delegate. Callers feed it data
 * through initData, setContactInformation, getQRCodePic and getSoftwareNewVersion, and each of
 * these writes into views that initViews looks up, so the lookup has to happen first. Taps on the
 * help, feedback, version-check and back controls reach onClickListener, which calls the matching
 * MfrmHelpAboutViewDelegate method only when the delegate implements that interface. A long press
 * on the QR code reuses the path saved by getQRCodePic to open a share dialog.
 */
package com.mobile.widget.yl.about;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.widget.ImageLoader;
import com.mobile.support.common.widget.MDlgShareToOtherApplicationView;
import com.mobile.widget.yl.R;

public class MfrmHelpAboutView extends BaseView {

    private ImageView backImg;    //返回button

    private RelativeLayout helpRL;          //帮助说明

    protected RelativeLayout feedbackRL;        //意见反馈

    protected RelativeLayout versioncheckRL;	//版本检测

    public CircleProgressBarView circleProgressBarView;

    protected ImageView downloadQRCode;     //下载二维码

    private TextView versionText;           //版本信息

    /**
     * Only getQRCodePic sets this, so it stays null until then and the long-press handler declines
     * to share.
     */
    private String imageStr;            //imageView显示图片地址

    private String versionName;         //软件版本，具有当前系统信息的

    private TextView txtContactInformation;

    private TextView txtContactName;

    private ImageView versionUpdata;

    /**
     * A new dialog is built on every accepted long press and replaces the previous reference.
     */
    private MDlgShareToOtherApplicationView dlgShareToOtherApplicationView;

    public MfrmHelpAboutView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    /*
    * @see com.mobile.support.common.base.BaseView#setInflate()
    */
    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout to this view, so the findViewById
        // calls in initViews can find its children.
        view = inflater.inflate(R.layout.yl_fragment_helpabout_view, this);
    }

    /*
    * @see com.mobile.support.common.base.BaseView#initData(java.lang.Object[])
    */
    @Override
    public void initData(Object... data) {
        // The first element is read as the version name, and a null name leaves the version label
        // unchanged.
        if (data != null) {
            versionName = (String) data[0];
            if (versionName != null) {
                initVersion();
            }
        }
    }

    /*
    * @see com.mobile.support.common.base.BaseView#initViews()
    */
    @Override
    protected void initViews() {
        downloadQRCode = (ImageView) findViewById(R.id.img_qrcodepic);
        versionText = (TextView) findViewById(R.id.txt_helpabout_version);
        helpRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_help);
        feedbackRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_feedback);
        versioncheckRL = (RelativeLayout) findViewById(R.id.relativelayout_helpabout_versioncheck);
        txtContactInformation = (TextView) findViewById(R.id.txt_contact_information);
        txtContactName = (TextView) findViewById(R.id.txt_contact_info);
        versionUpdata = (ImageView) findViewById(R.id.img_helpabout_updata);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.helpabout_circleProgressBarView);

        backImg = (ImageView)findViewById(R.id.img_back);
    }

    /*
    * @see com.mobile.support.common.base.BaseView#addListener()
    */
    @Override
    protected void addListener() {
        // These calls use fields that initViews assigns, so initViews must run before addListener.
        helpRL.setOnClickListener(this);
        feedbackRL.setOnClickListener(this);
        versioncheckRL.setOnClickListener(this);
        downloadQRCode.setOnLongClickListener(new onLongClick());
        backImg.setOnClickListener(this);
    }

    /*
    * @see com.mobile.support.common.base.BaseView#onClickListener(android.view.View)
    */
    @Override
    protected void onClickListener(View view) {
        // Ids not listed here fall through and are ignored, and a delegate that does not implement
        // the interface gets no call.
        int i = view.getId();
        if (i == R.id.relativelayout_helpabout_help) {
            if (delegate instanceof MfrmHelpAboutViewDelegate) {
                ((MfrmHelpAboutViewDelegate) delegate).onClickGetHelpContent();
            }
        } else if (i == R.id.relativelayout_helpabout_feedback) {
            if (delegate instanceof MfrmHelpAboutViewDelegate) {
                ((MfrmHelpAboutViewDelegate) delegate).onClickFeedBack();
            }
        } else if (i == R.id.relativelayout_helpabout_versioncheck) {
            if (delegate instanceof MfrmHelpAboutViewDelegate) {
                ((MfrmHelpAboutViewDelegate) delegate).onClickNewVersion();
            }
        } else if (i == R.id.img_back) {
            if (delegate instanceof MfrmHelpAboutViewDelegate) {
                ((MfrmHelpAboutViewDelegate) delegate).onClickBack();
            }
        }
    }

    /**
     * 设置联系人信息
     *
     * @param contactName        联系人姓名
     * @param contactInformation 联系人信息
     */
    public void setContactInformation(String contactName, String contactInformation) {
        // "".endsWith(x) is true only when x is empty, so an empty name or empty detail leaves
        // both labels as they were; for example ("Support", "") changes nothing.
        if ("".endsWith(contactName) || "".endsWith(contactInformation)) {
        } else {
            txtContactName.setText(contactName);
            txtContactInformation.setText(contactInformation);
        }
    }

    /**
     * 获取导入的图片，软件下载二维码图片
     *
     * @param codePathStr 二维码图片路径
     */
    public void getQRCodePic(String codePathStr) {
        this.imageStr = codePathStr;
        // img_defult_1 is passed to the loader as the default image for the QR view.
        ImageLoader.getInstance().loadImage(codePathStr, context, R.drawable.img_defult_1, downloadQRCode);
    }

    /**
     * 获取最新版本检查的布尔值
     *
     * @param value true为有新版本，false为无新版本
     */
    public void getSoftwareNewVersion(boolean value) {
        if (value) {
            versionUpdata.setVisibility(View.VISIBLE);
        } else {
            // GONE hides the badge and also frees its space in the layout, which INVISIBLE would
            // not do.
            versionUpdata.setVisibility(View.GONE);
        }
    }

    /**
     * 获取初始显示版本版本信息
     */
    private void initVersion(){
        // The app name and version are joined with no separator, so "App" and "1.2" give "App1.2".
        versionText.setText(getResources().getString(R.string.widget_scps_app_name) + versionName);
    }

    /*
    * 长按事件 图片分享
    */
    private class  onLongClick implements View.OnLongClickListener{
        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long press unconsumed while no QR path is known.
            if(imageStr == null){
                return false;
            }
            //图片分享
            dlgShareToOtherApplicationView = new MDlgShareToOtherApplicationView(context);
            dlgShareToOtherApplicationView.setShareFilePath(imageStr);
            dlgShareToOtherApplicationView.show();
            // Returning true consumes the long press, so the image's normal click handling does
            // not also run.
            return true;
        }
    }
    /**
     * 定义弹出界面的接口
     *
     */
    @SuppressWarnings("JavadocReference")
    public interface MfrmHelpAboutViewDelegate {
        /**
         * 点击"返回"触发的事件
         *
         * @see MfrmHelpAboutViewDelegate#onClickBack()
         */
        public void onClickBack();

        /**
         * 点击"帮助说明"触发的事件
         *
         * @see MfrmHelpAboutViewDelegate#onClickGetHelpContent()
         */
        public void onClickGetHelpContent();

        /**
         * 点击"意见反馈"触发的事件
         *
         * @see MfrmHelpAboutViewDelegate#onClickFeedBack()
         */
        public void onClickFeedBack();

        /**
         * 点击"版本检查"触发的事件
         *
         * @see MfrmHelpAboutViewDelegate#onClickNewVersion()
         */
        public void onClickNewVersion();
    }

}
