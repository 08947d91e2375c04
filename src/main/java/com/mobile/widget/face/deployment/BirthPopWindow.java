/*
 * Popup with three NumberPickers for a birth date: years run from 1900 to the current year, months
 * from 1 to 12, and the day range follows the chosen year and month. The caller can preset a date
 * with updateBirth; pressing confirm hands {year, month, day} to the delegate and closes the
 * popup.
 */
package com.mobile.widget.face.deployment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.mobile.widget.face.R;

import java.util.Calendar;

/**
 * Year / month / day picker for the birth date of a control target.
 */
public class BirthPopWindow extends PopupWindow implements View.OnClickListener {

    private NumberPicker yearPicker, monthPicker, dayPicker;
    private BirthPopWindowDelegate delegate;

    public BirthPopWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popview_deployment_birth, null);
        yearPicker = (NumberPicker) view.findViewById(R.id.birthWheelView1);
        monthPicker = (NumberPicker) view.findViewById(R.id.birthWheelView2);
        dayPicker = (NumberPicker) view.findViewById(R.id.birthWheelView3);
        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR));
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        dayPicker.setMinValue(1);
        // Only year and month changes rebuild the day range; changing the day itself never affects
        // it.
        NumberPicker.OnValueChangeListener fixDays = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        yearPicker.setOnValueChangedListener(fixDays);
        monthPicker.setOnValueChangedListener(fixDays);
        view.findViewById(R.id.birthWheelConfirm).setOnClickListener(this);
        setContentView(view);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
    }

    public void setDelegate(BirthPopWindowDelegate delegate) {
        this.delegate = delegate;
    }

    /** times = {year, month (1-12), day}. */
    public void updateBirth(int[] times) {
        yearPicker.setValue(times[0]);
        monthPicker.setValue(times[1]);
        // Year and month go in first, and the day range is refreshed before the day is set, so a
        // preset such as 31 is not clamped to a stale maximum.
        updateDays();
        dayPicker.setValue(times[2]);
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the minus one; day 1 is fixed so the month never
        // rolls over.
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        // February 2000 gives 29 and February 2001 gives 28; NumberPicker pulls a selected day
        // above the new maximum down to it.
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void onClick(View v) {
        if (delegate != null) {
            delegate.onClickSure(new int[]{yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue()});
        }
        // The popup closes on confirm even when no delegate is set.
        dismiss();
    }

    public interface BirthPopWindowDelegate {
        void onClickSure(int[] times);
    }
}
