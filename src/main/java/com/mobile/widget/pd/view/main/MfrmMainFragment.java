/*
 * Runs the app's main tabbed screen: five bottom-bar tabs, each backed by a fragment that
 * changeFragment creates on first visit and afterwards only shows or hides in one transaction. The
 * shared title bar's left and right buttons act on whichever tab currentPage names, calling into
 * that tab's fragment. At startup it requests location permission and fetches the blacklist;
 * onSucceed parses the JSON reply into the blacklist field. When the Bluetooth device list
 * returns, onActivityResult checks that list before asking the car fragment to write it, and
 * clears the flag that stops the device list being launched twice.
 */
package com.mobile.widget.pd.view.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.support.common.util.NetWorkServer;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.pd.R;
import com.mobile.widget.pd.business.bluetooth.StandardBluetoothKit;
import com.mobile.widget.pd.common.TD_Values;
import com.mobile.widget.pd.view.alarm.MfrmAlarmFragment;
import com.mobile.widget.pd.view.blacklist.Blacklist;
import com.mobile.widget.pd.view.blacklist.MfrmBlacklistFragment;
import com.mobile.widget.pd.view.car.BlueToothDeviceListController;
import com.mobile.widget.pd.view.car.MfrmCarFragment;
import com.mobile.widget.pd.view.set.MfrmSetFragment;
import com.mobile.widget.pd.view.trajectory.MfrmTrajectoryFragment;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主界面
 */
public class MfrmMainFragment extends FragmentActivity implements View.OnClickListener,OnResponseListener {
    /**
     * Tab icons plus the title bar's back, left and right icons; resetTitle swaps the left and
     * right images and their visibility for each tab.
     */
    private ImageView carImg, alarmImg, trajectoryImg, blacklistImg, setImg,titleLeftImg,titleRightImg,titleBackImg;
    /**
     * Bottom-bar containers; onClick maps each to the same tab as the icon inside it, so a tap
     * anywhere in the cell switches tabs.
     */
    private LinearLayout llBlacklistBottom,llCarBottom,llAlarmBottom,llTrajectoryBottom,llSetBottom;
    private LinearLayout titleLeftImgLl,titleRightImgLl,titleBackImgLl;
    private TextView txtCar, txtSet, txtAlarm, txtBlacklist, txtTrajectory,titleTxt;

    /**
     * Each stays null until its tab is first opened; changeFragment uses null to choose between
     * add and show, and hideChangeFragment skips null ones.
     */
    private MfrmCarFragment mfrmCarFragment;
    private MfrmAlarmFragment mfrmAlarmFragment;
    private MfrmTrajectoryFragment mfrmTrajectoryFragment;
    private MfrmBlacklistFragment mfrmBlacklistFragment;
    private MfrmSetFragment mfrmSetFragment;

    /**
     * Created empty in initDate; getJsonContent clears and refills this same list object, so a
     * list passed to setBlacklist is the one that gets refilled.
     */
    private List<Blacklist> blacklist;

    /**
     * Returns the live list, not a copy; getJsonContent and onActivityResult both read it through
     * here.
     */
    public List<Blacklist> getBlacklist() {
        return blacklist;
    }

    /**
     * getJsonContent calls clear on whatever list is set here, so it must be non-null by the time
     * a server reply arrives.
     */
    public void setBlacklist(List<Blacklist> blacklist) {
        this.blacklist = blacklist;
    }

    /**
     * Tab keys stored in currentPage and switched on in changeFragment, resetTitle and both
     * title-button handlers.
     */
    private final int CAR_PAGE = 1,ALARM_PAGE = 2,TRAJECTORY_PAGE = 3,BLACKLIST_PAGE = 4,SETTING_PAGE = 5;
    /**
     * Stays -1 only until initDate opens the car tab; no handler has a case for -1.
     */
    private int currentPage = -1;
    /**
     * Request codes handed to StandardBluetoothKit and matched again in
     * onRequestPermissionsResult.
     */
    private final int REQUEST_TOKEN_PERMISSION_LOCATION = 11;   //Location权限申请
    private final int REQUEST_TOKEN_PERMISSION_BLUETOOTH = 12;   //蓝牙权限申请
    private final int REQUEST_TOKEN_OPEN_BLUETOOTH = 13;   //打开蓝牙权限申请
    /**
     * Matched in onActivityResult to recognise the device-list activity's result.
     */
    private static final int REQUEST_INTENT_BLUETOOTH = 14; //去连接蓝牙列表页
    private long lastCall_ACTION_BACT_Time = 0L;
    private final long DOUBLE_CLICK_TIME_DELAY = 2000; //双击的延迟时间(毫秒)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Clears the bundle before super.onCreate, so the super call sees none of the previously
        // saved entries.
        if (null != savedInstanceState)
            savedInstanceState.clear();
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews looks up views; listeners need those fields, and
        // initDate needs both because changeFragment updates the tab and title views.
        setContentView(R.layout.activity_main_fragment);
        initViews();
        initOnClickLinstener();
        initDate();
        // The return value is discarded; the call makes sure the shared instance exists before the
        // permission request and the title handlers use the kit.
        StandardBluetoothKit.getInstance();

        StandardBluetoothKit.requestLocationPermission(REQUEST_TOKEN_PERMISSION_LOCATION, this);
        // Asynchronous; the reply arrives later in onSucceed under what 0.
        getCurrentBlacklist();

        // A watermark view is added only when the module setting returns true.
        boolean hasWaterMark = WaterMarkForModuleUtil.getWaterMaker(getBaseContext());
        if (hasWaterMark) {
            WaterMakerUtil wmu = new WaterMakerUtil(this);
            wmu.addWaterMarkView(getBaseContext(), 25);
        }
    }

    /**
     * Queues a request for the full list (queryAll=true) under what 0 with this activity as
     * listener, so onSucceed case 0 handles the reply.
     */
    private void getCurrentBlacklist() {
        NetWorkServer netWork = NetWorkServer.getInstance();
        Request<String> request = new StringRequest(TD_Values.WEB_SERVICE_URL + "/RfidServer/rest/rfidManager/queryBlackList"); // 请求接口。
        request.add("queryAll", true);
        netWork.add(0, request, MfrmMainFragment.this);
    }

    /**
     * Title buttons are bound as both the icon and its wrapping layout, so either can receive the
     * tap.
     */
    private void initViews() {
        carImg = (ImageView) findViewById(R.id.img_car);
        alarmImg = (ImageView) findViewById(R.id.img_alarm);
        trajectoryImg = (ImageView) findViewById(R.id.img_trajectory);
        blacklistImg = (ImageView) findViewById(R.id.img_blacklist);
        setImg = (ImageView) findViewById(R.id.img_set);

        txtCar = (TextView) findViewById(R.id.txt_car);
        txtBlacklist = (TextView) findViewById(R.id.txt_blacklist);
        txtAlarm = (TextView) findViewById(R.id.txt_alarm);
        txtTrajectory = (TextView) findViewById(R.id.txt_trajectory);
        txtSet = (TextView) findViewById(R.id.txt_setting);

        llBlacklistBottom = (LinearLayout) findViewById(R.id.ll_blacklist_bottom);
        llSetBottom = (LinearLayout)findViewById(R.id.ll_set_bottom);
        llCarBottom = (LinearLayout)findViewById(R.id.ll_find_car_bottom);
        llAlarmBottom = (LinearLayout)findViewById(R.id.ll_alarm_bottom);
        llTrajectoryBottom = (LinearLayout)findViewById(R.id.ll_trajectory_bottom);

        titleBackImg = (ImageView) findViewById(R.id.img_title_back);   //返回图标
        titleTxt = (TextView) findViewById(R.id.txt_title);             //标题名称
        titleLeftImg = (ImageView) findViewById(R.id.img_title_left);   //左侧Img
        titleRightImg = (ImageView) findViewById(R.id.img_title_right); //右侧Img

        titleLeftImgLl = (LinearLayout)findViewById(R.id.ll_title_left);   //左侧Img
        titleRightImgLl = (LinearLayout)findViewById(R.id.ll_title_right); //右侧Img
        titleBackImgLl = (LinearLayout)findViewById(R.id.ll_title_back);   //返回图标

    }

    /**
     * All views share this activity as listener; onClick tells them apart by view id.
     */
    private void initOnClickLinstener() {
        carImg.setOnClickListener(this);
        alarmImg.setOnClickListener(this);
        trajectoryImg.setOnClickListener(this);
        blacklistImg.setOnClickListener(this);
        setImg.setOnClickListener(this);

        titleLeftImg.setOnClickListener(this);
        titleBackImg.setOnClickListener(this);
        titleRightImg.setOnClickListener(this);

        llBlacklistBottom.setOnClickListener(this);
        llCarBottom.setOnClickListener(this);
        llTrajectoryBottom.setOnClickListener(this);
        llAlarmBottom.setOnClickListener(this);
        llSetBottom.setOnClickListener(this);
        titleLeftImgLl.setOnClickListener(this);
        titleRightImgLl.setOnClickListener(this);
        titleBackImgLl.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The list must exist before the network reply can arrive; opening the car tab here also sets
     * currentPage from -1 to CAR_PAGE.
     */
    private void initDate() {
        blacklist = new ArrayList<>();
        changeFragment(CAR_PAGE);
    }

    @Override
    public void onClick(View v) {
        // Each tab matches both its icon id and its container id; the back title button closes the
        // activity.
        int id = v.getId();
        if (id == R.id.ll_find_car_bottom || id == R.id.img_car) {
            changeFragment(CAR_PAGE);
        } else if (id == R.id.ll_alarm_bottom || id == R.id.img_alarm) {
            changeFragment(ALARM_PAGE);
        } else if (id == R.id.ll_trajectory_bottom || id == R.id.img_trajectory) {
            changeFragment(TRAJECTORY_PAGE);
        } else if (id == R.id.ll_blacklist_bottom || id == R.id.img_blacklist) {
            changeFragment(BLACKLIST_PAGE);
        } else if (id == R.id.ll_set_bottom || id == R.id.img_set) {
            changeFragment(SETTING_PAGE);
        } else if (id == R.id.img_title_left || id == R.id.ll_title_left) {
            onClickLeftBtn();
        } else if (id == R.id.img_title_right || id == R.id.ll_title_right) {
            onClickRightBtn();
        } else if (id == R.id.ll_title_back || id == R.id.img_title_back) {
            finish();
        }
    }

    /**
     * Acts on the tab in currentPage. Blacklist and settings have no case, so a tap on their
     * still-clickable left layout does nothing even though resetTitle hides or blanks the icon.
     */
    private void onClickLeftBtn() {
        switch (currentPage){
            case CAR_PAGE:
                // Devices without Bluetooth get no action at all.
                if(StandardBluetoothKit.isSupportBluetooth()) {
                    // While a socket is connected, the left button asks for confirmation and then
                    // disconnects and clears the car view instead of opening the device list.
                    if (StandardBluetoothKit.getInstance().isSocketConnected()) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(MfrmMainFragment.this);
                        dialog.setMessage(R.string.bt_close_ask_for_sure);
                        dialog.setPositiveButton(R.string.bt_sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                StandardBluetoothKit.getInstance().disconnect();
                                if(null != mfrmCarFragment){
                                    mfrmCarFragment.clearList();
                                    mfrmCarFragment.hideContentView();
                                }
                            }
                        });
                        dialog.setNegativeButton(R.string.bt_cancel, null);
                        dialog.show();
                    } else {
                        // Trace: if the permission request returns 31 or 33, Bluetooth is opened
                        // silently; only if that returns 27 or 10 is the device list opened. Any
                        // other value at either step ends here.
                        int result = StandardBluetoothKit.requestBluetoothPermission(REQUEST_TOKEN_PERMISSION_BLUETOOTH, this);
                        if (result == 31 || result == 33) {
                            result = StandardBluetoothKit.openBluetoothSilent();
                            if (result == 27 || result == 10) {
                                jumpToBluetoothListView();
                            }
                        }
                    }
                }
                break;
            case ALARM_PAGE:
                mfrmAlarmFragment.onClickClean();
                break;
            case TRAJECTORY_PAGE:
                mfrmTrajectoryFragment.onClickClean();
                mfrmTrajectoryFragment.cleanImage();
                break;
        }
    }

    /**
     * Set when the device list is launched and cleared in onActivityResult, so repeated taps
     * before a result arrives start only one device-list activity.
     */
    private boolean bluetoothListActivityIsCreated = false;
    /**
     * Launches with REQUEST_INTENT_BLUETOOTH so the result comes back through onActivityResult.
     */
    private void jumpToBluetoothListView(){
        if(!bluetoothListActivityIsCreated){
            Intent intent = new Intent(MfrmMainFragment.this, BlueToothDeviceListController.class);
            startActivityForResult(intent, REQUEST_INTENT_BLUETOOTH);
            bluetoothListActivityIsCreated = true;
        }
    }

    /**
     * Acts on the fragment of currentPage, which changeFragment has created by the time that tab
     * is current; settings has no case.
     */
    private void onClickRightBtn() {
        switch (currentPage){
            case CAR_PAGE:
                mfrmCarFragment.clearList();
                break;
            case ALARM_PAGE:
                mfrmAlarmFragment.onClickSearch();
                mfrmAlarmFragment.closeSoftKeyBoard();
                break;
            case TRAJECTORY_PAGE:
                // The search runs only when the trajectory fragment's parameter check passes, but
                // the keyboard is closed either way.
                if (mfrmTrajectoryFragment.checkParameters()) {
                    mfrmTrajectoryFragment.onClickSearch();
                    mfrmTrajectoryFragment.getImgUrls();
                }
                mfrmTrajectoryFragment.closeSoftKeyBoard();
                break;
            case BLACKLIST_PAGE:
                mfrmBlacklistFragment.refreshBlacklistData();
                mfrmBlacklistFragment.closeSoftKeyBoard();
                break;
        }
    }

    /**
     *  切换tab时重置图标 并设置标题
      */
    private void changeFragment(int num){
        // The return value is discarded; the transaction below comes from the platform
        // getFragmentManager, so the tab fragments added to it must be platform fragments.
        getSupportFragmentManager();
        FragmentTransaction transaction = getFragmentManager().beginTransaction();

        // Hides every created fragment first so only the chosen one is visible in show_fragment
        // afterwards.
        hideChangeFragment(transaction); // 先隐藏，在显示
        // Everything is reset to normal before the switch highlights only the chosen tab.
        resetImgs();
        resetTitle(num);

        // Set before the switch so the title-button handlers see the new tab.
        currentPage = num;
        switch (num) {
            case CAR_PAGE:// 查车
                txtCar.setTextColor(this.getResources().getColor(R.color.mainfragment_view));
                carImg.setImageResource(R.drawable.car_view_find_car_select);
                // First visit adds the fragment; later visits only show it, so its views and state
                // survive tab switches.
                if (mfrmCarFragment == null) {
                    mfrmCarFragment = new MfrmCarFragment();
                    transaction.add(R.id.show_fragment, mfrmCarFragment);
                } else {
                    transaction.show(mfrmCarFragment);
                }
                break;
            case ALARM_PAGE:
                txtAlarm.setTextColor(this.getResources().getColor(R.color.mainfragment_view));
                alarmImg.setImageResource(R.drawable.alarm_hover);
                if (mfrmAlarmFragment == null) {
                    mfrmAlarmFragment = new MfrmAlarmFragment();
                    transaction.add(R.id.show_fragment, mfrmAlarmFragment);
                } else {
                    transaction.show(mfrmAlarmFragment);
                }
                break;
            case TRAJECTORY_PAGE:
                txtTrajectory.setTextColor(this.getResources().getColor(R.color.mainfragment_view));
                trajectoryImg.setImageResource(R.drawable.trajectory_horver);
                if (mfrmTrajectoryFragment == null) {
                    mfrmTrajectoryFragment = new MfrmTrajectoryFragment();
                    transaction.add(R.id.show_fragment, mfrmTrajectoryFragment);
                } else {
                    transaction.show(mfrmTrajectoryFragment);
                }
                break;
            case BLACKLIST_PAGE:
                txtBlacklist.setTextColor(this.getResources().getColor(R.color.mainfragment_view));
                blacklistImg.setImageResource(R.drawable.blacklist_hover);
                if (mfrmBlacklistFragment == null) {
                    mfrmBlacklistFragment = new MfrmBlacklistFragment();
                    transaction.add(R.id.show_fragment, mfrmBlacklistFragment);
                } else {
                    transaction.show(mfrmBlacklistFragment);
                }
                break;
            case SETTING_PAGE:
                txtSet.setTextColor(this.getResources().getColor(R.color.mainfragment_view));
                setImg.setImageResource(R.drawable.setting_hover);
                if (mfrmSetFragment == null) {
                    mfrmSetFragment = new MfrmSetFragment();
                    transaction.add(R.id.show_fragment, mfrmSetFragment);
                } else {
                    transaction.show(mfrmSetFragment);
                }
                break;
        }
        // The hides plus the one add or show are applied together when this committed transaction
        // runs.
        transaction.commit();
    }

    /**
     * Title text and button icons per tab. Blacklist keeps only the right button and settings
     * keeps neither; INVISIBLE keeps the icons' space in the title layout.
     */
    private void resetTitle(int num) {
        switch (num) {
            case CAR_PAGE:
                titleTxt.setText(R.string.find_car);

                titleLeftImg.setVisibility(View.VISIBLE);
                titleRightImg.setVisibility(View.VISIBLE);
                titleLeftImg.setImageResource(R.drawable.car_view_bluetooth_connection_selector);
                titleRightImg.setImageResource(R.drawable.car_view_delete_backlist_selector);
                break;
            case ALARM_PAGE:
                titleLeftImg.setVisibility(View.VISIBLE);
                titleRightImg.setVisibility(View.VISIBLE);
                titleLeftImg.setImageResource(R.drawable.alarm_view_delete_selector);
                titleRightImg.setImageResource(R.drawable.alarm_view_search_selector);
                titleTxt.setText(R.string.alarm_management);
                break;
            case TRAJECTORY_PAGE:
                titleLeftImg.setVisibility(View.VISIBLE);
                titleRightImg.setVisibility(View.VISIBLE);
                titleLeftImg.setImageResource(R.drawable.alarm_view_delete_selector);
                titleRightImg.setImageResource(R.drawable.alarm_view_search_selector);
                titleTxt.setText(R.string.trajectory_management);
                break;
            case BLACKLIST_PAGE:
                titleTxt.setText(R.string.black_list);
                titleRightImg.setVisibility(View.VISIBLE);
                titleRightImg.setImageResource(R.drawable.blacklist_refresh_selector);
                titleLeftImg.setVisibility(View.INVISIBLE);
                break;
            case SETTING_PAGE:
                titleLeftImg.setVisibility(View.INVISIBLE);
                titleRightImg.setVisibility(View.INVISIBLE);
                titleTxt.setText(R.string.set);
                break;
        }

    }

    /**
     * The fragment about to be shown is hidden here too; the show later in the same transaction
     * reverses that.
     */
    private void hideChangeFragment(FragmentTransaction transaction) {
        if (mfrmCarFragment != null) {
            transaction.hide(mfrmCarFragment);
        }
        if (mfrmAlarmFragment != null) {
            transaction.hide(mfrmAlarmFragment);
        }
        if (mfrmTrajectoryFragment != null) {
            transaction.hide(mfrmTrajectoryFragment);
        }
        if (mfrmBlacklistFragment != null) {
            transaction.hide(mfrmBlacklistFragment);
        }
        if (mfrmSetFragment != null) {
            transaction.hide(mfrmSetFragment);
        }
    }

    /**
     * Puts all five tab icons back to their normal images and all five labels back to black.
     */
    private void resetImgs() {
        carImg.setImageResource(R.drawable.car_view_find_car_normal);
        alarmImg.setImageResource(R.drawable.alarm_normal);
        trajectoryImg.setImageResource(R.drawable.trajectory_normal);
        blacklistImg.setImageResource(R.drawable.blacklist_normal);
        setImg.setImageResource(R.drawable.setting_normal);

        txtCar.setTextColor(Color.BLACK);
        txtBlacklist.setTextColor(Color.BLACK);
        txtAlarm.setTextColor(Color.BLACK);
        txtTrajectory.setTextColor(Color.BLACK);
        txtSet.setTextColor(Color.BLACK);
    }

    /**
     * Both Bluetooth-related request codes hand grantResults to
     * StandardBluetoothKit.dealPermissionRequest; any other code goes to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == REQUEST_TOKEN_PERMISSION_LOCATION){
            int permissionResult = StandardBluetoothKit.dealPermissionRequest(grantResults);
            if(permissionResult == 10){
            }
        }else if(requestCode == REQUEST_TOKEN_PERMISSION_BLUETOOTH){
            int permissionResult = StandardBluetoothKit.dealPermissionRequest(grantResults);
            if(permissionResult == 10){
            }
        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**返回蓝牙连接界面的事件处理*/
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The launch flag is cleared for every result code, so the device list can be opened again
        // after a cancel too.
        if(requestCode == REQUEST_INTENT_BLUETOOTH){
            bluetoothListActivityIsCreated = false;
            if(resultCode == Activity.RESULT_OK){
                // The car fragment exists here because the device list is launched only from the
                // car tab's left button.
                mfrmCarFragment.showContentView();

                // A null or empty blacklist shows a toast and returns before any write is
                // attempted.
                if(null == getBlacklist() || (getBlacklist()!= null && getBlacklist().size() <= 0) ) {
                    com.mobile.support.common.util.T.showShort(this, R.string.find_car_plz_get_blacklist);
                    return;
                }

                // The write runs only if the blacklist tab has been opened (its fragment is
                // non-null), its write flag is false and the car fragment's static instance
                // exists; setting the flag to true makes later returns skip the write while it
                // stays true.
                if(null != mfrmBlacklistFragment && !mfrmBlacklistFragment.isWriteBlackList() && null != MfrmCarFragment.getInstance()){
                    MfrmCarFragment.getInstance().writeBlacklist();
                    mfrmBlacklistFragment.setWriteBlackList(true);
                }
            }
        }

        // Called for every request code, including the Bluetooth one handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onStart(int what) {

    }

    /**
     * Only what 0 (the blacklist request) is handled, and only with HTTP 200; other codes leave
     * the list unchanged.
     */
    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            case 0:
                if (response.responseCode() == 200) {// 200表示请求成功。
                    String result = (String) response.get();
                    checkBlacklistResult(result);
                }
                break;
        }
    }

    /**
     * Failures are ignored, so the blacklist keeps its previous contents.
     */
    @Override
    public void onFailed(int what, Response response) {
    }

    @Override
    public void onFinish(int what) {

    }

    /**
     * Expects {"ret":0,"content":{"currentList":[...]}}. A missing ret or a non-zero ret is
     * ignored; ret 0 without a content object throws JSONException, which is caught and printed,
     * and the list keeps its previous contents.
     */
    private void checkBlacklistResult(String result) {
        if (result == null || "".equals(result)) {
            L.e("result == null");
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.has("ret")) {
                int ret = jsonObject.getInt("ret");
                if (ret == 0) {
                    JSONObject jsonContent = jsonObject.getJSONObject("content");
                    if (jsonContent.has("currentList")) {
                        JSONArray jsonArray = jsonContent.getJSONArray("currentList");
                        getJsonContent(jsonArray);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Replaces the shared list's contents with one Blacklist per array element, copying id,
     * description and ownerName, and storing lostPlace as the address. For example, a currentList
     * of two objects leaves the list holding two entries.
     */
    private void getJsonContent(JSONArray jsonArray) {
        if(jsonArray == null || "".equals(jsonArray)){
            return;
        }
        try {
            // Clearing first makes each reply replace rather than append; if getString later
            // throws on a missing key, the list keeps only the entries added before that element.
            getBlacklist().clear();
            for (int x = 0; x < jsonArray.length(); x++) {
                Blacklist b = null;
                JSONObject jsonObject = jsonArray.getJSONObject(x);
                for (int i = 0; i < jsonObject.length(); i++) {
                    b = new Blacklist();
                    b.setId(jsonObject.getString("id"));
                    b.setDescription(jsonObject.getString("description"));
                    b.setOwnerName(jsonObject.getString("ownerName"));
                    b.setAddress(jsonObject.getString("lostPlace"));
                }
                getBlacklist().add(b);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
