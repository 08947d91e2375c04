/*
 * Edits a week of cloud recording schedules on screen, where each day holds four time slots, each
 * with an on/off switch and start and end times kept as seconds since midnight. updateRecordMode
 * takes the server object and shows day 0, and setWeekTime moves to another day; both go through
 * setAllModeDate, which loads that day into task_schedule and currentWeek and repaints every slot.
 * Toggle taps and the time picker then write into task_schedule[currentWeek], and setCopyToNum
 * copies that day onto other days of the server object. Taps on the week, copy, storage, save and
 * back controls are passed to the delegate instead of being handled here. A day must be shown
 * before any toggle, time edit or copy, since all of them index by currentWeek.
 */
package com.mobile.widget.easy7.cloud.cloud;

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

import com.mobile.common.po.ServerTimeRecordEnable;
import com.mobile.common.po.TaskSchedule;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

import java.util.Calendar;
import java.util.List;

/**
 * 类描述:录像模式配置
 */

public class MfrmCloudRecordModeConfigurationView extends BaseView {
	MfrmCloudRecordModeConfigurationViewDalegate delegate;

	/**
	 * Clickable rows that, together with their matching image buttons, forward week, copy and
	 * storage taps to the delegate; the save row hands the server object to the delegate.
	 */
	private LinearLayout llRemoteSettingWeek, llRemoteSettingCopy,llRemoteSettingStorageTime, llRemoteSettingSave;

	private ImageButton imgbtnRemoteSettingWeek, imgbtnRemoteSettingCopy,
						imgbtnRemoteSettingStorageTime, imgbtnOneChoseEnable, imgbtnTwoChoseEnable, imgbtnThreeChoseEnable,imgbtnFourChoseEnable;

	/**
	 * Text fields for each slot's start and end time in "HH:mm" form; tapping one opens the time
	 * picker for that field.
	 */
	private TextView txtRemoteSettingRecordModeCopyto, txtWeek, txtStorage, txtDateOneChoseStart,
			txtDateOneChoseEnd, txtDateTwoChoseStart, txtDateTwoChoseEnd, txtDateThreeChoseStart,
			txtDateThreeChoseEnd, txDateFourChoseEnd, txtDateFourChoseStart;

	private ImageView imgRemoteSettingBack;

	public CircleProgressBarView circleProgressBarView;

	/**
	 * Mirror the enable state of slots one to four for the day on screen; each toggle tap reads
	 * its flag to decide whether to switch the slot off or on.
	 */
	private boolean OneChoseEnable = false,TwoChoseEnable = false, ThreeChoseEnable = false
									,FourChoseEnable = false;

	/**
	 * Field codes: the tens digit is the slot (1 to 4) and the units digit is 1 for start or 2 for
	 * end, so FOUR_END = 42 means the end time of the fourth slot.
	 */
	private final int ONE_START = 11,ONE_END = 12, TWO_START = 21, TWO_END = 22,
			THREE_START = 31, THREE_END = 32, FOUR_START = 41,FOUR_END = 42;
	/**
	 * Stays -1 until a time field is tapped; the picker's OK button reads it, so it must be set
	 * before showTimePicker opens.
	 */
	private int fromDate = -1;//正在编辑的时间点
	/**
	 * Starts at -1 and is set only by setAllModeDate; toggles, time edits and copies all index
	 * task_schedule with it.
	 */
	private int currentWeek = -1;//周几

	/**
	 * Stays null until updateRecordMode gets a non-null value; setStorageTime and setCopyToNum use
	 * it without a check.
	 */
	ServerTimeRecordEnable servertimeRecordEnable = null;
    /**
     * One entry per day index 0 to 6, filled one day at a time by setAllModeDate as each day is
     * shown.
     */
    TaskSchedule[] task_schedule = new TaskSchedule[7];

	public MfrmCloudRecordModeConfigurationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.activity_cloud_record_mode_configuration_view, this);
	}

	@Override
	public void initData(Object ... args) {

	}

	/**
	 * 	更新录像模式
	 * @param serverTimerRecordEnable
	 */
	public void updateRecordMode(ServerTimeRecordEnable serverTimerRecordEnable) {
	 	// A null input is only logged, so the previously loaded schedule and screen stay as they
	 	// were.
	 	if(serverTimerRecordEnable == null) {
			L.e("serverTimerRecordEnable == null");
			return;
		}
		servertimeRecordEnable = serverTimerRecordEnable;
		TaskSchedule[] task_schedule = new TaskSchedule[7];
		for(int i=0; i<servertimeRecordEnable.getTime_record().length; i++) {
			task_schedule[i] = servertimeRecordEnable.getTime_record()[i];
		}
		//默认显示第一项
		txtWeek.setText(getResources().getStringArray(R.array.cloud_record_strategy_array)[0]);
		// Storage time is shown as a plain number string built by concatenation.
		txtStorage.setText("" + servertimeRecordEnable.getStorage_time());
		// Loads day index 0 into the edit state, matching the first entry of the strategy array
		// shown just above.
		setAllModeDate(0);
	}

	/**
	 * 	设置选择星期时间段
 	 * @param week
	 * @param weekNum
	 */
	public void setWeekTime(String week, int weekNum) {
		// The label comes from the caller as given; only weekNum picks which day's rules are
		// loaded.
		txtWeek.setText(week);
		setAllModeDate(weekNum);
	}

	/**
	 * 	复制保存时间段
	 * @param copyTo
	 */
	public void setCopyTo(String copyTo) {
	}

	/**
	 * 	复制保存时间段
	 * @param copyToNumList
	 */
	public void setCopyToNum(List<Integer> copyToNumList) {
		// Each target day gets its own copy of the current day's rules, so later edits of one day
		// stay on that day. Call this only after a day has been shown, because currentWeek is -1
		// until then.
		for(int i=0; i<copyToNumList.size(); i++) {
			int copyToNum = copyToNumList.get(i);
			servertimeRecordEnable.getTime_record()[copyToNum] = task_schedule[currentWeek].copy();
		}
	}

	/**
	 * Updates both the label and the server object, so it needs updateRecordMode to have set a
	 * non-null object first.
	 */
	public void setStorageTime(int storage) {
		txtStorage.setText(storage + "");
		servertimeRecordEnable.setStorage_time(storage);
	}

	/**
	 * Does nothing while no server object is loaded; otherwise it expects weekNum to be 0 to 6 and
	 * the day to have at least four rules, since it reads rec_rule[0] to rec_rule[3].
	 */
	public void setAllModeDate(int weekNum) {
		if(servertimeRecordEnable != null) {
			currentWeek = weekNum;
			// task_schedule[weekNum] takes the element returned by getTime_record(), so later
			// toggle and picker edits change that object, not a separate copy.
			task_schedule[weekNum] = servertimeRecordEnable.getTime_record()[weekNum];
			//填充模式1
			if(task_schedule[weekNum].getRec_rule()[0].getEnable()==1) {
				OneChoseEnable = true;
				imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_on);
			}else {
				OneChoseEnable = false;
				imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_off);
			}
			// Stored times are seconds since midnight, turned into "HH:mm" by timeChange before
			// display.
			int startOneTime = task_schedule[weekNum].getRec_rule()[0].getStart_time();
			String startTimeOne = timeChange(startOneTime);
			txtDateOneChoseStart.setText(startTimeOne);
			int endOneTime = task_schedule[weekNum].getRec_rule()[0].getEnd_time();
			String endTimeOne = timeChange(endOneTime);
			txtDateOneChoseEnd.setText(endTimeOne);
			//填充模式2

			if(task_schedule[weekNum].getRec_rule()[1].getEnable() == 1) {
				TwoChoseEnable = true;
				imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_on);
			}else {
				TwoChoseEnable = false;
				imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_off);
			}
			int startTwoTime = task_schedule[weekNum].getRec_rule()[1].getStart_time();
			String startTimeTwo = timeChange(startTwoTime);
			txtDateTwoChoseStart.setText(startTimeTwo);
			int endTwoTime = task_schedule[weekNum].getRec_rule()[1].getEnd_time();
			String endTimeTwo = timeChange(endTwoTime);
			txtDateTwoChoseEnd.setText(endTimeTwo);
			//填充模式3
			if(task_schedule[weekNum].getRec_rule()[2].getEnable() == 1) {
				ThreeChoseEnable = true;
				imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_on);
			}else {
				ThreeChoseEnable = false;
				imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_off);
			}
			int startThreeTime = task_schedule[weekNum].getRec_rule()[2].getStart_time();
			String startTimeThree = timeChange(startThreeTime);
			txtDateThreeChoseStart.setText(startTimeThree);
			int endThreeTime = task_schedule[weekNum].getRec_rule()[2].getEnd_time();
			String endTimeThree = timeChange(endThreeTime);
			txtDateThreeChoseEnd.setText(endTimeThree);
			//填充模式4
			if(task_schedule[weekNum].getRec_rule()[3].getEnable() == 1) {
				FourChoseEnable = true;
				imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_on);
			}else {
				FourChoseEnable = false;
				imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_off);
			}
			int startFourTime = task_schedule[weekNum].getRec_rule()[3].getStart_time();
			String startTimeFour = timeChange(startFourTime);
			txtDateFourChoseStart.setText(startTimeFour);
			int endFourTime = task_schedule[weekNum].getRec_rule()[3].getEnd_time();
			String endTimeFour = timeChange(endFourTime);
			txDateFourChoseEnd.setText(endTimeFour);
		}
	}

	/**
	 * 	时间转换方法
	 * @param currentTime   时间段时间
	 * @return  时间点显示的时间
	 */
	public String timeChange(int currentTime) {
		// Turns seconds since midnight into "HH:mm". It adds the seconds to today's midnight and
		// reads the hour and minute back, e.g. 30600 gives 08:30 and 86399 gives 23:59. Hour,
		// minute, seconds and milliseconds of the current time are all cleared.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		// Midnight in milliseconds is taken down to seconds, the slot time is added, and the sum
		// is scaled back to milliseconds; a value of 86400 or more lands on the next day, so 86400
		// shows 00:00.
		long time = (calendar.getTimeInMillis()/1000+currentTime)*1000;
		calendar.setTimeInMillis(time);
		int TimeHourOne = calendar.get(Calendar.HOUR_OF_DAY);
		int TimeMinuteOne = calendar.get(Calendar.MINUTE);
		String strHour = TimeHourOne + "";
		String strMinute = TimeMinuteOne + "";
		// Single digits get a leading zero, so hour 7 and minute 5 give "07:05".
		if(TimeHourOne < 10) {
			strHour = "0" + strHour;
		} if(TimeMinuteOne < 10) {
			strMinute = "0" + strMinute;
		}
		String strTime = strHour + ":" + strMinute;
		return strTime;
	}
	
	 /**
     * 	设置模式时间段
     * @param date 根据不同的id填充不同的时间
     */
    public void setRecordModeDate(int fromDate, String date) {
    	// A null time is logged and ignored, leaving every field unchanged.
    	if(date == null) {
    		L.e("date == null");
    		return;
    	}
    	// Only the eight known codes change a field; -1 or any other value falls to default and
    	// nothing happens.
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
				txDateFourChoseEnd.setText(date);
				break;
			default:
				break;
		}
    }

	/**
	 *  根据不同点的timePicker
	 */
	private void showTimePicker() {
		// Builds a 24-hour TimePicker dialog preset to the current clock time, not to the slot's
		// stored time.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		View view = (LinearLayout) inflate(context,
				R.layout.include_remote_setting_record_mode_timer_picker, null);
		final TimePicker timePicker = (TimePicker) view
				.findViewById(R.id.time_picker);
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		builder.setView(view);
		builder.setTitle(getResources().getString(R.string.cloud_record_mode_chose_time) );
		/* 取得目前使用者选择的时间 */
		builder.setPositiveButton(getResources().getString(R.string.normal_sure),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						/** 使用者选择的时，分放入mHour、mMinute */
						int mHour = timePicker.getCurrentHour();
						int mMinute = timePicker.getCurrentMinute();
						String mmHour = timePicker.getCurrentHour().toString();
						String mmMinute = timePicker.getCurrentMinute().toString();
						if(mHour < 10) {
							mmHour = "0" + mHour;
						}if(mMinute < 10) {
							mmMinute = "0" + mMinute;
						}
						// Converts the pick back to seconds since midnight, e.g. 08:30 gives
						// 8*3600 + 30*60 = 30600, the same unit that timeChange reads.
						int secondTime = mHour * 3600 + mMinute * 60;
						String date = mmHour + ":" + mmMinute;
						// The text field is updated before the stored rule, using the same
						// fromDate code to pick both.
						setRecordModeDate(fromDate, date);
						// The slot is chosen by the code's tens digit and start or end by the
						// units digit; this needs currentWeek to be 0 to 6, so a day must have
						// been shown.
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
							default:
								break;
						}
						// Clearing the code after use means a later OK with no new field tap
						// changes nothing; the cancel button leaves the code in place, and the
						// next field tap overwrites it.
						fromDate = -1;
						dialog.cancel();
					}
				});
		/* 取消按钮 */
		builder.setNegativeButton(getResources().getString(R.string.normal_cancel),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		/* 显示dialog */
		builder.create().show();
	}

	@Override
	protected void initViews() {
	 	// Fills every view field from the inflated layout; addListener uses these fields, so it
	 	// only works after this has run.
	 	llRemoteSettingWeek = (LinearLayout) findViewById(R.id.ll_cloud_record_mode_configration_week);
	 	llRemoteSettingCopy = (LinearLayout) findViewById(R.id.ll_cloud_record_mode_configration_copy);
	 	llRemoteSettingStorageTime = (LinearLayout) findViewById(R.id.ll_cloud_record_mode_configration_storage_time);
		llRemoteSettingSave = (LinearLayout) findViewById(R.id.ll_cloud_record_mode_configration_save);

		imgbtnRemoteSettingWeek =(ImageButton) findViewById(R.id.imgbtn_cloud_record_mode_configration_week);
		imgbtnRemoteSettingCopy =(ImageButton) findViewById(R.id.imgbtn_cloud_record_mode_configration_copy);
		imgbtnRemoteSettingStorageTime =(ImageButton) findViewById(R.id.imgbtn_cloud_record_mode_configration_storage_time);

		txtRemoteSettingRecordModeCopyto = (TextView) findViewById(R.id.txt_cloud_record_mode_copyto);
		txtWeek = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_week);
		txtStorage = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_storage_time);
		txtDateOneChoseStart = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_date_one_chose_start);
		txtDateOneChoseEnd = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_date_one_chose_end);
		txtDateTwoChoseStart = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_date_two_chose_start);
		txtDateTwoChoseEnd = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_date_two_chose_end);
		txtDateThreeChoseStart = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_date_three_chose_start);
		txtDateThreeChoseEnd = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_date_three_chose_end);
		txtDateFourChoseStart = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_date_four_chose_start);
		txDateFourChoseEnd = (TextView) findViewById(R.id.txt_cloud_record_mode_configration_date_four_chose_end);

		imgbtnOneChoseEnable = (ImageButton) findViewById(R.id.imgbtn_cloud_record_mode_configration_date_one_chose_end_enable);
		imgbtnTwoChoseEnable = (ImageButton) findViewById(R.id.imgbtn_cloud_record_mode_configration_date_two_chose_end_enable);
		imgbtnThreeChoseEnable = (ImageButton) findViewById(R.id.imgbtn_cloud_record_mode_configration_date_three_chose_end_enable);
		imgbtnFourChoseEnable = (ImageButton) findViewById(R.id.imgbtn_cloud_record_mode_configration_date_four_chose_end_enable);
		imgRemoteSettingBack = (ImageView) findViewById(R.id.img_cloud_record_mode_configration_back);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
	}

	@Override
	protected void addListener() {
		// Every clickable view reports to this view, which routes the tap by id in
		// onClickListener.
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
		txDateFourChoseEnd.setOnClickListener(this);
		
		imgbtnOneChoseEnable.setOnClickListener(this);
		imgbtnTwoChoseEnable.setOnClickListener(this);
		imgbtnThreeChoseEnable.setOnClickListener(this);
		imgbtnFourChoseEnable.setOnClickListener(this);
		imgRemoteSettingBack.setOnClickListener(this);
	}
	
	@Override
	protected void onClickListener(View v) {
		// Delegate-bound ids are checked first, then the eight time fields, save, the four toggles
		// and back; an id not listed is ignored.
		int id = v.getId();
		if(id == R.id.ll_cloud_record_mode_configration_week
				|| id == R.id.imgbtn_cloud_record_mode_configration_week) {
			// Calls go through the delegate held by the base class and are skipped when it is null
			// or doesn't implement this interface.
			if(super.delegate instanceof MfrmCloudRecordModeConfigurationViewDalegate) {
				((MfrmCloudRecordModeConfigurationViewDalegate) super.delegate).onClickDateWeek();
			}
		} else if(id == R.id.ll_cloud_record_mode_configration_copy
				|| id == R.id.imgbtn_cloud_record_mode_configration_copy) {
			if(super.delegate instanceof MfrmCloudRecordModeConfigurationViewDalegate) {
				((MfrmCloudRecordModeConfigurationViewDalegate) super.delegate).onClickCopyTo();
			}
		} else if(id == R.id.ll_cloud_record_mode_configration_storage_time
				|| id == R.id.imgbtn_cloud_record_mode_configration_storage_time) {
			if(super.delegate instanceof MfrmCloudRecordModeConfigurationViewDalegate) {
				((MfrmCloudRecordModeConfigurationViewDalegate) super.delegate).onClickStorageTime();
			}
		} else if(id == R.id.txt_cloud_record_mode_configration_date_one_chose_start) {
			// The code is stored before the picker opens because the OK handler reads fromDate
			// only when it fires later.
			fromDate = ONE_START;
			showTimePicker();
		} else if(id == R.id.txt_cloud_record_mode_configration_date_one_chose_end) {
			fromDate = ONE_END;
			showTimePicker();
		} else if(id == R.id.txt_cloud_record_mode_configration_date_two_chose_start) {
			fromDate = TWO_START;
			showTimePicker();
		} else if(id == R.id.txt_cloud_record_mode_configration_date_two_chose_end) {
			fromDate = TWO_END;
			showTimePicker();
		} else if(id == R.id.txt_cloud_record_mode_configration_date_three_chose_start) {
			fromDate = THREE_START;
			showTimePicker();
		} else if(id == R.id.txt_cloud_record_mode_configration_date_three_chose_end) {
			fromDate = THREE_END;
			showTimePicker();
		} else if(id == R.id.txt_cloud_record_mode_configration_date_four_chose_start) {
			fromDate = FOUR_START;
			showTimePicker();
		} else if(id == R.id.txt_cloud_record_mode_configration_date_four_chose_end) {
			fromDate = FOUR_END;
			showTimePicker();
		} else if(id == R.id.ll_cloud_record_mode_configration_save) {
			//保存全部周次的时间点
			if(super.delegate instanceof MfrmCloudRecordModeConfigurationViewDalegate) {
				((MfrmCloudRecordModeConfigurationViewDalegate) super.delegate).onClickSave(servertimeRecordEnable);
			}
		} else if(id == R.id.imgbtn_cloud_record_mode_configration_date_one_chose_end_enable) {
			// Turning a slot off sets enable 0 and mode 0; turning it on sets enable 1 and mode 3;
			// the drawable and the flag are flipped together so the next tap goes the other way.
			if(OneChoseEnable) {
				imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_off);
				task_schedule[currentWeek].getRec_rule()[0].setEnable(0);
				task_schedule[currentWeek].getRec_rule()[0].setMode(0);
				OneChoseEnable = false;
			} else {
				imgbtnOneChoseEnable.setBackgroundResource(R.drawable.turn_on);
				task_schedule[currentWeek].getRec_rule()[0].setEnable(1);
				task_schedule[currentWeek].getRec_rule()[0].setMode(3);
				OneChoseEnable = true;
			}
		} else if(id == R.id.imgbtn_cloud_record_mode_configration_date_two_chose_end_enable) {
			// Same on/off rule as slot one, applied to rule index 1 of the day on screen.
			if(TwoChoseEnable) {
				imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_off);
				task_schedule[currentWeek].getRec_rule()[1].setEnable(0);
				task_schedule[currentWeek].getRec_rule()[1].setMode(0);
				TwoChoseEnable = false;
			} else {
				imgbtnTwoChoseEnable.setBackgroundResource(R.drawable.turn_on);
				task_schedule[currentWeek].getRec_rule()[1].setEnable(1);
				task_schedule[currentWeek].getRec_rule()[1].setMode(3);
				TwoChoseEnable = true;
			}
		} else if(id == R.id.imgbtn_cloud_record_mode_configration_date_three_chose_end_enable) {
			// Same on/off rule as slot one, applied to rule index 2 of the day on screen.
			if(ThreeChoseEnable) {
				imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_off);
				task_schedule[currentWeek].getRec_rule()[2].setEnable(0);
				task_schedule[currentWeek].getRec_rule()[2].setMode(0);
				ThreeChoseEnable = false;
			} else {
				imgbtnThreeChoseEnable.setBackgroundResource(R.drawable.turn_on);
				task_schedule[currentWeek].getRec_rule()[2].setEnable(1);
				task_schedule[currentWeek].getRec_rule()[2].setMode(3);
				ThreeChoseEnable = true;
			}
		} else if(id == R.id.imgbtn_cloud_record_mode_configration_date_four_chose_end_enable) {
			// Same on/off rule as slot one, applied to rule index 3 of the day on screen.
			if(FourChoseEnable) {
				imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_off);
				task_schedule[currentWeek].getRec_rule()[3].setEnable(0);
				task_schedule[currentWeek].getRec_rule()[3].setMode(0);
				FourChoseEnable = false;
			} else {
				imgbtnFourChoseEnable.setBackgroundResource(R.drawable.turn_on);
				task_schedule[currentWeek].getRec_rule()[3].setEnable(1);
				task_schedule[currentWeek].getRec_rule()[3].setMode(3);
				FourChoseEnable = true;
			}
		} else if(id == R.id.img_cloud_record_mode_configration_back) {
			// Back only tells the delegate; nothing is saved or reset here.
			if(super.delegate instanceof MfrmCloudRecordModeConfigurationViewDalegate) {
				((MfrmCloudRecordModeConfigurationViewDalegate) super.delegate).onClickBack();
			}
		}
	}

	/**
	 * Callbacks for the host: week, copy and storage taps ask it to pick a value and report back
	 * through setWeekTime, setCopyToNum or setStorageTime, and save passes the current server
	 * object.
	 */
	public interface MfrmCloudRecordModeConfigurationViewDalegate {
		public void onClickDateWeek();
		public void onClickCopyTo();
		public void onClickStorageTime();
		public void onClickSave(ServerTimeRecordEnable servertimeRecordEnable);
		public void onClickBack();
	}
}
