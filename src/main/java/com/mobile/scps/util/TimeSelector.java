package com.mobile.scps.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dialog for picking a date and time between a start and an end time; the pick is written as
 * "yyyy-MM-dd HH:mm" into the TextView given to show() and handed to the ResultHandler if any.
 */
public class TimeSelector {

	public static final String FORMAT = "yyyy-MM-dd HH:mm";

	public interface ResultHandler {
		void handle(String time);
	}

	private final Context context;
	private final ResultHandler handler;
	private final Calendar start;
	private final Calendar end;

	/** start and end as "yyyy-MM-dd HH:mm" or "yyyy-MM-dd HH:mm:ss". */
	public TimeSelector(Context context, ResultHandler handler, String startDate, String endDate) {
		this.context = context;
		this.handler = handler;
		this.start = parse(startDate);
		this.end = parse(endDate);
	}

	static Calendar parse(String text) {
		Calendar c = Calendar.getInstance();
		// Fewer than 16 characters, or a parse failure, leaves the current time. Anything after
		// the minutes, such as seconds, is dropped.
		if (text != null && text.length() >= 16) {
			try {
				c.setTime(new SimpleDateFormat(FORMAT, Locale.US).parse(text.substring(0, 16)));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return c;
	}

	/** Opens the picker at the target's current time (or the end time) and fills the target on confirm. */
	public void show(final TextView target) {
		Calendar current = parse(target.getText().toString());
		// Text outside start..end opens the picker at the end time instead.
		if (current.before(start) || current.after(end)) {
			current = (Calendar) end.clone();
		}
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(context);
		datePicker.setMinDate(start.getTimeInMillis() - 60000);
		datePicker.setMaxDate(end.getTimeInMillis());
		datePicker.updateDate(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
		final TimePicker timePicker = new TimePicker(context);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(current.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(current.get(Calendar.MINUTE));
		layout.addView(datePicker);
		layout.addView(timePicker);
		new AlertDialog.Builder(context).setView(layout)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The pickers limit only the date, not the hour and minute, so the result
						// is clamped to start..end below.
						Calendar c = Calendar.getInstance();
						c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
						if (c.after(end)) {
							c = (Calendar) end.clone();
						} else if (c.before(start)) {
							c = (Calendar) start.clone();
						}
						// Written in the same format that parse reads, so the text can later be
						// fed back into show().
						String time = new SimpleDateFormat(FORMAT, Locale.US).format(c.getTime());
						target.setText(time);
						if (handler != null) {
							handler.handle(time);
						}
					}
				}).show();
	}
}
