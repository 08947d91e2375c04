/*
 * Builds a bottom pop-up with two groups of wheels: start year, month and day at indices 0 to 2,
 * and end year, month and day at 3 to 5. Year and month wheels report changes to this object,
 * which refills that group's day wheel so it holds exactly the days of the chosen month. Confirm
 * reads both groups and passes the start day from midnight and the end day up to its last second
 * to the delegate. Nothing happens on confirm when no delegate is set.
 */
package com.mobile.support.common.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.mobile.support.common.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Pop-up for filtering by date: start and end year/month/day wheels; confirm hands
 * "yyyy-MM-dd 00:00:00" and "yyyy-MM-dd 23:59:59" to the delegate.
 */
public class PT_MdlgFilterAlarmByTimeView implements SeniorSearchDateWheelView.OnWheelChangedListener,
		View.OnClickListener {

	/**
	 * Number of selectable years, ending at the current year; the year wheels start on the last
	 * entry.
	 */
	private static final int YEARS = 20;
	private final Context context;
	private final View view;
	private PopupWindow popupWindow;
	private PT_MdlgFilterAlarmByTimeViewDelegate delegate;
	private final String[] years = new String[YEARS];
	private final String[] months = new String[12];
	/**
	 * updateDays, date and onChanged address these wheels as a group offset, 0 or 3, plus 0 for
	 * year, 1 for month and 2 for day.
	 */
	private final SeniorSearchDateWheelView[] wheels = new SeniorSearchDateWheelView[6];

	public interface PT_MdlgFilterAlarmByTimeViewDelegate {
		void onClickFilterConfirm(String startTime, String endTime);
	}

	public PT_MdlgFilterAlarmByTimeView(Context context) {
		this.context = context;
		view = LayoutInflater.from(context).inflate(R.layout.dlg_filter_alarm_view, null);
		int[] ids = {R.id.wheelview_senior_filter_settime_year_start, R.id.wheelview_senior_filter_settime_month_start,
				R.id.wheelview_senior_filter_settime_day_start, R.id.wheelview_senior_filter_settime_year_end,
				R.id.wheelview_senior_filter_settime_month_end, R.id.wheelview_senior_filter_settime_day_end};
		Calendar now = Calendar.getInstance();
		// With twenty years the first entry is the current year minus 19, so years[19] is the
		// current year.
		int firstYear = now.get(Calendar.YEAR) - YEARS + 1;
		for (int i = 0; i < YEARS; i++) {
			years[i] = String.valueOf(firstYear + i);
		}
		for (int i = 0; i < 12; i++) {
			months[i] = String.format(Locale.US, "%02d", i + 1);
		}
		for (int i = 0; i < 6; i++) {
			wheels[i] = (SeniorSearchDateWheelView) view.findViewById(ids[i]);
		}
		// Listeners are attached only after the initial positions are set, so setup does not fire
		// updateDays. updateDays must run after the month is positioned because it reads the year
		// and month wheels.
		for (int i = 0; i < 6; i += 3) {
			wheels[i].setViewAdapter(wheels[i].new ArrayWheelAdapter<String>(context, years));
			wheels[i].setCurrentItem(YEARS - 1);
			wheels[i + 1].setViewAdapter(wheels[i + 1].new ArrayWheelAdapter<String>(context, months));
			wheels[i + 1].setCurrentItem(now.get(Calendar.MONTH));
			updateDays(i);
			wheels[i + 2].setCurrentItem(now.get(Calendar.DAY_OF_MONTH) - 1);
			wheels[i].addChangingListener(this);
			wheels[i + 1].addChangingListener(this);
		}
		view.findViewById(R.id.tv_filter_confirm).setOnClickListener(this);
	}

	public void setDelegate(PT_MdlgFilterAlarmByTimeViewDelegate delegate) {
		this.delegate = delegate;
	}

	/** Shows the pop-up over the bottom of parent. */
	public void showPopWindow(View parent, int width, int height) {
		if (popupWindow == null) {
			// The window is created once, with the size from the first call, and later calls
			// ignore new sizes; only half the given height is used.
			popupWindow = new PopupWindow(view, width, height / 2, true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
			popupWindow.setOutsideTouchable(true);
		}
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	public void dissPopupWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/** Refills the day wheel of the start (0) or end (3) group for its year and month. */
	private void updateDays(int group) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// The month wheel index is zero-based like Calendar months, and clear() drops the current
		// time so only the year, the month and day 1 count.
		c.set(Integer.parseInt(years[wheels[group].getCurrentItem()]), wheels[group + 1].getCurrentItem(), 1);
		String[] days = new String[c.getActualMaximum(Calendar.DAY_OF_MONTH)];
		for (int i = 0; i < days.length; i++) {
			days[i] = String.format(Locale.US, "%02d", i + 1);
		}
		// Keeps the chosen day where it still exists. If index 30 (the 31st) was chosen and the
		// month becomes a 29-day February, index 28, the 29th, is kept.
		int day = Math.min(wheels[group + 2].getCurrentItem(), days.length - 1);
		wheels[group + 2].setViewAdapter(wheels[group + 2].new ArrayWheelAdapter<String>(context, days));
		wheels[group + 2].setCurrentItem(day);
	}

	private String date(int group) {
		// Joins the group's wheels as yyyy-MM-dd. The day index is zero-based, so index 4 gives
		// 05.
		return years[wheels[group].getCurrentItem()] + "-" + months[wheels[group + 1].getCurrentItem()] + "-"
				+ String.format(Locale.US, "%02d", wheels[group + 2].getCurrentItem() + 1);
	}

	@Override
	public void onChanged(SeniorSearchDateWheelView wheel, int oldValue, int newValue) {
		// Only the year and month wheels have this listener, so any wheel outside the start pair
		// belongs to the end group.
		updateDays(wheel == wheels[0] || wheel == wheels[1] ? 0 : 3);
	}

	@Override
	public void onClick(View v) {
		if (delegate != null) {
			delegate.onClickFilterConfirm(date(0) + " 00:00:00", date(3) + " 23:59:59");
		}
	}
}
