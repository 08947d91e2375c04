/*
 * Drives an Android alarm list screen. It shows alarms in a pull-to-refresh ListView and holds a
 * filter panel whose input rows change with the chosen alarm platform. The platform popup sets a
 * numeric code. That code picks which input rows are visible and which field a choice from the
 * shared list popup fills, while the list itself is read by platFormType, which only the three
 * replace methods set. Searches, pull-down refreshes, load-more at the bottom and row taps are all
 * forwarded to the host through MfrmAlarmManageViewDelegate. The host pushes results back through
 * the update, add and status-update methods. initPtView has to run before any filter control is
 * used, because it builds the popup, the time selector and every filter field.
 */
package com.mobile.scps.alarm;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.Alarm;
import com.mobile.scps.R;
import com.mobile.scps.entity.CarAlarm;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.DateUtils;
import com.mobile.support.common.util.DateformatUtil;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.view.PT_MdlgFilterAlarmByTimeView;
import com.mobile.widget.yl.entity.YlAlarm;
import com.mobile.scps.util.TimeSelector;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements every listener and delegate interface itself, so one instance receives the list,
 * scroll, refresh, adapter and popup callbacks; plain view clicks are told apart by view id in
 * onClickListener.
 */
public class AlarmManagerFragmentView extends BaseView implements SwipeRefreshLayout.OnRefreshListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AlarmManagerFragmentAdapter.AlarmManagerAdapterDelegate,
        AbsListView.OnScrollListener, PT_MdlgFilterAlarmByTimeView.PT_MdlgFilterAlarmByTimeViewDelegate,
        AlarmTypeAdapter.AlarmTypeDelegate, MdlgAlarmSelectTypeView.MdlgAlarmSelectTypeViewDelegate, CarAlarmTypeAdapter.AlarmCarTypeDelegate {

    private ListView listView;
    private RelativeLayout alarmSelectType;
    private TextView txtNoData;
    /**
     * A new instance replaces this one on every search, so any reference to it kept from before
     * onClickSearch no longer matches the list view.
     */
    protected AlarmManagerFragmentAdapter alarmManageAdapter;
    /**
     * The three lists below hold the rows now shown, one per data family; onItemClick and the
     * status-update methods index into them by list position, so they must stay aligned with the
     * adapter's rows. carAlarmList is first created by carUpdateList, while initViews creates the
     * other two.
     */
    protected List<YlAlarm> yl_alarmList;
    protected List<CarAlarm> carAlarmList;
    protected List<Alarm> easy7_alarmList;
    protected LinearLayout alarmReadLayout;
    protected ImageButton titleDeleteImg;
    protected ImageButton titleSginImg;
    private SwipeRefreshLayout alarmSwiperLayout;
    private TextView txtAlarmType;
    private LinearLayout alarmTimeLl;
    private LinearLayout caralarmLl;
    private boolean isAllSign = false;
    private ImageView imgAlarmView;
    private MdlgAlarmSelectTypeView mdlgAlarmSelectTypeView;
    private RelativeLayout alarmSelectViewRl;
    /**
     * Platform code of the data currently loaded, set only by ylUpdateList, carUpdateList and
     * easy7UpdateList; it stays 0 until one of them runs, and onItemClick ignores taps while it is
     * 0.
     */
    private int platFormType;
    /**
     * Platform code of the last choice in the platform popup (10, 40, 20, 50 or 60, set in
     * onClickTypeItem); it decides which field onClickItem fills and can differ from platFormType
     * until the host returns new data.
     */
    private int platAlarmFormType;
    private PopupWindow popupWindow;
    private ListView alarmTypeListView;
    private AlarmTypeAdapter alarmTypeAdapter;
    /**
     * Non-null from the start; setAlarmTypeList replaces it with the host's list.
     */
    private List<YlAlarmType> yl_alarmTypeList = new ArrayList<>();
    /**
     * This and perAlarmState, carAlarmState and carAlarmType hold the current list-popup choices;
     * null means that filter is unset, and each clear button resets its own choice to null.
     */
    private YlAlarmType ylAlarmType;
    private RelativeLayout relativeLayout_widget;
    private RelativeLayout personAlarmTypeInput;
    private RelativeLayout carAlarmTypeInput;
    private RelativeLayout alarmTypeInput;
    public EditText alarmTelEdit;
    public EditText alarmTypeEdit;
    public EditText alarmAddressEdit;
    public EditText alarmAddreStateEdit;
    public EditText alarmCarNumEdit;
    public EditText alarmCarTypeEdit;
    public EditText alarmCarstateEdit;
    public TextView alarmStartTime;
    public TextView alarmEndTime;
    private PTUser user;
    private TimeSelector timeSelector;
    private List<CarAlarmType> car_alarmTypeList = new ArrayList<>();
    private CarAlarmTypeAdapter carAlarmTypeAdapter;
    public CircleProgressBarView circleProgressBarView;
    private PT_MdlgFilterAlarmByTimeView pt_MdlgFilterAlarmByTimeView;
    private ImageView img_title_pt_filter;
    private ImageView imgTitleSearch;
    private RelativeLayout alarmTelCleanRl;
    private RelativeLayout alarmTypeCleanRl;
    private RelativeLayout alarmPerAddreCleanRl;
    private RelativeLayout alarmPerStateCleanRl;
    private RelativeLayout alarmCarTypeCleanRl;
    private RelativeLayout alarmCarStateCleanRl;
    private RelativeLayout alarmCarNumCleanRl;
    private ImageView img_title_pt_filterclear;
    private YlAlarmType perAlarmState;
    private YlAlarmType carAlarmState;
    private RelativeLayout showAlarmRl;
    private RelativeLayout alarmTypeRl;
    private CarAlarmType carAlarmType;
    private RelativeLayout alarmCleanAlarmType;
    private RelativeLayout alarmCleanAlarmTel;

    public AlarmManagerFragmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Passing this as the root attaches the inflated layout as children of this view, so the
        // findViewById calls below search it directly.
        view = LayoutInflater.from(context).inflate(R.layout.alarm_manager_view, this);
    }

    @Override
    public void initData(Object... args) {

    }

    @Override
    protected void initViews() {
        // Only these two lists are created here, so the bounds checks in onItemClick see empty
        // lists instead of null for the yl and easy7 platforms.
        yl_alarmList = new ArrayList<>();
        easy7_alarmList = new ArrayList<>();
        titleDeleteImg = (ImageButton) findViewById(R.id.img_title_delete);
        titleSginImg = (ImageButton) findViewById(R.id.img_title_sgin);
        listView = (ListView) findViewById(R.id.alarmList);
        alarmSelectType = (RelativeLayout) findViewById(R.id.rl_alarmtype);
        txtNoData = (TextView) findViewById(R.id.txt_no_data);
        alarmTypeInput = (RelativeLayout) findViewById(R.id.rl_alarm_input);
        personAlarmTypeInput = (RelativeLayout) findViewById(R.id.rl_person_alarm_input);
        carAlarmTypeInput = (RelativeLayout) findViewById(R.id.rl_car_alarm_input);
        alarmReadLayout = (LinearLayout) findViewById(R.id.layout_alarm_read);
        alarmSwiperLayout = (SwipeRefreshLayout) findViewById(R.id.alarm_swipre_layout);
        txtAlarmType = (TextView) findViewById(R.id.tv_alarmTypeinfo);
        alarmTimeLl = (LinearLayout) findViewById(R.id.ll_alarm_time);
        caralarmLl = (LinearLayout) findViewById(R.id.ll_car_alarm);
        imgAlarmView = (ImageView) findViewById(R.id.tv_alarmView);
        alarmSelectViewRl = (RelativeLayout) findViewById(R.id.rl_alarmTypeInfo);
        // The four colours cycle in the pull-to-refresh spinner.
        alarmSwiperLayout.setColorSchemeColors(context.getResources().getColor(R.color.alarm_changefirstColor),
                context.getResources().getColor(R.color.alarm_changesecondColor),
                context.getResources().getColor(R.color.alarm_changethirdColor),
                context.getResources().getColor(R.color.alarm_changeFourColor));
        alarmManageAdapter = new AlarmManagerFragmentAdapter(context);
        listView.setAdapter(alarmManageAdapter);
        // Platform chooser popup; a choice comes back through onClickTypeItem and a dismissal
        // through onClickTypeDissmiss.
        mdlgAlarmSelectTypeView = new MdlgAlarmSelectTypeView(context);
        mdlgAlarmSelectTypeView.setDelegate(this);
    }

    /**
     * 初始化控件展示
     */
    public void initPtView() {
        // Must come first, because it creates alarmTypeListView, which updateAlarmTypeList and
        // updateCarAlarmTypeList use.
        initPopupWindow();
        titleDeleteImg.setVisibility(GONE);
        titleSginImg.setVisibility(GONE);
        alarmReadLayout.setVisibility(GONE);

        //map --- view
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView_alarm);
        //listview --- view
        relativeLayout_widget = (RelativeLayout) findViewById(R.id.relativeLayout_widget);
        // Pushes the list container down by 50dp, which is 150px on a density-3 screen.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout_widget.getLayoutParams();
        params.setMargins(0, DensityUtil.dip2px(context, 50), 0, 0);
        relativeLayout_widget.setLayoutParams(params);

        img_title_pt_filter = (ImageView) findViewById(R.id.img_title_pt_filter);
        img_title_pt_filter.setVisibility(GONE);
        img_title_pt_filterclear = (ImageView) findViewById(R.id.img_title_pt_filterclear);
        img_title_pt_filterclear.setVisibility(View.GONE);
        imgTitleSearch = (ImageView) findViewById(R.id.img_title_search);
        imgTitleSearch.setOnClickListener(this);
        img_title_pt_filter.setOnClickListener(this);
        img_title_pt_filterclear.setOnClickListener(this);
        pt_MdlgFilterAlarmByTimeView = new PT_MdlgFilterAlarmByTimeView(context);
        pt_MdlgFilterAlarmByTimeView.setDelegate(this);
        alarmStartTime = (TextView) findViewById(R.id.text_alarm_list_starttime);
        alarmEndTime = (TextView) findViewById(R.id.text_alarm_list_endtime);
        alarmTelEdit = (EditText) findViewById(R.id.edit_alarm_tel);
        alarmTypeEdit = (EditText) findViewById(R.id.edit_alarm_type);
        alarmTypeRl = (RelativeLayout) findViewById(R.id.rl_alarm_type);
        alarmAddressEdit = (EditText) findViewById(R.id.edit_preson_alarm_place);
        alarmAddreStateEdit = (EditText) findViewById(R.id.edit_alarm_state);
        alarmCarNumEdit = (EditText) findViewById(R.id.edit_car_alarm_carnum);
        alarmCarstateEdit = (EditText) findViewById(R.id.edit_car_alarm_state);
        alarmCarTypeEdit = (EditText) findViewById(R.id.edit_car_alarm_type);
        alarmTelCleanRl = (RelativeLayout) findViewById(R.id.rl_clean_alarm_tel);
        alarmTypeCleanRl = (RelativeLayout) findViewById(R.id.rl_clean_alarm_type);
        alarmPerAddreCleanRl = (RelativeLayout) findViewById(R.id.rl_clean_alarm_place);
        alarmPerStateCleanRl = (RelativeLayout) findViewById(R.id.rl_clean_alarm_state);
        alarmCarStateCleanRl = (RelativeLayout) findViewById(R.id.rl_car_clean_alarm_state);
        alarmCarTypeCleanRl = (RelativeLayout) findViewById(R.id.rl_car_clean_alarm_type);
        alarmCarNumCleanRl = (RelativeLayout) findViewById(R.id.rl_car_clean_alarm_carnum);
        alarmStartTime.setOnClickListener(this);
        alarmEndTime.setOnClickListener(this);
        alarmTypeEdit.setOnClickListener(this);
        alarmTelEdit.setOnClickListener(this);
        alarmTelCleanRl.setOnClickListener(this);
        alarmTypeCleanRl.setOnClickListener(this);
        alarmAddressEdit.setOnClickListener(this);
        alarmAddreStateEdit.setOnClickListener(this);
        alarmCarTypeEdit.setOnClickListener(this);
        alarmCarstateEdit.setOnClickListener(this);
        alarmCarNumEdit.setOnClickListener(this);
        alarmPerAddreCleanRl.setOnClickListener(this);
        alarmPerStateCleanRl.setOnClickListener(this);
        alarmCarStateCleanRl.setOnClickListener(this);
        alarmCarTypeCleanRl.setOnClickListener(this);
        alarmCarNumCleanRl.setOnClickListener(this);

        //设置输入框监听
        checkInput(alarmTypeEdit, alarmTypeCleanRl);
        checkInput(alarmTelEdit, alarmTelCleanRl);
        checkInput(alarmAddressEdit, alarmPerAddreCleanRl);
        checkInput(alarmAddreStateEdit, alarmPerStateCleanRl);
        checkInput(alarmCarstateEdit, alarmCarStateCleanRl);
        checkInput(alarmCarTypeEdit, alarmCarTypeCleanRl);
        checkInput(alarmCarNumEdit, alarmCarNumCleanRl);

        // On day D the start field reads "D 00:00" and the end field "D 23:59". The pattern has no
        // seconds, so the 59 seconds set below are dropped from the text, and onClickSearch later
        // sends the end as "D 23:59:00".
        Calendar calendar = Calendar.getInstance();
        // 开始时间默认为当天的开始
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        alarmStartTime.setText(DateformatUtil.format(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
        // 结束时间默认为当天的结束
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        alarmEndTime.setText(DateformatUtil.format(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
        // The two strings bound the selector, from 1980-01-01 00:00 up to the end of the day on
        // which initPtView runs.
        timeSelector = new TimeSelector(context, null, "1980-01-01 00:00", DateformatUtil.format(calendar.getTimeInMillis(), "yyyy-MM-dd HH:mm"));
        // Only onItemClick reads user, and it ignores taps while user is null.
        user = PT_LoginUtils.getUserInfo(getContext());
    }

    /**
     * 设置imgAlarmView照片
     * @param flag true
     */
    public void setChooseImgState(boolean flag) {
        // true shows the up arrow while the platform popup is open; onClickTypeItem and
        // onClickTypeDissmiss set it back to down.
        if (flag == true) {
            imgAlarmView.setBackground(getResources().getDrawable(R.drawable.alarm_select_up));
        } else {
            imgAlarmView.setBackground(getResources().getDrawable(R.drawable.alarm_select_down));
        }
    }
    public YlAlarmType getAlarmType() {
        return ylAlarmType;
    }
    public YlAlarmType getCarAlarmState() {
        return carAlarmState;
    }
    public YlAlarmType getPerAlarmState() {
        return perAlarmState;
    }

    /**
     * For positions 2, 4 and 5, onClickTypeItem shows exactly one of the three input panels with
     * this method and its two siblings; for positions 0 and 1 it hides all three.
     */
    public void setAlarmViewByType(boolean isShow) {
        if (isShow) {
            alarmTypeInput.setVisibility(View.VISIBLE);
        } else {
            alarmTypeInput.setVisibility(View.GONE);
        }
    }

    public void setCarAlarmViewByType(boolean isShow) {
        if (isShow) {
            carAlarmTypeInput.setVisibility(View.VISIBLE);
        } else {
            carAlarmTypeInput.setVisibility(View.GONE);
        }
    }

    public void setPersonAlarmViewByType(boolean isShow) {
        if (isShow) {
            personAlarmTypeInput.setVisibility(View.VISIBLE);
        } else {
            personAlarmTypeInput.setVisibility(View.GONE);
        }
    }

    public void setAlarmPopupWindowShow(Boolean[] deployingProjectStatus) {
        mdlgAlarmSelectTypeView.setAlarmPopupWindowShow(deployingProjectStatus);
    }

    /**
     * Only stores the list and readies the adapter with its delegate; the rows are loaded into it
     * by updateAlarmTypeList when the type field is tapped.
     */
    public void setAlarmTypeList(List<YlAlarmType> list) {
        yl_alarmTypeList = list;
        if (alarmTypeAdapter == null) {
            alarmTypeAdapter = new AlarmTypeAdapter(context);
        }
        alarmTypeAdapter.setDelegate(this);
    }

    /**
     * Stored until the car type field is tapped; nothing is displayed here.
     */
    public void setCarAlarmTypeList(List<CarAlarmType> list) {
        car_alarmTypeList = list;
    }

    /**
     * The yl types and both the person and car state lists go through this one adapter, so a
     * choice returns via onClickItem, where platAlarmFormType decides which field it fills.
     */
    public void updateAlarmTypeList(List<YlAlarmType> list) {
        if (alarmTypeAdapter == null) {
            alarmTypeAdapter = new AlarmTypeAdapter(context);
        }
        // The popup has a single ListView, so setting this adapter replaces whichever list it
        // showed before.
        alarmTypeListView.setAdapter(alarmTypeAdapter);
        alarmTypeAdapter.update(list);
        alarmTypeAdapter.notifyDataSetChanged();
        alarmTypeAdapter.setDelegate(this);
    }

    /**
     * Car types use their own adapter, and its choice returns through onCarTypeClickItem instead
     * of onClickItem.
     */
    public void updateCarAlarmTypeList(List<CarAlarmType> list) {
        if (carAlarmTypeAdapter == null) {
            carAlarmTypeAdapter = new CarAlarmTypeAdapter(context);
        }
        alarmTypeListView.setAdapter(carAlarmTypeAdapter);
        carAlarmTypeAdapter.update(list);
        carAlarmTypeAdapter.notifyDataSetChanged();
        carAlarmTypeAdapter.setDelegate(this);
    }

    private void initPopupWindow() {
        showAlarmRl = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dlg_alarm_type_view, null);
        alarmTypeListView = (ListView) showAlarmRl.findViewById(R.id.alarm_type_listview);
        // One popup serves every type and state list; focusable lets it take input, and the
        // background drawable is set explicitly.
        popupWindow = new PopupWindow(showAlarmRl);
        popupWindow.setAnimationStyle(R.style.take_photo_anim);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        // Width is the screen width minus 24dp; on a 1080px screen at density 3 that gives 1080 -
        // 72 = 1008px. The height is a third of the screen height, for example 640px on a 1920px
        // screen.
        popupWindow.setWidth(ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 24));
        popupWindow.setHeight(ScreenUtils.getScreenHeight(context) / 3);
    }

    /**
     * Hides the paired clear button when the trimmed text is empty, so a field holding only spaces
     * also hides it. A new watcher is added on each call, so running initPtView again stacks
     * watchers on the same fields.
     */
    private void checkInput(final EditText editText, final RelativeLayout relativeLayout) {
        editText.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            public void afterTextChanged(Editable s) {
                if (s.length() >= 0) {
                    String roadName = editText.getText().toString().trim();
                    if (roadName == null || roadName.equals("")) {
                        relativeLayout.setVisibility(View.GONE);
                    } else {
                        relativeLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    /**
     * true shows the list and hides the no-data text; false does the reverse.
     */
    public void weatherHaveData(boolean flag) {
        if (flag) {
            txtNoData.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
            txtNoData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void addListener() {
        // Pull-down reaches onRefresh and reaching the bottom reaches onScrollStateChanged; both
        // only forward to the host.
        alarmSwiperLayout.setOnRefreshListener(this);
        titleDeleteImg.setOnClickListener(this);
        titleSginImg.setOnClickListener(this);
        alarmReadLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        alarmManageAdapter.setDelegate(this);
        listView.setOnScrollListener(this);
        alarmSelectType.setOnClickListener(this);
    }

    /**
     * 点击事件分发
     * @param view view
     */
    @Override
    protected void onClickListener(View view) {
        switch (view.getId()) {
            case R.id.img_title_search:
                // Only the window token is used, so alarmTypeEdit serves to close the keyboard for
                // any field in the same window.
                closeSoftKeyBoard(alarmTypeEdit);
                onClickSearch();
                break;
            case R.id.rl_alarmtype:   // 平台选择
                // Opens the platform chooser under the type bar and flips the arrow up until a
                // choice or a dismissal sets it back.
                mdlgAlarmSelectTypeView.showPopupWindow(alarmSelectViewRl);
                setChooseImgState(true);
                break;
            //开始时间选择
            case R.id.text_alarm_list_starttime:
                timeSelector.show(alarmStartTime);
                break;
            //结束时间选择
            case R.id.text_alarm_list_endtime:
                timeSelector.show(alarmEndTime);
                break;
            //报警类型选择
            case R.id.edit_alarm_type:
                // Opens the shared popup under the type row and loads the host-supplied yl types
                // into it.
                closeSoftKeyBoard(alarmTypeEdit);
                showPopuwindow(alarmTypeRl);
                updateAlarmTypeList(yl_alarmTypeList);
                break;
            // Clearing also nulls the selection, because onClickSearch reads the selection object
            // and not this text.
            case R.id.rl_clean_alarm_type:
                alarmTypeEdit.setText("");
                ylAlarmType = null;
                break;
            // Phone, place and plate number are read straight from their text in onClickSearch, so
            // clearing the text is enough for these.
            case R.id.rl_clean_alarm_tel:
                alarmTelEdit.setText("");
                break;
            case R.id.rl_clean_alarm_place:
                alarmAddressEdit.setText("");
                break;
            case R.id.edit_alarm_state:   // 宜凌报警状态
                closeSoftKeyBoard(alarmAddreStateEdit);
                // The person state list comes from AlarmStateUtil and uses the same adapter as the
                // yl types; the popup drops below the whole person input panel.
                showPopuwindow(personAlarmTypeInput);
                updateAlarmTypeList(AlarmStateUtil.getPersonAlarmState());
                break;
            case R.id.rl_clean_alarm_state:
                alarmAddreStateEdit.setText("");
                perAlarmState = null;
                break;
            case R.id.rl_car_clean_alarm_carnum:
                alarmCarNumEdit.setText("");
                break;
            case R.id.edit_car_alarm_type:
                closeSoftKeyBoard(alarmCarTypeEdit);
                // Both car rows anchor the popup at caralarmLl, so the car type and car state
                // lists open in the same place.
                showPopuwindow(caralarmLl);
                updateCarAlarmTypeList(car_alarmTypeList);
                break;
            case R.id.rl_car_clean_alarm_type:
                alarmCarTypeEdit.setText("");
                carAlarmType = null;
                break;
            case R.id.edit_car_alarm_state:   // 车载报警状态
                closeSoftKeyBoard(alarmCarstateEdit);
                showPopuwindow(caralarmLl);
                updateAlarmTypeList(AlarmStateUtil.getCarAlarmState());
                break;
            case R.id.rl_car_clean_alarm_state:
                alarmCarstateEdit.setText("");
                carAlarmState = null;
                break;
        }
    }

    private void onClickSearch() {
        // A new adapter is attached before the range check, so the old rows are detached from the
        // list even when the search is rejected below.
        alarmManageAdapter = null;
        alarmManageAdapter = new AlarmManagerFragmentAdapter(context);
        listView.setAdapter(alarmManageAdapter);
        // Both fields are parsed at minute precision, since their text never holds seconds.
        long startTime = DateUtils.parse(alarmStartTime.getText().toString().trim(), "yyyy-MM-dd HH:mm").getTime();
        long endTime = DateUtils.parse(alarmEndTime.getText().toString().trim(), "yyyy-MM-dd HH:mm").getTime();
        // Equal times are rejected too: "D 10:00" to "D 10:00" gives startTime == endTime, so only
        // the message is shown and the host is not called.
        if (startTime >= endTime) {
            T.showShort(context, R.string.yl_starttime_latter_than_end);
            return;
        } else {
            // Every filter is sent whatever platform is chosen; unset ones go as empty strings,
            // and the car type as -1, so the host receives those values when a filter is not set.
            String alarmPhone = alarmTelEdit.getText().toString().trim();
            //报警类型-宜凌
            String scode = "";
            if (ylAlarmType != null && ylAlarmType.getScode() != null) {
                scode = ylAlarmType.getScode();
            }
            String alarmCarNum = alarmCarNumEdit.getText().toString().trim();
            int carTypeid = -1;
            if (getCarAlarmType() != null) {
                carTypeid = getCarAlarmType().getId();
            }
            //报警状态-车载
            String carscode = "";
            if (getCarAlarmState() != null && getCarAlarmState().getScode() != null) {
                carscode = getCarAlarmState().getScode();
            }
            //报警地点-宜凌
            String alarmAddress = alarmAddressEdit.getText().toString().trim();
            //报警状态-宜凌
            String perscode = "";
            if (getPerAlarmState() != null && getPerAlarmState().getScode() != null) {
                perscode = getPerAlarmState().getScode();
            }
            if (delegate instanceof MfrmAlarmManageViewDelegate) {

                ((MfrmAlarmManageViewDelegate) delegate).onClickSearch(DateformatUtil.format(startTime, "yyyy-MM-dd HH:mm:ss"),
                        DateformatUtil.format(endTime, "yyyy-MM-dd HH:mm:ss"), scode, alarmPhone, alarmCarNum, carTypeid, carscode, perscode, alarmAddress);
            }
        }
    }

    public void showPopuwindow(View view) {
        // The 12dp x offset is half the 24dp taken off the popup width, so when the anchor starts
        // at the screen's left edge the popup leaves 12dp (36px at density 3) on each side.
        popupWindow.showAsDropDown(view, DensityUtil.dip2px(context, 12), 0);
    }

    public void closeSoftKeyBoard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps are ignored until a replace method has set platFormType, and when no logged-in user
        // was loaded in initPtView.
        if (user == null || platFormType == 0) {
            return;
        }
        if (platFormType == 20) {
            // The bounds check makes a position outside the stored copy a no-op, so such a tap
            // does not throw.
            if (position >= 0 && position < yl_alarmList.size() && delegate instanceof  MfrmAlarmManageViewDelegate) {
                ((MfrmAlarmManageViewDelegate) delegate).ylOnClickAlarmDetall(yl_alarmList.get(position), position);
            }
        } else if (platFormType == 50) {
            if (position >= 0 && position < carAlarmList.size() && delegate instanceof  MfrmAlarmManageViewDelegate) {
                ((MfrmAlarmManageViewDelegate) delegate).carOnClickAlarmDetall(carAlarmList.get(position), position);
            }
        } else if (platFormType == 60) {
            if (position >= 0 && position < yl_alarmList.size() && delegate instanceof  MfrmAlarmManageViewDelegate) {
                ((MfrmAlarmManageViewDelegate) delegate).perOnClickAlarmDetall(yl_alarmList.get(position), position);
            }
        } else if (platFormType == 10 || platFormType == 40) {
            if (position >= 0 && position < easy7_alarmList.size() && delegate instanceof  MfrmAlarmManageViewDelegate) {
                ((MfrmAlarmManageViewDelegate) delegate).onClickAlarmDetall(easy7_alarmList.get(position), position);
            }
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Returning true consumes the long press, so a long press never also counts as an item
        // click.
        return true;
    }

    public void setDelegate(MfrmAlarmManageViewDelegate delegate) {
        // Stores into the inherited delegate field; each callback below checks instanceof first,
        // so with no delegate set they all do nothing.
        this.delegate = delegate;
    }

    /**
     * Host callbacks. The detail callbacks pass the row together with its list index, which is the
     * index the updateDealIn methods expect when the host reports a new status.
     */
    public interface MfrmAlarmManageViewDelegate {
        void onClickAlarmDetall(Alarm alarm, int position);
        void ylOnClickAlarmDetall(YlAlarm chainWarn, int position);
        void carOnClickAlarmDetall(CarAlarm chainWarn, int position);
        void perOnClickAlarmDetall(YlAlarm chainWarn, int position);
        void onMoveDownRefresh();
        void onMoveUpRefresh();
        void selectAlarmByType(int type);
        void onClickSearch(String startTime, String endTime, String scode, String alarmPhone, String alarmCarNum, int carTypeid, String carscode, String perscode, String alarmAddres);
    }

    @Override
    public void onRefresh() {
        if (delegate instanceof MfrmAlarmManageViewDelegate) {
            ((MfrmAlarmManageViewDelegate) delegate).onMoveDownRefresh();
        }
    }

    public void setRefreshStatus(boolean state) {
        // Guards against a call before initViews has found the layout.
        if (alarmSwiperLayout != null) {
            alarmSwiperLayout.setRefreshing(state);
        }
    }

    public void updateDealInTheList(int status, int position) {
        // Sets the yl row's status as a string, so 2 becomes "2", then redraws. Positions at or
        // beyond the size are ignored. new ArrayList copies only references, so the row object
        // changed here is the same one ylUpdateList handed to the adapter.
        if (yl_alarmList != null && yl_alarmList.size() > position) {
            if (yl_alarmList.get(position) != null) {
                yl_alarmList.get(position).setStatus(String.valueOf(status));
                alarmManageAdapter.notifyDataSetChanged();
            }
        }
    }

    public void updateDealInTheEasy7List(int status, int position) {
        if (easy7_alarmList != null && easy7_alarmList.size() > position) {
            if (easy7_alarmList.get(position) != null) {
                // Same pattern for easy7 rows, except that the status stays an int.
                easy7_alarmList.get(position).setiAlarmStatus(status);
                alarmManageAdapter.notifyDataSetChanged();
            }
        }
    }

    public void updateDealInTheCarList(int status, int position) {
        if (carAlarmList != null && carAlarmList.size() > position) {
            if (carAlarmList.get(position) != null) {
                // Same pattern for car rows, with the status stored as a string in the deal state.
                carAlarmList.get(position).setAlarmDealState(String.valueOf(status));
                alarmManageAdapter.notifyDataSetChanged();
            }
        }
    }

    public void ylUpdateList(List<YlAlarm> alarmList2, int platfromForm) {
        // Replaces the data: records the platform that onItemClick uses, keeps a copy for index
        // lookups, hands the list to the adapter, and stops the refresh spinner.
        platFormType = platfromForm;
        yl_alarmList = new ArrayList<>(alarmList2);
        alarmManageAdapter.ylSetData(alarmList2, platfromForm);
        alarmManageAdapter.notifyDataSetChanged();
        alarmSwiperLayout.setRefreshing(false);
    }

    public void carUpdateList(List<CarAlarm> alarmList2, int platfromForm) {
        platFormType = platfromForm;
        carAlarmList = new ArrayList<>(alarmList2);
        alarmManageAdapter.carSetData(alarmList2, platfromForm);
        alarmManageAdapter.notifyDataSetChanged();
        alarmSwiperLayout.setRefreshing(false);
    }

    public void setListPosition(int position) {
        if (listView != null) {
            // Level 8 and later scroll smoothly; older levels jump straight to the row.
            if (Build.VERSION.SDK_INT >= 8) {
                listView.smoothScrollToPosition(position);
            } else {
                listView.setSelection(position);
            }
        }
    }

    public void yl_addList(List<YlAlarm> alarmList2) {
        // Appends a page: the stored copy gains the new rows and the adapter receives only the new
        // page, which keeps positions aligned when both start from the same rows.
        yl_alarmList.addAll(alarmList2);
        alarmManageAdapter.ylAddData(alarmList2);
        alarmManageAdapter.notifyDataSetChanged();
        alarmSwiperLayout.setRefreshing(false);
        isAllSign = false;
    }

    public void car_addList(List<CarAlarm> alarmList2) {
        // carAlarmList is created by carUpdateList, so that call has to come before the first
        // append.
        carAlarmList.addAll(alarmList2);
        alarmManageAdapter.carAddData(alarmList2);
        alarmManageAdapter.notifyDataSetChanged();
        alarmSwiperLayout.setRefreshing(false);
        isAllSign = false;
    }

    public void easy7UpdateList(List<Alarm> alarmList2, int platfromForm) {
        platFormType = platfromForm;
        easy7_alarmList = new ArrayList<>(alarmList2);
        alarmManageAdapter.setData(alarmList2, platfromForm);
        alarmManageAdapter.notifyDataSetChanged();
        alarmSwiperLayout.setRefreshing(false);
    }

    public void addList(List<Alarm> alarmList2) {
        easy7_alarmList.addAll(alarmList2);
        // The adapter receives the whole accumulated easy7_alarmList, not just the new page as in
        // yl_addList and car_addList.
        alarmManageAdapter.addData(easy7_alarmList);
        alarmManageAdapter.notifyDataSetChanged();
        alarmSwiperLayout.setRefreshing(false);
        isAllSign = false;
    }

    @Override
    public void signItem(int position, String id, boolean hasSign) {
    }

    public int getListSize() {
        // Counts the current adapter's rows, which after a search is the adapter that
        // onClickSearch created.
        return alarmManageAdapter.getCount();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Asks the host for more only once scrolling stops with the last row visible. With no rows
        // both sides are -1, so an idle empty list also sends the request.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                view.getLastVisiblePosition() == view.getCount() - 1) {
            if (delegate instanceof MfrmAlarmManageViewDelegate) {
                ((MfrmAlarmManageViewDelegate) delegate).onMoveUpRefresh();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onClickFilterConfirm(String startTime, String endTime) {
        //筛选确定监听
    }

    // 报警类型/状态筛选
    @Override
    public void onClickItem(YlAlarmType alarmType) {
        // Keyed by platAlarmFormType, the last platform picked in the popup, not by the loaded
        // data. 20 fills the yl type, 50 the car state and 60 the person state; 10, 40 or the
        // initial 0 store nothing.
        switch (platAlarmFormType) {
            case 20:
                ylAlarmType = alarmType;
                alarmTypeEdit.setText(alarmType.getCaption());
                break;
            case 50:
                carAlarmState = alarmType;
                alarmCarstateEdit.setText(alarmType.getCaption());
                break;
            case 60:
                perAlarmState = alarmType;
                alarmAddreStateEdit.setText(alarmType.getCaption());
                break;
        }
        // Dismissed in every case, including codes the switch does not handle.
        popupWindow.dismiss();
    }

    /**
     * 平台选择
     * @param position
     */
    @Override
    public void onClickTypeItem(int position) {
        // The host gets the raw popup position first, before it is mapped to a platform code
        // below.
        if (delegate instanceof MfrmAlarmManageViewDelegate) {
            ((MfrmAlarmManageViewDelegate) delegate).selectAlarmByType(position);
        }
        // Positions 0, 1, 2, 4 and 5 map to codes 10, 40, 20, 50 and 60. For example, position 4
        // sets code 50, shows only the car input panel and runs a search with the current fields.
        // Any other position only notifies the host and closes the popup.
        switch (position) {
            case 0:
                platAlarmFormType = 10;
                txtAlarmType.setText(R.string.alarm_easy7);
                setAlarmViewByType(false);
                setCarAlarmViewByType(false);
                setPersonAlarmViewByType(false);
                onClickSearch();
                setChooseImgState(false);
                break;
            case 1:
                platAlarmFormType = 40;
                txtAlarmType.setText(R.string.alarm_face);
                setAlarmViewByType(false);
                setCarAlarmViewByType(false);
                setPersonAlarmViewByType(false);
                onClickSearch();
                setChooseImgState(false);
                break;
            case 2:
                platAlarmFormType = 20;
                txtAlarmType.setText(R.string.alarm_yl);
                setAlarmViewByType(true);
                setPersonAlarmViewByType(false);
                setCarAlarmViewByType(false);
                onClickSearch();
                setChooseImgState(false);
                break;
            case 4:
                platAlarmFormType = 50;
                txtAlarmType.setText(R.string.alarm_car);
                setAlarmViewByType(false);
                setPersonAlarmViewByType(false);
                setCarAlarmViewByType(true);
                onClickSearch();
                setChooseImgState(false);
                break;
            case 5:
                platAlarmFormType = 60;
                txtAlarmType.setText(R.string.alarm_person);
                setAlarmViewByType(false);
                setPersonAlarmViewByType(true);
                setCarAlarmViewByType(false);
                onClickSearch();
                setChooseImgState(false);
                break;
        }
        mdlgAlarmSelectTypeView.hidePopupWindow();
    }

    @Override
    public void onClickTypeDissmiss() {
        setChooseImgState(false);
    }

    public CarAlarmType getCarAlarmType() {
       return carAlarmType;
    }

    @Override
    public void onCarTypeClickItem(CarAlarmType alarmType) {
        // Stores the car type, whose id onClickSearch sends (-1 when unset), then shows its
        // caption and closes the shared popup.
        carAlarmType = alarmType;
        alarmCarTypeEdit.setText(alarmType.getCaption());
        popupWindow.dismiss();
    }
}
