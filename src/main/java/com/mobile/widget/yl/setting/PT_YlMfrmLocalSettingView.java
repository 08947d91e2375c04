/*
 * Settings screen built on the base local-setting view. It shows the exit-login and incognito
 * rows, hides the download-picture, alarm-message, area and password rows, and adds rows for
 * device-id registration and for video-collection quality and direction. Clicks become delegate
 * calls on the host. The host later pushes results back through the public setters
 * (setDevTracelessState, setDeviceIdTxt, setVideoCollectionSelectTxt,
 * setVideoCollectionDirectionTxt). The incognito flag is the one piece of state kept here, and it
 * changes only when the host reports it, so the switch image follows the host's confirmed state
 * rather than the tap itself.
 */
package com.mobile.widget.yl.setting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.po.VideoCollectionCameraData;
import com.mobile.support.common.util.YL_DeviceUtils;
import com.mobile.widget.yl.R;

public class PT_YlMfrmLocalSettingView extends YL_MfrmLocalSettingView {

    private LinearLayout llLocalsettingExitLogin;
    private TextView txtLocalsettingExitLogin;
    private LinearLayout settingIncognitoLL;
    private LinearLayout llLocalSettingDownLoadPicture;
    private ImageButton settingIncognitoImgBtn;
    PT_MfrmLocalSettingViewDelegate delegate;
    /**
     * Last incognito state reported by the host; a tap asks for the opposite of this value.
     */
    private boolean incognitoSnapEnable = false;
    YL_MfrmLocalSettingView mfrmLocalsettingView;
    private LinearLayout settingDeviceIdLL;
    private ImageButton settingDeviceIdImgBtn;
    private TextView settingDeviceIdTxt;
    private LinearLayout videoCollectionDirectionLL;
    private TextView videoCollectionDirectionTxt;

    private LinearLayout ll_video_collection;
    private ImageView localSettingImg;
    /**
     * Public so the host can drive it; this class only binds it.
     */
    public CircleProgressBarView circleProgressBarView;
    private TextView txtVideoCollectionNum;

    public PT_YlMfrmLocalSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        super.setInflate();
    }

    @Override
    protected void initViews() {
        // The base bindings run first; the last three visibility calls below act on rows declared
        // in the base class, not here.
        super.initViews();
        llLocalsettingExitLogin = (LinearLayout) findViewById(R.id.pt_ll_localsetting_exit_login);
        txtLocalsettingExitLogin = (TextView) findViewById(R.id.pt_txt_localsetting_exit_login);
        settingIncognitoLL = (LinearLayout) findViewById(R.id.pt_ll_localsetting_incognito);
        llLocalSettingDownLoadPicture = (LinearLayout) findViewById(R.id.ll_localsetting_download_picture);
        settingIncognitoImgBtn = (ImageButton) findViewById(R.id.pt_imgbtn_localsetting_incognito_enableswitch);

        settingDeviceIdLL= (LinearLayout) findViewById(R.id.ll_localsetting_device_id);
        settingDeviceIdImgBtn = (ImageButton) findViewById(R.id.imgbtn_localsetting_device_id);
        settingDeviceIdTxt = (TextView) findViewById(R.id.txt_cur_device_id);

        ll_video_collection = (LinearLayout)findViewById(R.id.ll_video_collection);
        videoCollectionDirectionLL = (LinearLayout) findViewById(R.id.ll_video_collection_direction);
        videoCollectionDirectionTxt = (TextView) findViewById(R.id.txt_video_collection_direction);
        localSettingImg = (ImageView)findViewById(R.id.img_title_menu);
        txtVideoCollectionNum = (TextView) findViewById(R.id.txt_video_collection_num);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

        llLocalsettingExitLogin.setVisibility(View.VISIBLE);
        settingIncognitoLL.setVisibility(View.VISIBLE);
        llLocalSettingDownLoadPicture.setVisibility(View.GONE);
        llLocalsettingAlarmMessage.setVisibility(View.GONE);
        llAreaSet.setVisibility(View.GONE);
        llLocalsettingPassword.setVisibility(View.GONE);
    }

    @Override
    protected void addListener() {
        super.addListener();
        // Each row and its inner button or text share one listener, so onClickListener treats
        // either id as the same action.
        llLocalsettingExitLogin.setOnClickListener(this);
        txtLocalsettingExitLogin.setOnClickListener(this);
        settingIncognitoLL.setOnClickListener(this);
        settingIncognitoImgBtn.setOnClickListener(this);
        settingDeviceIdLL.setOnClickListener(this);
        settingDeviceIdImgBtn.setOnClickListener(this);
        ll_video_collection.setOnClickListener(this);
        videoCollectionDirectionLL.setOnClickListener(this);
        localSettingImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // The base class gets the click first for its own rows; the branches below match only ids
        // added by this subclass.
        super.onClickListener(v);
        int id = v.getId();
        if (id == R.id.pt_ll_localsetting_exit_login || id == R.id.pt_txt_localsetting_exit_login) {
            // Exit login needs confirmation: only the positive button calls onClickExitLogin, and
            // the cancel button has no listener, so it just closes the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getResources().getString(R.string.setting_sure_to_exit_login));
            builder.setPositiveButton(context.getResources().getString(R.string.normal_sure), new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if(PT_YlMfrmLocalSettingView.super.delegate instanceof PT_MfrmLocalSettingViewDelegate){
                        ((PT_MfrmLocalSettingViewDelegate)PT_YlMfrmLocalSettingView.super.delegate).onClickExitLogin();
                    }
                }

            });
            builder.setNegativeButton(context.getResources().getString(R.string.normal_cancel), null);
            builder.show();
        } else if (id == R.id.pt_ll_localsetting_incognito || id == R.id.pt_imgbtn_localsetting_incognito_enableswitch) {
            // Nothing is sent if the base delegate is not a PT_MfrmLocalSettingViewDelegate. If
            // incognitoSnapEnable is false the request is true, and if it is true the request is
            // false; the switch image is not changed here but waits for setDevTracelessState.
            if (PT_YlMfrmLocalSettingView.super.delegate instanceof PT_MfrmLocalSettingViewDelegate) {
                if(!incognitoSnapEnable){
                    ((PT_MfrmLocalSettingViewDelegate)PT_YlMfrmLocalSettingView.super.delegate).onClickSetDevTracelessSwitch(true);
                }else {
                    ((PT_MfrmLocalSettingViewDelegate)PT_YlMfrmLocalSettingView.super.delegate).onClickSetDevTracelessSwitch(false);
                }
            }
        } else if (id == R.id.ll_localsetting_device_id || id == R.id.imgbtn_localsetting_device_id) {
            // Registration needs confirmation; the dialog's positive button leads to registServer.
            showDialog();
        } else if (id == R.id.ll_video_collection) {
            if (PT_YlMfrmLocalSettingView.super.delegate instanceof PT_MfrmLocalSettingViewDelegate) {
                ((PT_MfrmLocalSettingViewDelegate)PT_YlMfrmLocalSettingView.super.delegate).onClickVideoCollectionSelect();
            }
        } else if (id == R.id.ll_video_collection_direction) {
            if (PT_YlMfrmLocalSettingView.super.delegate instanceof PT_MfrmLocalSettingViewDelegate) {
                ((PT_MfrmLocalSettingViewDelegate)PT_YlMfrmLocalSettingView.super.delegate).onClickVideoCollectionDirectionSelect();
            }
        } else if (id == R.id.img_title_menu) {
            if (PT_YlMfrmLocalSettingView.super.delegate instanceof PT_MfrmLocalSettingViewDelegate) {
                ((PT_MfrmLocalSettingViewDelegate)PT_YlMfrmLocalSettingView.super.delegate).onClickBack();
            }
        }

    }

    /**
     * 弹出输入服务注册id的dialog
     */
    private void showDialog() {
        // The inflated layout holds no input: confirming registers this device under the id the
        // platform gives (registServer).
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getResources().getString(R.string.yl_is_regist_server));
        final View view = View.inflate(context, R.layout.yl_dlg_input_id, null);
        builder.setView(view);
        builder.setPositiveButton(getResources().getString(R.string.setting_gesture_password_sure), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
               registServer();
            }

        });
        builder.setNegativeButton(getResources().getString(R.string.setting_gesture_password_cancle), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
    /**
     *注册服务
     */
    private void registServer() {
        ((PT_MfrmLocalSettingViewDelegate)super.delegate).registServer();
    }

    /**
     * A ret of 0 shows the success text; any other value, negative or positive, shows the failure
     * text.
     */
    public void setDeviceIdTxt(int ret) {
        if (ret != 0) {
            settingDeviceIdTxt.setText(R.string.yl_regist_server_false);
        } else {
            settingDeviceIdTxt.setText(R.string.yl_regist_server_success);
        }

    }

    public String getDeviceIdTxt() {
        // Returns an empty string when the trimmed label equals the yl_cur_device_id resource
        // text, otherwise the trimmed label; for example, a label of " abc " gives "abc".
        return settingDeviceIdTxt.getText().toString().trim().equals(getResources().getString(R.string.yl_cur_device_id)) ? "" : settingDeviceIdTxt.getText().toString().trim();
    }

    /**
     * 设置录制视频拉伸方向
     * @param choose 1： 横向    其他：竖向
     */
    public void setVideoCollectionDirectionTxt(int choose) {
        String strDirection;
        if (choose == 1){
            strDirection = getResources().getString(R.string.video_collection_direction_landscape);
        } else {
            strDirection = getResources().getString(R.string.video_collection_direction_portrait);
        }
        // Only the label changes; unlike the quality setter, nothing is saved here.
        videoCollectionDirectionTxt.setText(strDirection);
    }

    /**
     * 设置录制视频清晰度
     */
    public void setVideoCollectionSelectTxt(int data){
        // The stored camera data for the code is read first and written back under the same code,
        // so picking a quality saves its settings again. The codes match the result codes of
        // YL_MfrmCollectionDefinitionController: 2001 is HD, 2002 is SD and 2003 is default; any
        // other value brings no label change and no save.
        VideoCollectionCameraData cameraData = YL_DeviceUtils.getVideoCollectionData(context, data);
        if(data == 2001){
            txtVideoCollectionNum.setText(R.string.video_collection_hd);
            YL_DeviceUtils.saveVideoCollectionData(context, data, cameraData);
        } else if(data == 2002){
            txtVideoCollectionNum.setText(R.string.video_collection_sd);
            YL_DeviceUtils.saveVideoCollectionData(context, data, cameraData);
        } else if(data == 2003){
            txtVideoCollectionNum.setText(R.string.video_collection_default);
            YL_DeviceUtils.saveVideoCollectionData(context, data, cameraData);
        }
    }

    /**
     * Stores the incognito state the host confirmed, which the next tap inverts, and swaps the
     * switch background to match.
     */
    public void setDevTracelessState(boolean incognitoSnapEnable) {
        this.incognitoSnapEnable = incognitoSnapEnable;
        if (incognitoSnapEnable) {
            settingIncognitoImgBtn.setBackgroundResource(R.drawable.yl_turn_on);
        } else {
            settingIncognitoImgBtn.setBackgroundResource(R.drawable.yl_turn_off);
        }
    }


    /**
     * Callbacks the host implements to act on this view's clicks; results come back through the
     * public setters above.
     */
    public interface PT_MfrmLocalSettingViewDelegate {
        void onClickVideoCollectionSelect();
        void onClickVideoCollectionDirectionSelect();
        void onClickExitLogin();
        void onClickSetDevTracelessSwitch(boolean incognitoSnapEnable);
        void onClickBack();
        void registServer();
        boolean saveDeviceId(String string);
    }
}
