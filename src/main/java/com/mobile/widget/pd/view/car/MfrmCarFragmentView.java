/*
 * Builds the car-finding panel: it inflates the layout, binds the scan, alarm, blacklist
 * write/remove and rdp controls, the rdp strength seek bar and the tag list. It makes no decisions
 * itself. Each button tap, seek-bar release and list-item tap is passed to the delegate only when
 * that delegate implements MfrmCarFragmentViewDelegate; otherwise the event is dropped. The owner
 * pushes state back through the set… methods, the list through showUpdatelist, and the panel's
 * visibility through showContentView and hideContentView. initViews must run before any of these
 * setters, because they all use the fields it fills.
 */
package com.mobile.widget.pd.view.car;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.pd.R;
import com.mobile.widget.pd.business.protocol.entity.ResponseLable;

import java.util.ArrayList;
import java.util.List;

/**
 * 找车FragmentView
 */
public class MfrmCarFragmentView extends BaseView implements SeekBar.OnSeekBarChangeListener ,AdapterView.OnItemClickListener{

    /**
     * State values matched by setScanSwitchState; setAlarmSwitchState matches on these same two
     * values.
     */
    public static final int OPEN_SCAN = 0; // 打开扫描
    public static final int CLOSE_SCAN = 1; // 关闭扫描

    /**
     * These hold the same numbers as the scan constants, so CLOSE_FILTER passed to
     * setAlarmSwitchState lands on its closed case.
     */
    public static final int OPEN_FILTER = 0; // 打开过滤
    public static final int CLOSE_FILTER = 1; // 关闭过滤

    /**
     * Container that is shown or hidden opposite bgLl by showContentView and hideContentView.
     */
    private LinearLayout carFragmentSwitchLl;//切换
    /**
     * Wrapper whose visibility is set by setCarAlarmSwitchShowState; it is a different view from
     * carAlarmSwitchLL below, which differs only in letter case.
     */
    private LinearLayout carAlarmSwitchLl;//切换打开关闭警报器布局

    /**
     * Clickable alarm button, reported to the delegate as onClickFilterSwitch.
     */
    private LinearLayout carAlarmSwitchLL;
    private ImageView carAlarmSwitchImg; //警报器打开关闭
    private TextView carAlarmSwitchTxt; //警报器打开关闭

    /**
     * Clickable open-state alarm row, redrawn by setCarAlarmSwitchState and reported as
     * onClickOpenAlarmStateSwitch.
     */
    private LinearLayout carAlarmOpenStateLL;
    private ImageView carAlarmOpenStateImg; //警报器打开关闭
    private TextView carAlarmOpenStateTxt; //警报器打开关闭

    private LinearLayout carScanSwitchLL;
    private ImageView carScanSwitchImg; //打开扫描
    private TextView carScanSwitchTxt; //打开扫描

    private LinearLayout carWriteBlackListLL;
    private ImageView carWriteBlackListImg; //写入黑名单
    private TextView carWriteBlackListTxt;  // 写入黑名单

    private LinearLayout carRemoveBlackListLL;
    private ImageView carRemoveBlackListImg; //移出黑名单
    private TextView carRemoveBlackListTxt; // 移出黑名单

    private ImageView carPdrSwitchImg; //RDP 开关

    private SeekBar carPdrProgressSr; //rdp 强度拖动效果

    private ListView carViewListLv;//车辆列表

    /**
     * Created on the first non-null showUpdatelist call and reused after that.
     */
    private CarDeviceAdapter carDeviceAdapter;

    /**
     * Public so the owner can drive the progress spinner directly.
     */
    public CircleProgressBarView circleProgressBarView;

    private LinearLayout bgLl; //背景

    /**
     * Kept in step with the adapter's rows so that onItemClick can map a row position to its
     * ResponseLable.
     */
    List<ResponseLable> list= new ArrayList<ResponseLable>();

    public MfrmCarFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this as the root attaches the layout to this view, so the findViewById
        // calls in initViews search it.
        view = inflater.inflate(R.layout.fragment_car_view, this);
    }

    @Override
    public void initData(Object... params) {
    }

    @Override
    protected void initViews() {
        carFragmentSwitchLl = (LinearLayout) findViewById(R.id.car_fragment_view_switch_lin);
        carAlarmSwitchLl = (LinearLayout) findViewById(R.id.lin_car_alarm_switch);

        carScanSwitchLL = (LinearLayout) findViewById(R.id.ll_car_open_scan); //打开扫描
        carScanSwitchImg = (ImageView) findViewById(R.id.img_car_open_scan);
        carScanSwitchTxt = (TextView) findViewById(R.id.txt_car_open_scan);

        carAlarmSwitchLL = (LinearLayout) findViewById(R.id.ll_car_open_alarm);  //打开报警器
        carAlarmSwitchImg = (ImageView) findViewById(R.id.img_car_open_alarm);
        carAlarmSwitchTxt = (TextView) findViewById(R.id.txt_car_open_alarm);

        carWriteBlackListLL = (LinearLayout) findViewById(R.id.ll_car_write_blacklist); //写入黑名单
        carWriteBlackListImg = (ImageView) findViewById(R.id.img_car_write_blacklist);
        carWriteBlackListTxt = (TextView) findViewById(R.id.txt_car_write_blacklist);

        carRemoveBlackListLL = (LinearLayout) findViewById(R.id.ll_car_remove_blacklist); //移出黑名单
        carRemoveBlackListImg = (ImageView) findViewById(R.id.img_car_remove_blacklist);
        carRemoveBlackListTxt = (TextView) findViewById(R.id.txt_car_remove_blacklist);

        carAlarmOpenStateLL = (LinearLayout) findViewById(R.id.ll_car_alarm_switch);
        carAlarmOpenStateImg = (ImageView) findViewById(R.id.img_car_alarm_switch);
        carAlarmOpenStateTxt = (TextView) findViewById(R.id.txt_car_alarm_switch);

        carPdrSwitchImg = (ImageView) findViewById(R.id.img_car_pdr_switch);//rdp开关

        carViewListLv = (ListView) findViewById(R.id.lv_car_view_list);

        bgLl = (LinearLayout)findViewById(R.id.ll_bg);

        carPdrProgressSr = (SeekBar) findViewById(R.id.sr_car_pdr_progress); //rdp 强度拖动条

        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

        //设置默认状态
        setScanSwitchState(CLOSE_SCAN);
        // CLOSE_FILTER equals CLOSE_SCAN (1), so the alarm button starts with its closed icon and
        // text.
        setAlarmSwitchState(CLOSE_FILTER);
        // Starts with the controls hidden and the background shown until the owner calls
        // showContentView.
        hideContentView();
    }

    @Override
    protected void addListener() {
        // This view is the click listener for every control; onClickListener branches on the view
        // id to pick the delegate call.
        carScanSwitchLL.setOnClickListener(this);
        carAlarmSwitchLL.setOnClickListener(this);

        carWriteBlackListLL.setOnClickListener(this);
        carRemoveBlackListLL.setOnClickListener(this);

        carPdrSwitchImg.setOnClickListener(this);

        // Only onStopTrackingTouch acts, so the delegate gets one value per drag, not one per
        // step.
        carPdrProgressSr.setOnSeekBarChangeListener(this);

        carAlarmOpenStateLL.setOnClickListener(this);

        carViewListLv.setOnItemClickListener(this);
    }

    public void showUpdatelist(List<ResponseLable> list) {
        // A null list is ignored and the old rows stay. The first call creates and attaches the
        // adapter; later calls hand the new list to it and refresh it. The field is replaced as
        // well, so onItemClick indexes the same data the adapter shows.
        if(list !=null ) {
            this.list = list;
            if(carDeviceAdapter ==null) {
                carDeviceAdapter = new CarDeviceAdapter(context, list);
                carViewListLv.setAdapter(carDeviceAdapter);
            }else {
                carDeviceAdapter.updataList(list);
                carDeviceAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 设置按钮上方的图标
     *
     * @param btn
     * @param drawable
     */
    private void setCompoundDrawables(Button btn, Drawable drawable) {
        // A drawable needs bounds before setCompoundDrawables will draw it; its minimum size is
        // used, and it goes in the top slot.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        btn.setCompoundDrawables(null, drawable, null, null);
    }




    /**
     * true shows the selected icon and false the normal one; only the image changes, there is no
     * text.
     */
    public void setRdpSwitchState(boolean state) {
        if(state){  //打开
            carPdrSwitchImg.setImageResource(R.drawable.car_view_pdr_select);
        }else {     //关闭
            carPdrSwitchImg.setImageResource(R.drawable.car_view_pdr_normal);
        }
    }

    /**
     * The label is set to the opposite action: while open it reads close_alarm, while closed it
     * reads open_alarm.
     */
    public void setCarAlarmSwitchState(boolean state) {
        if(state){  //打开
            carAlarmOpenStateImg.setImageResource(R.drawable.car_alarm_open);
            carAlarmOpenStateTxt.setText(R.string.close_alarm);
        }else {     //关闭
            carAlarmOpenStateImg.setImageResource(R.drawable.car_alarm_close);
            carAlarmOpenStateTxt.setText(R.string.open_alarm);
        }
    }


    /**
     * GONE removes the wrapper from layout, so the space it used collapses.
     */
    public void setCarAlarmSwitchShowState(boolean state) {
        if(state){  //显示
            carAlarmSwitchLl.setVisibility(VISIBLE);
        }else {
            carAlarmSwitchLl.setVisibility(GONE);
        }
    }
    /**
     * 设置打开关闭扫描
     * @param state
     */
    public void setScanSwitchState(int state) {
        // A value other than OPEN_SCAN or CLOSE_SCAN matches no case, and the button keeps its
        // current look.
        switch (state) {
            case OPEN_SCAN:  //打开扫描
                carScanSwitchImg.setImageResource(R.drawable.car_view_scan_open);
                carScanSwitchTxt.setText(getResources().getString(R.string.find_car_close_scan));
                break;
            case CLOSE_SCAN:  //关闭扫描
                carScanSwitchImg.setImageResource(R.drawable.car_view_scan_normal);
                carScanSwitchTxt.setText(getResources().getString(R.string.find_car_open_scan));
                break;
        }
    }

    /**
     * 打开关闭报警器
     * @param state
     */
    public void setAlarmSwitchState(int state) {
        // As with scan, any value other than 0 or 1 leaves the alarm button unchanged.
        switch (state) {
            case OPEN_SCAN:  //打开报警器
                carAlarmSwitchImg.setImageResource(R.drawable.car_view_alarm_open);
                carAlarmSwitchTxt.setText(getResources().getString(R.string.find_car_close_alarm));
                break;
            case CLOSE_SCAN:  //关闭报警器
                carAlarmSwitchImg.setImageResource(R.drawable.car_view_alarm_normal);
                carAlarmSwitchTxt.setText(getResources().getString(R.string.find_car_open_alarm));
                break;
        }
    }

    @Override
    protected void onClickListener(View v) {
        // instanceof is false for a null delegate, so every branch below quietly ignores the click
        // when no matching delegate is set.
        int id = v.getId();
        if (id == R.id.ll_car_open_scan) { // 打开扫描开关
            if (delegate instanceof MfrmCarFragmentViewDelegate) {
                ((MfrmCarFragmentViewDelegate) delegate).onClickScanSwitch();
            }
        } else if (id == R.id.ll_car_open_alarm) { // 打开报警器开关
            if (delegate instanceof MfrmCarFragmentViewDelegate) {
                ((MfrmCarFragmentViewDelegate) delegate).onClickFilterSwitch();
            }
        } else if (id == R.id.ll_car_write_blacklist) { // 写入黑名单
            if (delegate instanceof MfrmCarFragmentViewDelegate) {
                ((MfrmCarFragmentViewDelegate) delegate).onClickWriteBlacklist();
            }
        } else if (id == R.id.ll_car_remove_blacklist) { // 移出黑名单
            if (delegate instanceof MfrmCarFragmentViewDelegate) {
                ((MfrmCarFragmentViewDelegate) delegate).onClickRemoveBlackList();
            }
        } else if (id == R.id.img_car_pdr_switch) { // rdp 开关
            if (delegate instanceof MfrmCarFragmentViewDelegate) {
                ((MfrmCarFragmentViewDelegate) delegate).onClickRdpSwitch();

            }
        } else if (id == R.id.ll_car_alarm_switch) { // 打开报警器开关
            if (delegate instanceof MfrmCarFragmentViewDelegate) {
                ((MfrmCarFragmentViewDelegate) delegate).onClickOpenAlarmStateSwitch();
            }
        }
    }

    /**
     * Intermediate progress during a drag is deliberately not reported.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) { //点击停止
        // Reports the value at release: dragging to 40 and letting go calls
        // onClickSetRdpProgress(40).
        if (delegate instanceof MfrmCarFragmentViewDelegate) {
            ((MfrmCarFragmentViewDelegate) delegate).onClickSetRdpProgress(seekBar.getProgress());
        }
    }

    /**
     * 显示控件
     */
    public void showContentView() {
        carFragmentSwitchLl.setVisibility(View.VISIBLE);
        bgLl.setVisibility(View.GONE);
    }

    /**
     * 隐藏控件
     */
    public void hideContentView() {
        carFragmentSwitchLl.setVisibility(View.GONE);
        bgLl.setVisibility(View.VISIBLE);
    }
    public void setSeekPrograss(int value) {
        // Setting progress from code starts no touch tracking, so onStopTrackingTouch does not
        // fire and the delegate is not notified.
        carPdrProgressSr.setProgress(value);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards the lookup: with an empty list, size()-1 is -1, so no position passes.
        if(list !=null && position<=list.size()-1) {
            ResponseLable lable = list.get(position);
            if(lable!=null) {
                // The id is read as base 16 and rendered in decimal: "1A" becomes 26 and then
                // "26". An id that is not hex throws NumberFormatException, which is not caught
                // here.
                String carNum = Long.valueOf(lable.getId(),16) +"";
                if (delegate instanceof MfrmCarFragmentViewDelegate) {
                    ((MfrmCarFragmentViewDelegate) delegate).onItemClick(carNum);
                }
            }
        }
    }

    /**
     * MfrmCarFragmentView的Delegate
     */
    public interface MfrmCarFragmentViewDelegate {
        void onClickScanSwitch(); //开关扫描开关

        void onClickFilterSwitch(); //开关报警器开关

        void onClickWriteBlacklist(); //写入黑名单

        void onClickRemoveBlackList(); //移出黑名单

        void onClickRdpSwitch(); //rdp 开关

        /**
         * value is the seek bar's progress at the moment the drag is released.
         */
        void onClickSetRdpProgress(int value); //rdp 强度

        void onClickOpenAlarmStateSwitch(); //开关打开车辆时报警开关

        /**
         * carNum is the decimal string built from the row's hex id.
         */
        void onItemClick(String carNum); //item 点击
    }
}
