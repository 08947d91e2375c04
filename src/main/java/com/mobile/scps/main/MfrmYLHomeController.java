/*
 * Serves as the home screen fragment and turns each tap that the home view reports through its
 * delegate into one of three actions: switching a tab on the main activity, opening another
 * screen, or running a check before opening one. Sign-in requests go to the main activity set
 * through setListener, and that activity pushes results back through changeSignStatus,
 * setSignStatusTxt and showSignTypesDlg. The platform user read when the view is created decides
 * whether the face and RFID entries open. Picking a channel in video play comes back through
 * onActivityResult and starts remote playback.
 */
package com.mobile.scps.main;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.common.vo.Channel;
import com.mobile.scps.R;
import com.mobile.scps.collection.collectionPeople.CollectionPeopleController;
import com.mobile.scps.collection.collectionPeople.CollectionSearchResultController;
import com.mobile.scps.face.MfrmFaceComparisonActivity;
import com.mobile.scps.face.MfrmFaceRecognitionActivity;
import com.mobile.scps.filemanage.MfrmFileManagerActivity;
import com.mobile.scps.remoteplay.RemotePlayActivity;
import com.mobile.scps.videoplay.VideoPlayActivity;
import com.mobile.support.common.base.BaseFragmentController;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.support.common.util.YL_DeviceUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.init.InitApplication;
import com.mobile.widget.pd.common.TD_Values;
import com.mobile.widget.pd.view.main.MfrmMainFragment;
import com.mobile.widget.yl.about.MfrmHelpAboutController;
import com.mobile.widget.yl.setting.YL_MfrmLocalSettingController;
import com.mobile.widget.yl.take2upload.YL_MfrmTake2UploadController;
import com.mobile.widget.yl.videocollection.YL_MfrmVideoCollectionController;
import com.mobile.yl.entity.SignType;

import java.util.List;

public class MfrmYLHomeController extends BaseFragmentController implements MfrmYLHomeView.MfrmYLHomeDelegate {

    private static final int JUMP_TO_LOCAL_SETTING        = 20;
    private static final int LOGON_OFF                    = 21;

    MfrmYLHomeView mfrmYLHomeView;
    /**
     * Shared instance that getInstance creates on its first call and returns on every later call.
     */
    private static MfrmYLHomeController instance;
    /**
     * Holds the fromType from the last channel returned by video play, and stays -1 until such a
     * result arrives.
     */
    private int flag = -1;
    /**
     * Set by setListener. Tab switches and sign-type requests are forwarded here, so setListener
     * must run before those taps arrive.
     */
    private MfrmYLMainActivity activity;
    private boolean hasWaterMark;
    private String deviceId;
    private Channel channel;

    /**
     * Loaded in onCreateViewFunc. While it is null or has an empty face or RFID address, those
     * entries only show a message.
     */
    private PTUser ptUser = null;

    public static MfrmYLHomeController getInstance() {
        if (instance == null) {
            instance = new MfrmYLHomeController();
        }
        return instance;
    }

    /**
     * Receives the main activity that tab selection, sign-in and sign-type loading are forwarded
     * to.
     */
    public void setListener(MfrmYLMainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the fragment base class attaches the returned view itself.
        View view = inflater.inflate(R.layout.yl_home_controller, null);
        mfrmYLHomeView = (MfrmYLHomeView) view.findViewById(R.id.yl_home_view);
        // Registers this controller as the view's delegate, which routes every onClick callback
        // below to this class.
        mfrmYLHomeView.setDelegate(this);

        hasWaterMark = WaterMarkForModuleUtil.getWaterMaker(getActivity());
        // The user info is read once, when the view is created, so later changes to it are seen
        // only after the view is created again.
        ptUser = PT_LoginUtils.getUserInfo(InitApplication.getInstance().getApplicationContext());
        return view;
    }

    @Override
    protected void getBundleData() {
    }

    @Override
    public void MessageNotify(int type, String message, int value1, int value2) {

    }

    /**
     * Requires onCreateViewFunc to have run first, because mfrmYLHomeView is only assigned there;
     * the same holds for the other view-forwarding methods.
     */
    public void changeSignStatus(boolean isSignSuccessed) {
        mfrmYLHomeView.changeSignStatus(isSignSuccessed);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The home tab being shown makes page 0 the main activity's current page.
        if (!hidden) {
            MfrmYLMainActivity.getInstanceActivity().setCurrentPage(0);
        }
    }


    /**
     * Creates a main activity object only when setListener has not supplied one, then hands the
     * sign code and text to it.
     */
    @Override
    public void onClickSign(int scode, String signTxt) {
        if (activity ==  null) {
            activity = new MfrmYLMainActivity();
        }
        activity.onClickSign(scode, signTxt);

    }

    public void setSignStatusTxt(String signStatus) {
        mfrmYLHomeView.setSignStatusTxt(signStatus);
    }

    @Override
    public void onClickVideoPlay() {
        Intent intent = new Intent();
        // Started in this task with request code 12, which onActivityResult matches to read back
        // the chosen channel.
        intent.setClass(getActivity(), VideoPlayActivity.class);
        startActivityForResult(intent, 12);
    }




    @Override
    public void onClickAlarm() {
        // Index 2 selects the alarm tab in the main activity, while camera map uses 3 and vehicle
        // record uses 1.
        activity.setSelect(2);
    }

    @Override
    public void onClickCameraMap() {
        activity.setSelect(3);
    }

    @Override
    public void onClickFileManagement() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MfrmFileManagerActivity.class);
        startActivity(intent);
    }

    @Override
    public void onClickVehicleRecord() {
        activity.setSelect(1);
    }


    @Override
    public void onClickVideoCollection() {

        // Any result other than 0 is treated as the device not yet being registered with the
        // server, and the user is asked to enter a device ID.
        int ret = YL_DeviceUtils.getRegistServerState(getActivity().getApplicationContext());
        if (ret != 0) {
            T.showShort(getActivity().getApplicationContext(), R.string.yl_plese_input_device_id_first);
            return;
        }

        // Runs after the registration check and before the audio check; only the first failing
        // check shows its message.
        if (!cameraIsCanUse()) {
            T.showShort(getActivity().getApplicationContext(), R.string.can_not_take_photo);
            return;
        }

        if (!audioIsCanUse()) {
            T.showShort(getActivity().getApplicationContext(), R.string.can_not_open_record);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(getActivity(), YL_MfrmVideoCollectionController.class);
        startActivity(intent);
    }

    @Override
    public void onClickShootingBack() {

        int ret = YL_DeviceUtils.getRegistServerState(getActivity().getApplicationContext());
        if (ret != 0) {
            T.showShort(getActivity().getApplicationContext(), R.string.yl_plese_input_device_id_first);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(getActivity(), YL_MfrmTake2UploadController.class);
        startActivity(intent);
    }

    @Override
    public void onClickLocalConfig() {

        // Local settings only check the camera, not registration or audio permission.
        if (!cameraIsCanUse()) {
            T.showShort(getActivity().getApplicationContext(), R.string.can_not_take_photo);
            return;
        }

        Intent intent = new Intent();
        intent.setClass(getActivity(), YL_MfrmLocalSettingController.class);
        startActivity(intent);
    }

    @Override
    public void onClickAbout() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), MfrmHelpAboutController.class);
        startActivity(intent);
    }

    @Override
    public void onClickCollection() {
        Intent intent = new Intent();
        intent.setClass(getActivity(), CollectionPeopleController.class);
        startActivity(intent);
    }

    @Override
    public void onClickCollectionInfo() {

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Passes type 1 so the search result screen opens in that mode without any search input.
        bundle.putInt("type", 1);
        intent.putExtras(bundle);
        intent.setClass(getActivity(), CollectionSearchResultController.class);
        startActivity(intent);
    }

    /**
     * The channel is added only when it is non-null, while fromType and isFromAlarm are always
     * set. The receiving screen must therefore allow the Channel extra to be missing.
     */
    private void remotePlayback(int flag, Channel channel, boolean isFromAlarm) {
        Intent intent = new Intent(getActivity(), RemotePlayActivity.class);
        Bundle bundle = new Bundle();
        if (channel != null) {
            bundle.putSerializable("Channel", channel);
        }
        bundle.putInt("fromType", flag);
        bundle.putBoolean("isFromAlarm", isFromAlarm);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClickFaceRecognition() {
        // Opens only when the platform supplied a non-empty face server address. The screen is
        // told it came from view 2 and is given an empty front photo path.
        if (ptUser != null && ptUser.getFaceIp() != null && !"".equals(ptUser.getFaceIp())) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MfrmFaceRecognitionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("frontPhotoPath", "");
            bundle.putInt("fromView", 2);
            intent.putExtras(bundle);
            startActivity(intent);
        } else {
            T.showShort(getActivity(), getResources().getString(R.string.scps_get_platform_face_null));
        }
    }

    @Override
    public void onClickFaceComparison() {
        if (ptUser != null && ptUser.getFaceIp() != null && !"".equals(ptUser.getFaceIp())) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MfrmFaceComparisonActivity.class);
            startActivity(intent);
        } else {
            T.showShort(getActivity(), getResources().getString(R.string.scps_get_platform_face_null));
        }
    }

    @Override
    public void onClickRFID() {
        // 使用平台下发的 RFID 地址作为服务地址
        if (ptUser != null && ptUser.getRfidIP() != null && !"".equals(ptUser.getRfidIP())) {
            TD_Values.WEB_SERVICE_URL = "http://" + ptUser.getRfidIP() + ":" + ptUser.getRfidPort();
            Intent intent = new Intent(getActivity(), MfrmMainFragment.class);
            startActivity(intent);
        } else {
            T.showShort(getActivity(), getResources().getString(R.string.scps_get_platform_rfid_null));
        }
    }

    /**
     * Shows the progress indicator that belongs to the home view.
     */
    public void showCircleProgressBarView() {
        mfrmYLHomeView.circleProgressBarView.showProgressBar();
    }

    public void hidecCircleProgressBarView() {
        mfrmYLHomeView.circleProgressBarView.hideProgressBar();
    }

    /**
     * Each inner list is one group of sign types, and the view shows them all in its dialog.
     */
    public void showSignTypesDlg(List<List<SignType>> signTypeList) {
        mfrmYLHomeView.showSignDialog(signTypeList);
    }

    @Override
    public void getSignTypes() {
        // Requires setListener to have been called, because this goes straight to the stored
        // activity.
        activity.getSignTypes();
    }

    /**
     * Checks that the camera works by opening it and writing its own parameters back. Any
     * exception in those steps returns false.
     */
    public boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();// 打开相机
            Camera.Parameters mParameters = mCamera.getParameters(); // 获取各项参数
            mCamera.setParameters(mParameters); // 设置相机参数
        } catch (Exception e) {
            isCanUse = false;
        }

        // The camera is released so the screen opened next can open it. A failure while releasing
        // still returns the result already found.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }

    public boolean audioIsCanUse() {
        // Checked against the application context, so only the runtime grant of RECORD_AUDIO
        // decides the result.
        int per = PermissionChecker.checkSelfPermission(InitApplication.getInstance(), Manifest.permission.RECORD_AUDIO);
        if (per == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 12 matches onClickVideoPlay, and the result code must be 11. Other results,
        // including cancels, are ignored.
        if (requestCode == 12 && resultCode == 11) {
            Bundle bundle = data.getExtras();
            // Stores the source type and channel in fields and starts playback of that channel.
            flag = bundle.getInt("fromType");
            channel = (Channel) bundle.getSerializable("Channel");
            remotePlayback(flag, channel, false);
        }
    }
}
