/*
 * Edits a schedule of up to four daily recording time ranges for each weekday and hands the result
 * back through a delegate. updateRecordMode stores the ServerTimeRecordEnable and shows day 0.
 * setAllModeDate then puts that day's TaskSchedule into task_schedule, sets currentWeek, and fills
 * the four on/off buttons and the start/end labels from its RecRule entries. A click on a label
 * stores the field being edited in fromDate and opens a time picker; its confirm button writes
 * seconds since midnight into that rule, while the toggles flip mode and enable and clear the
 * times. Save runs checkTime over every day and calls onClickSave only when all days pass; week,
 * copy, storage and back clicks go to the delegate, which answers with setWeekTime, setCopyToNum
 * and setStorageTime.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.mobile.common.po.RecRule;
import com.mobile.common.po.ServerTimeRecordEnable;
import com.mobile.common.po.TaskSchedule;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Custom view that inflates its layout in setInflate, binds its widgets in initViews and wires
 * them in addListener, so that every click ends in onClickListener.
 */
public class MfrmRemoteSettingRecordModeConfigurationView extends BaseView {

    /**
     * Return codes of checkTime. The passing result is 0 and has no constant, and
     * checkAllInputTime turns each failing code into a toast prefixed with the day's name.
     */
    private static final int SATRT_MUST_LESS_THEN_END = 1;
    private static final int TIME_CAN_NOT_OVERLAP = 2;

    /**
     * Each row and its arrow button share one case in onClickListener, so a tap on either one runs
     * the same delegate action.
     */
    private LinearLayout llRemoteSettingWeek;
    private ImageButton imgbtnRemoteSettingWeek;
    private LinearLayout llRemoteSettingCopy;
    private ImageButton imgbtnRemoteSettingCopy;
    private LinearLayout llRemoteSettingStorageTime;
    private ImageButton imgbtnRemoteSettingStorageTime;
    private LinearLayout llRemoteSettingSave;
    private TextView txtWeek;
    private TextView txtStorage;
    private TextView txtRemoteSettingRecordModeCopyto;
    /**
     * Start and end labels of the four ranges, shown as HH:mm. A click on one opens the time
     * picker only while that range's flag is on.
     */
    private TextView txtDateOneChoseStart;
    private TextView txtDateOneChoseEnd;
    private TextView txtDateTwoChoseStart;
    private TextView txtDateTwoChoseEnd;
    private TextView txtDateThreeChoseStart;
    private TextView txtDateThreeChoseEnd;
    private TextView txtDateFourChoseStart;
    private TextView txtDateFourChoseEnd;
    private TextView txtTitle;
    /**
     * On/off buttons of the four ranges; their background is switched between turn_on and turn_off
     * to match the flags below.
     */
    private ImageButton imgbtnOneChoseEnable;
    private ImageButton imgbtnTwoChoseEnable;
    private ImageButton imgbtnThreeChoseEnable;
    private ImageButton imgbtnFourChoseEnable;
    /**
     * Back icon; its click is forwarded to the delegate's onClickBack.
     */
    private ImageView imgRemoteSettingBack;
    //是否允许设置第一个时间段
    private boolean OneChoseEnable = false;
    //是否允许设置第二个时间段
    private boolean TwoChoseEnable = false;
    //是否允许设置第三个时间段
    private boolean ThreeChoseEnable = false;
    //是否允许设置第四个时间段
    private boolean FourChoseEnable = false;
    /**
     * Codes stored in fromDate to say which label the open picker edits. The tens digit is the
     * range (1 to 4) and the units digit is 1 for start and 2 for end, so 32 is the end of range
     * three.
     */
    private final int ONE_START = 11;
    private final int ONE_END = 12;
    private final int TWO_START = 21;
    private final int TWO_END = 22;
    private final int THREE_START = 31;
    private final int THREE_END = 32;
    private final int FOUR_START = 41;
    private final int FOUR_END = 42;

    /**
     * Label the picker will write, or -1 when there is none. It is set just before showTimePicker
     * and reset after confirm, so the confirm handler knows which rule field to change. Cancel
     * leaves it as it is, and the next label click overwrites it.
     */
    private int fromDate = -1;
    /**
     * Index of the day shown, 0 to 6 within the seven-slot task_schedule array, and -1 until
     * setAllModeDate first runs. Picker confirms, toggles and setCopyToNum all index task_schedule
     * with it, so a day has to be shown before any of them runs.
     */
    private int currentWeek = -1;
    /**
     * The whole schedule being edited, null until updateRecordMode runs. Save passes this same
     * object to the delegate, and checkAllInputTime reads every day from it.
     */
    ServerTimeRecordEnable servertimeRecordEnable = null;
    /**
     * setAllModeDate fills each day's slot with the object returned by getTime_record(). Edits
     * made through the slot change that object, not a separate copy made here.
     */
    TaskSchedule[] task_schedule = new TaskSchedule[7];//每周的执行规则

    /**
     * Bound in initViews. Nothing else in this class touches it, so callers reach it through the
     * public field.
     */
    public CircleProgressBarView circleProgressBarView;

    /**
     * onClickListener forwards clicks through super.delegate, not through this field.
     */
    MfrmRemoteSettingRecordModeConfigurationViewDalegate delegate;

    /**
     * Callbacks the host supplies as the base class's delegate. A click is forwarded only when
     * that delegate implements this interface.
     */
    public interface MfrmRemoteSettingRecordModeConfigurationViewDalegate {
        void onClickDateWeek();

        void onClickStorageTime();

        void onClickCopyTo();

        /**
         * Receives the edited schedule once every day has passed checkTime.
         */
        void onClickSave(ServerTimeRecordEnable servertimeRecordEnable);

        void onClickBack();
    }

    public MfrmRemoteSettingRecordModeConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflates the layout into this view itself, so the findViewById calls in initViews search
        // its children.
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.activity_remote_setting_record_mode_configuration_view, this);
    }

    @Override
    public void initData(Object... datas) {
    }

    /**
     * Entry point for fresh data. It stores the schedule, shows the first label of
     * cloud_record_strategy_array and the storage time, and shows day 0. A null argument is logged
     * and ignored, so whatever was shown before stays.
     */
    public void updateRecordMode(ServerTimeRecordEnable serverTimerRecordEnable) {

        if (serverTimerRecordEnable == null) {
            L.e("serverTimerRecordEnable == null");
            return;
        }

        // Kept by reference, so later edits and the save callback act on the caller's object.
        servertimeRecordEnable = serverTimerRecordEnable;
        TaskSchedule[] task_schedule = new TaskSchedule[7];//每周的执行规则
        for (int i = 0; i < servertimeRecordEnable.getTime_record().length; i++) {
            task_schedule[i] = servertimeRecordEnable.getTime_record()[i];
        }

        // Index 0 of the strategy array pairs with day 0, which is shown below. checkAllInputTime
        // takes day names from the same array.
        txtWeek.setText(getResources().getStringArray(R.array.cloud_record_strategy_array)[0]);
        // Adding the int to an empty string makes it text. setText(int) would instead treat the
        // number as a resource id.
        txtStorage.setText("" + servertimeRecordEnable.getStorage_time());

        // Loads day 0 into task_schedule and currentWeek, fills the four ranges, and so enables
        // the toggles and label clicks.
        setAllModeDate(0);
    }

    public void setTittle(String channelName) {
        txtTitle.setText(channelName);
    }


    /**
     * Called with the chosen day's label and index. The index must be 0 to 6, because
     * setAllModeDate uses it on the seven-slot array and on getTime_record().
     */
    public void setWeekTime(String week, int weekNum) {
        txtWeek.setText(week);
        setAllModeDate(weekNum);
    }

    public void setCopyTo(String copyTo) {
    }

    /**
     * Copies the day shown (currentWeek) onto every index in the list, and each index must be
     * valid for getTime_record(). Only the model changes: the labels still show the current day,
     * and a target day's task_schedule slot is refreshed from getTime_record() when setAllModeDate
     * next shows it.
     */
    public void setCopyToNum(List<Integer> copyToNumList) {
        for (int i = 0; i < copyToNumList.size(); i++) {
            int copyToNum = copyToNumList.get(i);
            // Each target day gets its own copy of the current day's rules, so later edits of one
            // day stay on that day. currentWeek must be a valid day index here.
            servertimeRecordEnable.getTime_record()[copyToNum] = task_schedule[currentWeek].copy();
        }
    }

    /**
     * Updates both the label and the model, so the save callback carries the new value.
     */
    public void setStorageTime(int storage) {
        txtStorage.setText("" + storage);
        servertimeRecordEnable.setStorage_time(storage);
    }

    /**
     * Shows one day. It stores the index in currentWeek and puts that day's TaskSchedule into
     * task_schedule. Then, for rules 0 to 3, it sets each flag and button from mode and fills both
     * labels through timeChange. It returns early if no update has been loaded, and it expects
     * each day to hold at least four RecRule entries.
     */
    public void setAllModeDate(int weekNum) {

        if (servertimeRecordEnable == null) {
            return;
        }

        currentWeek = weekNum;

        // Taking the object straight from the model lets later picker and toggle edits reach it
        // through task_schedule[currentWeek].
        task_schedule[weekNum] = servertimeRecordEnable.getTime_record()[weekNum];

        // Only mode 1 counts as on here, while checkTime and its helpers treat any nonzero mode as
        // on.
        if (task_schedule[weekNum].getRec_rule()[0].getMode() == 1) {
            OneChoseEnable = true;
            imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_on);
        } else {
            OneChoseEnable = false;
            imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_off);
        }
        // Times are stored as seconds since midnight and turned into HH:mm only for display.
        int startOneTime = task_schedule[weekNum].getRec_rule()[0].getStart_time();
        String startTimeOne = timeChange(startOneTime);
        txtDateOneChoseStart.setText(startTimeOne);

        int endOneTime = task_schedule[weekNum].getRec_rule()[0].getEnd_time();
        String endTimeOne = timeChange(endOneTime);
        txtDateOneChoseEnd.setText(endTimeOne);

        // Rule 1 drives the second button, its flag and its two labels in the same way; rules 2
        // and 3 follow below.
        if (task_schedule[weekNum].getRec_rule()[1].getMode() == 1) {
            TwoChoseEnable = true;
            imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_on);
        } else {
            TwoChoseEnable = false;
            imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_off);
        }
        int startTwoTime = task_schedule[weekNum].getRec_rule()[1].getStart_time();
        String startTimeTwo = timeChange(startTwoTime);
        txtDateTwoChoseStart.setText(startTimeTwo);

        int endTwoTime = task_schedule[weekNum].getRec_rule()[1].getEnd_time();
        String endTimeTwo = timeChange(endTwoTime);
        txtDateTwoChoseEnd.setText(endTimeTwo);

        if (task_schedule[weekNum].getRec_rule()[2].getMode() == 1) {
            ThreeChoseEnable = true;
            imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_on);
        } else {
            ThreeChoseEnable = false;
            imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_off);
        }
        int startThreeTime = task_schedule[weekNum].getRec_rule()[2].getStart_time();
        String startTimeThree = timeChange(startThreeTime);
        txtDateThreeChoseStart.setText(startTimeThree);

        int endThreeTime = task_schedule[weekNum].getRec_rule()[2].getEnd_time();
        String endTimeThree = timeChange(endThreeTime);
        txtDateThreeChoseEnd.setText(endTimeThree);

        if (task_schedule[weekNum].getRec_rule()[3].getMode() == 1) {
            FourChoseEnable = true;
            imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_on);
        } else {
            FourChoseEnable = false;
            imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_off);
        }
        int startFourTime = task_schedule[weekNum].getRec_rule()[3].getStart_time();
        String startTimeFour = timeChange(startFourTime);
        txtDateFourChoseStart.setText(startTimeFour);

        int endFourTime = task_schedule[weekNum].getRec_rule()[3].getEnd_time();
        String endTimeFour = timeChange(endFourTime);
        txtDateFourChoseEnd.setText(endTimeFour);

    }

    /**
     * Turns seconds since midnight into HH:mm by adding them to today's local midnight and reading
     * the hour and minute back. For example, 30600 is 8 h 30 min and gives "08:30". Values of
     * 86400 or more roll into the next day, so 86400 shows "00:00", and leftover seconds are
     * dropped, so 59 gives "00:00".
     */
    public String timeChange(int currentTime) {

        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        // Dividing by 1000 first drops the milliseconds that getInstance left on the clock,
        // because only hour, minute and second were zeroed above.
        long time = (calendar.getTimeInMillis() / 1000 + currentTime) * 1000;
        calendar.setTimeInMillis(time);
        int TimeHourOne = calendar.get(Calendar.HOUR_OF_DAY);
        int TimeMinuteOne = calendar.get(Calendar.MINUTE);
        String strHour = TimeHourOne + "";
        String strMinute = TimeMinuteOne + "";
        // Pads each part to two digits, so 7 becomes "07".
        if (TimeHourOne < 10) {
            strHour = "0" + strHour;
        }
        if (TimeMinuteOne < 10) {
            strMinute = "0" + strMinute;
        }

        String strTime = strHour + ":" + strMinute;

        return strTime;
    }


    /**
     * Changes only the label for the given fromDate code; the picker's confirm handler writes the
     * rule value separately. Codes other than the eight constants, such as -1, change nothing, and
     * null text is logged and skipped.
     */
    public void setRecordModeDate(int fromDate, String date) {

        if (date == null) {
            L.e("date == null");
            return;
        }


        switch (fromDate) {
            case ONE_START:
                txtDateOneChoseStart.setText(date);
                break;
            case ONE_END:
                txtDateOneChoseEnd.setText(date);
                break;
            case TWO_START:
                txtDateTwoChoseStart.setText(date);
                break;
            case TWO_END:
                txtDateTwoChoseEnd.setText(date);
                break;
            case THREE_START:
                txtDateThreeChoseStart.setText(date);
                break;
            case THREE_END:
                txtDateThreeChoseEnd.setText(date);
                break;
            case FOUR_START:
                txtDateFourChoseStart.setText(date);
                break;
            case FOUR_END:
                txtDateFourChoseEnd.setText(date);
                break;
        }

    }

    /**
     * Opens a 24-hour TimePicker dialog. fromDate and currentWeek must be set before the call,
     * because confirm uses both: it writes the label and stores the rule's start or end as seconds
     * since midnight. Cancel just closes the dialog.
     */
    private void showTimePicker() {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        final LinearLayout timePickerView = (LinearLayout) inflate(context,
                R.layout.include_remote_setting_record_mode_timer_picker, null);

        final TimePicker timePicker = (TimePicker) timePickerView.findViewById(R.id.time_picker);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        timePicker.setIs24HourView(true);
        // Blocks focus on the picker's inner fields, so no soft keyboard opens for them.
        timePicker.setDescendantFocusability(TimePicker.FOCUS_BLOCK_DESCENDANTS);

        // 设置对话框的内容和title
        builder.setView(timePickerView);
        // Title and button texts come from string resources, so they follow the app's language.
        builder.setTitle(getResources().getString(R.string.remote_setting_record_mode_chose_time));
        builder.setPositiveButton(
                getResources().getString(R.string.normal_sure),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Hour and minute each feed two outputs: padded text for the label and a
                        // seconds value for the rule. For example, 9:05 gives "09:05" and 9*3600 +
                        // 5*60 = 32700.
                        int mHour = timePicker.getCurrentHour();
                        int mMinute = timePicker.getCurrentMinute();
                        String mmHour = timePicker.getCurrentHour().toString();
                        String mmMinute = timePicker.getCurrentMinute().toString();
                        if (mHour < 10) {
                            mmHour = "0" + mHour;
                        }
                        if (mMinute < 10) {
                            mmMinute = "0" + mMinute;
                        }
                        int secondTime = mHour * 60 * 60 + mMinute * 60;
                        String date = mmHour + ":" + mmMinute;
                        // The label is set first and the model second, both keyed by the same
                        // fromDate code. The switch below writes into task_schedule[currentWeek],
                        // the object setAllModeDate took from the model, and leaves the other days
                        // untouched.
                        setRecordModeDate(fromDate, date);

                        //保存规则数据
                        switch (fromDate) {
                            case ONE_START:
                                task_schedule[currentWeek].getRec_rule()[0].setStart_time(secondTime);
                                break;
                            case ONE_END:
                                task_schedule[currentWeek].getRec_rule()[0].setEnd_time(secondTime);
                                break;
                            case TWO_START:
                                task_schedule[currentWeek].getRec_rule()[1].setStart_time(secondTime);
                                break;
                            case TWO_END:
                                task_schedule[currentWeek].getRec_rule()[1].setEnd_time(secondTime);
                                break;
                            case THREE_START:
                                task_schedule[currentWeek].getRec_rule()[2].setStart_time(secondTime);
                                break;
                            case THREE_END:
                                task_schedule[currentWeek].getRec_rule()[2].setEnd_time(secondTime);
                                break;
                            case FOUR_START:
                                task_schedule[currentWeek].getRec_rule()[3].setStart_time(secondTime);
                                break;
                            case FOUR_END:
                                task_schedule[currentWeek].getRec_rule()[3].setEnd_time(secondTime);
                                break;
                        }


                        // Back to -1, the value meaning no field, once the edit is stored.
                        fromDate = -1;
                        dialog.cancel();
                    }

                });

        // Cancel discards the picked time: neither the label nor the rule changes.
        builder.setNegativeButton(getResources().getString(R.string.normal_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        // 显示对话框
        builder.create().show();
    }


    @Override
    protected void initViews() {
        // Binds every widget by id. addListener, updateRecordMode and setAllModeDate call methods
        // on these fields, so they throw a null pointer exception if they run before this binding.
        llRemoteSettingWeek = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_configration_week);
        llRemoteSettingCopy = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_configration_copy);
        llRemoteSettingStorageTime = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_configration_storage_time);

        llRemoteSettingSave = (LinearLayout) findViewById(R.id.ll_remote_setting_record_mode_configration_save);

        imgbtnRemoteSettingWeek = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_week);
        imgbtnRemoteSettingCopy = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_copy);
        imgbtnRemoteSettingStorageTime = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_storage_time);

        txtRemoteSettingRecordModeCopyto = (TextView) findViewById(R.id.txt_remote_setting_record_mode_copyto);

        txtWeek = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_week);
        txtStorage = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_storage_time);

        txtDateOneChoseStart = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_start);
        txtDateOneChoseEnd = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_one_chose_end);

        txtDateTwoChoseStart = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_two_chose_start);
        txtDateTwoChoseEnd = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_two_chose_end);

        txtDateThreeChoseStart = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_three_chose_start);
        txtDateThreeChoseEnd = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_three_chose_end);

        txtDateFourChoseStart = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_four_chose_start);
        txtDateFourChoseEnd = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_date_four_chose_end);

        txtTitle = (TextView) findViewById(R.id.txt_remote_setting_record_mode_configration_menu);

        imgbtnOneChoseEnable = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_one_chose_end_enable);
        imgbtnTwoChoseEnable = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_two_chose_end_enable);
        imgbtnThreeChoseEnable = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_three_chose_end_enable);
        imgbtnFourChoseEnable = (ImageButton) findViewById(R.id.imgbtn_remote_setting_record_mode_configration_date_four_chose_end_enable);

        imgRemoteSettingBack = (ImageView) findViewById(R.id.img_remote_setting_record_mode_configration_back);

        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);

    }

    @Override
    protected void addListener() {
        // Registers this view as the listener on every row, button, label and toggle. All of them
        // land in onClickListener, which tells them apart by id.
        llRemoteSettingWeek.setOnClickListener(this);
        llRemoteSettingCopy.setOnClickListener(this);
        llRemoteSettingStorageTime.setOnClickListener(this);

        llRemoteSettingSave.setOnClickListener(this);

        imgbtnRemoteSettingWeek.setOnClickListener(this);
        imgbtnRemoteSettingCopy.setOnClickListener(this);
        imgbtnRemoteSettingStorageTime.setOnClickListener(this);

        txtDateOneChoseStart.setOnClickListener(this);
        txtDateOneChoseEnd.setOnClickListener(this);
        txtDateTwoChoseStart.setOnClickListener(this);
        txtDateTwoChoseEnd.setOnClickListener(this);
        txtDateThreeChoseStart.setOnClickListener(this);
        txtDateThreeChoseEnd.setOnClickListener(this);
        txtDateFourChoseStart.setOnClickListener(this);
        txtDateFourChoseEnd.setOnClickListener(this);

        imgbtnOneChoseEnable.setOnClickListener(this);
        imgbtnTwoChoseEnable.setOnClickListener(this);
        imgbtnThreeChoseEnable.setOnClickListener(this);
        imgbtnFourChoseEnable.setOnClickListener(this);

        imgRemoteSettingBack.setOnClickListener(this);

    }

    @Override
    protected void onClickListener(View v) {

        // Dispatches by view id. A time-label click sets fromDate and opens the picker only when
        // its range is on. A toggle edits the shown day's rule together with its flag. Save is
        // forwarded only after checkAllInputTime passes.
        switch (v.getId()) {
            case R.id.ll_remote_setting_record_mode_configration_week:
            case R.id.imgbtn_remote_setting_record_mode_configration_week:
                // Forwarded only when the base class's delegate implements the interface;
                // otherwise the click does nothing.
                if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                    ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickDateWeek();
                }
                break;
            case R.id.ll_remote_setting_record_mode_configration_copy:
            case R.id.imgbtn_remote_setting_record_mode_configration_copy:
                if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                    ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickCopyTo();
                }
                break;
            case R.id.ll_remote_setting_record_mode_configration_storage_time:
            case R.id.imgbtn_remote_setting_record_mode_configration_storage_time:
                if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                    ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickStorageTime();
                }
                break;
            // All eight labels follow this pattern: check the range flag, store the fromDate code,
            // then open the picker.
            case R.id.txt_remote_setting_record_mode_configration_date_one_chose_start:
                if (OneChoseEnable) {
                    fromDate = ONE_START;
                    showTimePicker();
                } else {
                    // When the range is off, a short toast appears, and neither fromDate nor the
                    // picker is touched.
                    T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
                }
                break;
            case R.id.txt_remote_setting_record_mode_configration_date_one_chose_end:
                if (OneChoseEnable) {
                    fromDate = ONE_END;
                    showTimePicker();
                } else {
                    T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
                }
                break;
            case R.id.txt_remote_setting_record_mode_configration_date_two_chose_start:
                if (TwoChoseEnable) {
                    fromDate = TWO_START;
                    showTimePicker();
                } else {
                    T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
                }
                break;
            case R.id.txt_remote_setting_record_mode_configration_date_two_chose_end:
                if (TwoChoseEnable) {
                    fromDate = TWO_END;
                    showTimePicker();
                } else {
                    T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
                }
                break;
            case R.id.txt_remote_setting_record_mode_configration_date_three_chose_start:
                if (ThreeChoseEnable) {
                    fromDate = THREE_START;
                    showTimePicker();
                } else {
                    T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
                }
                break;
            case R.id.txt_remote_setting_record_mode_configration_date_three_chose_end:
                if (ThreeChoseEnable) {
                    fromDate = THREE_END;
                    showTimePicker();
                } else {
                    T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
                }
                break;
            case R.id.txt_remote_setting_record_mode_configration_date_four_chose_start:
                if (FourChoseEnable) {
                    fromDate = FOUR_START;
                    showTimePicker();
                } else {
                    T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
                }
                break;
            case R.id.txt_remote_setting_record_mode_configration_date_four_chose_end:
                if (FourChoseEnable) {
                    fromDate = FOUR_END;
                    showTimePicker();
                } else {
                    T.showShort(context, getResources().getString(R.string.remote_setting_record_mode_plese_open_time_enable));
                }
                break;

            // Checks every day in the model, not only the one shown, and the first failing day
            // stops the save.
            case R.id.ll_remote_setting_record_mode_configration_save:
                //检测设置是否合规
                if (checkAllInputTime()) {
                    if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                        ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickSave(servertimeRecordEnable);
                    }
                }
                break;
            // Turning a range off sets enable, mode and both times to 0 and resets its labels to
            // 00:00. Turning it on sets enable and mode to 1 but keeps the times, which are 0
            // after a clear. A range switched on without picking times therefore fails the
            // start-before-end check on save, since 0 >= 0.
            case R.id.imgbtn_remote_setting_record_mode_configration_date_one_chose_end_enable:
                if (OneChoseEnable) {
                    imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_off);
                    // Writes go to the day shown only; other days keep their rules.
                    task_schedule[currentWeek].getRec_rule()[0].setEnable(0);
                    task_schedule[currentWeek].getRec_rule()[0].setMode(0);
                    task_schedule[currentWeek].getRec_rule()[0].setStart_time(0);
                    task_schedule[currentWeek].getRec_rule()[0].setEnd_time(0);
                    txtDateOneChoseStart.setText("00:00");
                    txtDateOneChoseEnd.setText("00:00");
                    OneChoseEnable = false;
                } else {
                    imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_on);
                    task_schedule[currentWeek].getRec_rule()[0].setEnable(1);
                    task_schedule[currentWeek].getRec_rule()[0].setMode(1);
                    OneChoseEnable = true;
                }
                break;
            // Same toggle steps for rule 1; rules 2 and 3 below repeat them.
            case R.id.imgbtn_remote_setting_record_mode_configration_date_two_chose_end_enable:
                if (TwoChoseEnable) {
                    imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_off);
                    task_schedule[currentWeek].getRec_rule()[1].setEnable(0);
                    task_schedule[currentWeek].getRec_rule()[1].setMode(0);
                    task_schedule[currentWeek].getRec_rule()[1].setStart_time(0);
                    task_schedule[currentWeek].getRec_rule()[1].setEnd_time(0);
                    txtDateTwoChoseStart.setText("00:00");
                    txtDateTwoChoseEnd.setText("00:00");
                    TwoChoseEnable = false;
                } else {
                    imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_on);
                    task_schedule[currentWeek].getRec_rule()[1].setEnable(1);
                    task_schedule[currentWeek].getRec_rule()[1].setMode(1);
                    TwoChoseEnable = true;
                }
                break;
            case R.id.imgbtn_remote_setting_record_mode_configration_date_three_chose_end_enable:
                if (ThreeChoseEnable) {
                    imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_off);
                    task_schedule[currentWeek].getRec_rule()[2].setEnable(0);
                    task_schedule[currentWeek].getRec_rule()[2].setMode(0);
                    task_schedule[currentWeek].getRec_rule()[2].setStart_time(0);
                    task_schedule[currentWeek].getRec_rule()[2].setEnd_time(0);
                    txtDateThreeChoseStart.setText("00:00");
                    txtDateThreeChoseEnd.setText("00:00");
                    ThreeChoseEnable = false;
                } else {
                    imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_on);
                    task_schedule[currentWeek].getRec_rule()[2].setEnable(1);
                    task_schedule[currentWeek].getRec_rule()[2].setMode(1);
                    ThreeChoseEnable = true;
                }
                break;
            case R.id.imgbtn_remote_setting_record_mode_configration_date_four_chose_end_enable:
                if (FourChoseEnable) {
                    imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_off);
                    task_schedule[currentWeek].getRec_rule()[3].setEnable(0);
                    task_schedule[currentWeek].getRec_rule()[3].setMode(0);
                    task_schedule[currentWeek].getRec_rule()[3].setStart_time(0);
                    task_schedule[currentWeek].getRec_rule()[3].setEnd_time(0);
                    txtDateFourChoseStart.setText("00:00");
                    txtDateFourChoseEnd.setText("00:00");
                    FourChoseEnable = false;
                } else {
                    imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_on);
                    task_schedule[currentWeek].getRec_rule()[3].setEnable(1);
                    task_schedule[currentWeek].getRec_rule()[3].setMode(1);
                    FourChoseEnable = true;
                }

                break;
            // Back is forwarded unchanged, and no check runs on the edited schedule.
            case R.id.img_remote_setting_record_mode_configration_back:
                if (super.delegate instanceof MfrmRemoteSettingRecordModeConfigurationViewDalegate) {
                    ((MfrmRemoteSettingRecordModeConfigurationViewDalegate) super.delegate).onClickBack();
                }
                break;
        }
    }

    //保存前检查每一天的时间段设置
    private boolean checkAllInputTime() {
        // Day names come from cloud_record_strategy_array at the same index as getTime_record(),
        // so that array needs at least as many entries as there are days. The method returns true
        // when every day passes, including days where all ranges are off.
        String RecordMode = "";
        String[] weeks = getResources().getStringArray(R.array.cloud_record_strategy_array);
        for (int i = 0; i < servertimeRecordEnable.getTime_record().length; i++) {
            RecordMode = weeks[i];
            // checkTime receives the day's full rule array and returns 0 or one of the two codes
            // above. Each code shows a toast naming the day and ends the check with false.
            int type = checkTime(servertimeRecordEnable.getTime_record()[i].getRec_rule());
            if (type == SATRT_MUST_LESS_THEN_END) {
                T.showShort(context, RecordMode + getResources().getString(R.string.remote_setting_record_mode_start_must_less_then_end));
                return false;
            } else if (type == TIME_CAN_NOT_OVERLAP) {
                T.showShort(context, RecordMode + getResources().getString(R.string.remote_setting_record_mode_time_can_not_overlap));
                return false;
            }
        }

        return true;
    }

    /***
     * 0、1、2、3、四个阶段时间中，如果某个时间段被打开了，那么其他打开的时间
     * 段要么在这个时间段之前，要么在这个时间段之后
     * <p/>
     * 返回值：
     * 0、设置合规
     * 1、开始时间不小于结束时间
     * 2、时间段重叠
     */
    private int checkTime(RecRule[] rec_rule) {
        // Reads the four ranges as seconds since midnight. Indexes 0 to 3 must exist, so a day
        // with fewer rules throws.
        int oneStartTime = rec_rule[0].getStart_time();
        int oneEndTime = rec_rule[0].getEnd_time();
        int twoStartTime = rec_rule[1].getStart_time();
        int twoEndTime = rec_rule[1].getEnd_time();
        int threeStartTime = rec_rule[2].getStart_time();
        int threeEndTime = rec_rule[2].getEnd_time();
        int fourStartTime = rec_rule[3].getStart_time();
        int fourEndTime = rec_rule[3].getEnd_time();


        //如果没有打开任何一个选项，直接通过
        if (rec_rule[0].getMode() == 0 && rec_rule[1].getMode() == 0 &&
                rec_rule[2].getMode() == 0 && rec_rule[3].getMode() == 0) {
            return 0;
        }


        //1、检查开始时间是否小于结束时间
        if (((oneStartTime >= oneEndTime) && rec_rule[0].getMode() != 0) || ((twoStartTime >= twoEndTime) && rec_rule[1].getMode() != 0)
                || ((threeStartTime >= threeEndTime) && rec_rule[2].getMode() != 0)
                || ((fourStartTime >= fourEndTime) && rec_rule[3].getMode() != 0)) {
            // An equal start and end also fails: a range from 08:00 to 08:00 (28800 and 28800)
            // returns this code. Ranges with mode 0 are skipped whatever their times.
            return SATRT_MUST_LESS_THEN_END;
        }


        //2.同一时间（需要根据时段来区分）
        for (int i = 0; i < rec_rule.length; i++) {
            if (rec_rule[i].getMode() == 0) {
                continue;
            }
            switch (i) {
                case 0:
                    if (rec_rule[1].getMode() == 0 && rec_rule[2].getMode() == 0 &&
                            rec_rule[3].getMode() == 0) {
                        break;
                    } else {
                        boolean firstTimeIsOk = false;
                        // Both lists are built with the same mode checks in slot order, so
                        // position k of each belongs to the same neighbour. The switch then tests
                        // one, two or three neighbours, and the size is never 0 here because the
                        // branch above handles the case with no neighbours.
                        List<Integer> firstStartTimeList = getMinStartTime(rec_rule, 0);
                        List<Integer> firstEndTimeList = getMaxEndTime(rec_rule, 0);
                        switch (firstStartTimeList.size()) {
                            case 1:
                                if ((oneStartTime < firstStartTimeList.get(0) && oneEndTime < firstStartTimeList.get(0))
                                        || (oneStartTime > firstEndTimeList.get(0) && oneEndTime > firstEndTimeList.get(0))) {
                                    firstTimeIsOk = true;
                                }
                                break;
                            case 2:
                                if (((oneStartTime < firstStartTimeList.get(0) && oneEndTime < firstStartTimeList.get(0))
                                        || (oneStartTime > firstEndTimeList.get(0) && oneEndTime > firstEndTimeList.get(0)))
                                        && ((oneStartTime < firstStartTimeList.get(1) && oneEndTime < firstStartTimeList.get(1))
                                        || (oneStartTime > firstEndTimeList.get(1) && oneEndTime > firstEndTimeList.get(1)))) {
                                    firstTimeIsOk = true;
                                }
                                break;
                            case 3:
                                if (((oneStartTime < firstStartTimeList.get(0) && oneEndTime < firstStartTimeList.get(0))
                                        || (oneStartTime > firstEndTimeList.get(0) && oneEndTime > firstEndTimeList.get(0)))
                                        && ((oneStartTime < firstStartTimeList.get(1) && oneEndTime < firstStartTimeList.get(1))
                                        || (oneStartTime > firstEndTimeList.get(1) && oneEndTime > firstEndTimeList.get(1)))
                                        && ((oneStartTime < firstStartTimeList.get(2) && oneEndTime < firstStartTimeList.get(2))
                                        || (oneStartTime > firstEndTimeList.get(2) && oneEndTime > firstEndTimeList.get(2)))) {
                                    firstTimeIsOk = true;
                                }
                                break;
                        }
                        if (!firstTimeIsOk) {
                            return TIME_CAN_NOT_OVERLAP;
                        }
                    }
                    break;
                case 1:
                    if (rec_rule[0].getMode() == 0 && rec_rule[2].getMode() == 0 &&
                            rec_rule[3].getMode() == 0) {
                        break;
                    } else {
                        boolean secondTimeIsOk = false;
                        List<Integer> secondStartTimeList = getMinStartTime(rec_rule, 1);
                        List<Integer> secondEndTimeList = getMaxEndTime(rec_rule, 1);
                        switch (secondStartTimeList.size()) {
                            case 1:
                                // This range's first comparison uses <=. The start is already
                                // below the end, though, so an end strictly before the neighbour's
                                // start puts the start before it too, and the result matches the
                                // other ranges.
                                if ((twoStartTime <= secondStartTimeList.get(0) && twoEndTime < secondStartTimeList.get(0))
                                        || (twoStartTime > secondEndTimeList.get(0) && twoEndTime > secondEndTimeList.get(0))) {
                                    secondTimeIsOk = true;
                                }
                                break;
                            case 2:
                                if (((twoStartTime <= secondStartTimeList.get(0) && twoEndTime < secondStartTimeList.get(0))
                                        || (twoStartTime > secondEndTimeList.get(0) && twoEndTime > secondEndTimeList.get(0)))
                                        && ((twoStartTime < secondStartTimeList.get(1) && twoEndTime < secondStartTimeList.get(1))
                                        || (twoStartTime > secondEndTimeList.get(1) && twoEndTime > secondEndTimeList.get(1)))) {
                                    secondTimeIsOk = true;
                                }
                                break;
                            case 3:
                                if (((twoStartTime <= secondStartTimeList.get(0) && twoEndTime < secondStartTimeList.get(0))
                                        || (twoStartTime > secondEndTimeList.get(0) && twoEndTime > secondEndTimeList.get(0)))
                                        && ((twoStartTime < secondStartTimeList.get(1) && twoEndTime < secondStartTimeList.get(1))
                                        || (twoStartTime > secondEndTimeList.get(1) && twoEndTime > secondEndTimeList.get(1)))
                                        && ((twoStartTime < secondStartTimeList.get(2) && twoEndTime < secondStartTimeList.get(2))
                                        || (twoStartTime > secondEndTimeList.get(2) && twoEndTime > secondEndTimeList.get(2)))) {
                                    secondTimeIsOk = true;
                                }
                                break;
                        }
                        if (!secondTimeIsOk) {
                            return TIME_CAN_NOT_OVERLAP;
                        }
                    }
                    break;
                case 2:
                    if (rec_rule[0].getMode() == 0 && rec_rule[1].getMode() == 0 &&
                            rec_rule[3].getMode() == 0) {
                        break;
                    } else {
                        boolean threeTimeIsOk = false;
                        // Range three gets the same neighbour test as the first two.
                        List<Integer> threeStartTimeList = getMinStartTime(rec_rule, 2);
                        List<Integer> threeEndTimeList = getMaxEndTime(rec_rule, 2);
                        switch (threeStartTimeList.size()) {
                            case 1:
                                if ((threeStartTime < threeStartTimeList.get(0) && threeEndTime < threeStartTimeList.get(0))
                                        || (threeStartTime > threeEndTimeList.get(0) && threeEndTime > threeEndTimeList.get(0))) {
                                    threeTimeIsOk = true;
                                }
                                break;
                            case 2:
                                if (((threeStartTime < threeStartTimeList.get(0) && threeEndTime < threeStartTimeList.get(0))
                                        || (threeStartTime > threeEndTimeList.get(0) && threeEndTime > threeEndTimeList.get(0)))
                                        && ((threeStartTime < threeStartTimeList.get(1) && threeEndTime < threeStartTimeList.get(1))
                                        || (threeStartTime > threeEndTimeList.get(1) && threeEndTime > threeEndTimeList.get(1)))) {
                                    threeTimeIsOk = true;
                                }
                                break;
                            case 3:
                                if (((threeStartTime < threeStartTimeList.get(0) && threeEndTime < threeStartTimeList.get(0))
                                        || (threeStartTime > threeEndTimeList.get(0) && threeEndTime > threeEndTimeList.get(0)))
                                        && ((threeStartTime < threeStartTimeList.get(1) && threeEndTime < threeStartTimeList.get(1))
                                        || (threeStartTime > threeEndTimeList.get(1) && threeEndTime > threeEndTimeList.get(1)))
                                        && ((threeStartTime < threeStartTimeList.get(2) && threeEndTime < threeStartTimeList.get(2))
                                        || (threeStartTime > threeEndTimeList.get(2) && threeEndTime > threeEndTimeList.get(2)))) {
                                    threeTimeIsOk = true;
                                }
                                break;
                        }
                        if (!threeTimeIsOk) {
                            return TIME_CAN_NOT_OVERLAP;
                        }
                    }
                    break;
                case 3:
                    if (rec_rule[0].getMode() == 0 && rec_rule[1].getMode() == 0 &&
                            rec_rule[2].getMode() == 0) {
                        break;
                    } else {
                        boolean fourTimeIsOk = false;
                        // Range four gets the same neighbour test, which completes the pairwise
                        // check.
                        List<Integer> fourStartTimeList = getMinStartTime(rec_rule, 3);
                        List<Integer> fourEndTimeList = getMaxEndTime(rec_rule, 3);
                        switch (fourStartTimeList.size()) {
                            case 1:
                                if ((fourStartTime < fourStartTimeList.get(0) && fourEndTime < fourStartTimeList.get(0))
                                        || (fourStartTime > fourEndTimeList.get(0) && fourEndTime > fourEndTimeList.get(0))) {
                                    fourTimeIsOk = true;
                                }
                                break;
                            case 2:
                                if (((fourStartTime < fourStartTimeList.get(0) && fourEndTime < fourStartTimeList.get(0))
                                        || (fourStartTime > fourEndTimeList.get(0) && fourEndTime > fourEndTimeList.get(0)))
                                        && ((fourStartTime < fourStartTimeList.get(1) && fourEndTime < fourStartTimeList.get(1))
                                        || (fourStartTime > fourEndTimeList.get(1) && fourEndTime > fourEndTimeList.get(1)))) {
                                    fourTimeIsOk = true;
                                }
                                break;
                            case 3:
                                if (((fourStartTime < fourStartTimeList.get(0) && fourEndTime < fourStartTimeList.get(0))
                                        || (fourStartTime > fourEndTimeList.get(0) && fourEndTime > fourEndTimeList.get(0)))
                                        && ((fourStartTime < fourStartTimeList.get(1) && fourEndTime < fourStartTimeList.get(1))
                                        || (fourStartTime > fourEndTimeList.get(1) && fourEndTime > fourEndTimeList.get(1)))
                                        && ((fourStartTime < fourStartTimeList.get(2) && fourEndTime < fourStartTimeList.get(2))
                                        || (fourStartTime > fourEndTimeList.get(2) && fourEndTime > fourEndTimeList.get(2)))) {
                                    fourTimeIsOk = true;
                                }
                                break;
                        }
                        if (!fourTimeIsOk) {
                            return TIME_CAN_NOT_OVERLAP;
                        }
                    }
                    break;
            }
        }


        // Reached when no enabled range touches or crosses another, and when at most one range is
        // on.
        return 0;
    }

    //返回除当前时段外其他已开启时段的结束时间
    private List<Integer> getMaxEndTime(RecRule[] rec_rule, int curSelectTime) {

        // Collects the end times of the enabled ranges other than curSelectTime, in slot order.
        // For example, with ranges 0, 1 and 3 on and curSelectTime 1, the list is [end of 0, end
        // of 3]. An index outside 0 to 3 gives an empty list.
        int oneEndTime = rec_rule[0].getEnd_time();
        int twoEndTime = rec_rule[1].getEnd_time();
        int threeEndTime = rec_rule[2].getEnd_time();
        int fourEndTime = rec_rule[3].getEnd_time();
        List<Integer> list = new ArrayList<>();
        switch (curSelectTime) {
            case 0:
                // A neighbour counts when its mode is nonzero, the same test checkTime uses to
                // skip ranges.
                if (rec_rule[1].getMode() != 0) {
                    list.add(twoEndTime);
                }
                if (rec_rule[2].getMode() != 0) {
                    list.add(threeEndTime);
                }
                if (rec_rule[3].getMode() != 0) {
                    list.add(fourEndTime);
                }
                break;
            case 1:
                if (rec_rule[0].getMode() != 0) {
                    list.add(oneEndTime);
                }
                if (rec_rule[2].getMode() != 0) {
                    list.add(threeEndTime);
                }
                if (rec_rule[3].getMode() != 0) {
                    list.add(fourEndTime);
                }
                break;
            case 2:
                if (rec_rule[0].getMode() != 0) {
                    list.add(oneEndTime);
                }
                if (rec_rule[1].getMode() != 0) {
                    list.add(twoEndTime);
                }
                if (rec_rule[3].getMode() != 0) {
                    list.add(fourEndTime);
                }
                break;
            case 3:
                if (rec_rule[0].getMode() != 0) {
                    list.add(oneEndTime);
                }
                if (rec_rule[1].getMode() != 0) {
                    list.add(twoEndTime);
                }
                if (rec_rule[2].getMode() != 0) {
                    list.add(threeEndTime);
                }
                break;
        }

        return list;
    }

    /***
     * 0、1、2、3、四个阶段时间中，返回除当前时段外其他已开启时段的开始时间
     *
     * 参数： rec_rule  所有时段时间规则
     *          curSelectTime 当前操作的时段
     */
    private List<Integer> getMinStartTime(RecRule[] rec_rule, int curSelectTime) {

        // Start-time counterpart of getMaxEndTime. It uses the same mode checks in the same order,
        // so the two lists line up by position for checkTime.
        int oneStartTime = rec_rule[0].getStart_time();
        int twoStartTime = rec_rule[1].getStart_time();
        int threeStartTime = rec_rule[2].getStart_time();
        int fourStartTime = rec_rule[3].getStart_time();
        List<Integer> list = new ArrayList<>();

        switch (curSelectTime) {
            case 0:
                if (rec_rule[1].getMode() != 0) {
                    list.add(twoStartTime);
                }
                if (rec_rule[2].getMode() != 0) {
                    list.add(threeStartTime);
                }
                if (rec_rule[3].getMode() != 0) {
                    list.add(fourStartTime);
                }
                break;
            case 1:
                if (rec_rule[0].getMode() != 0) {
                    list.add(oneStartTime);
                }
                if (rec_rule[2].getMode() != 0) {
                    list.add(threeStartTime);
                }
                if (rec_rule[3].getMode() != 0) {
                    list.add(fourStartTime);
                }
                break;
            case 2:
                if (rec_rule[0].getMode() != 0) {
                    list.add(oneStartTime);
                }
                if (rec_rule[1].getMode() != 0) {
                    list.add(twoStartTime);
                }
                if (rec_rule[3].getMode() != 0) {
                    list.add(fourStartTime);
                }
                break;
            case 3:
                if (rec_rule[0].getMode() != 0) {
                    list.add(oneStartTime);
                }
                if (rec_rule[1].getMode() != 0) {
                    list.add(twoStartTime);
                }
                if (rec_rule[2].getMode() != 0) {
                    list.add(threeStartTime);
                }
                break;
        }

        return list;
    }

}
