/*
 * Drops a popup menu of alarm categories below an anchor view and reports the chosen category as
 * an integer code to a MdlgAlarmSelectTypeViewDelegate. The constructor inflates the menu, builds
 * the PopupWindow and wires every item, so a caller uses setAlarmPopupWindowShow to choose the
 * visible items, then showPopupWindow and hidePopupWindow. Item codes equal the indices into the
 * Boolean array given to setAlarmPopupWindowShow: 0, 1, 2, 4 and 5, with no item for index 3.
 * Every dismissal, through hidePopupWindow or otherwise, reaches the delegate through
 * onClickTypeDissmiss.
 */
package com.mobile.scps.alarm;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mobile.scps.R;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;

public class MdlgAlarmSelectTypeView implements View.OnClickListener {
    private Context context;
    private PopupWindow alarmSelectTypePopupWindow;
    private LinearLayout alarmSelectTypeRl;
    private MdlgAlarmSelectTypeViewDelegate delegate;
    private TextView easy7Tv, faceTv, ylTv, carTv, personTv;
    private LinearLayout alertType;
    /**
     * Divider views between items; setDialogLines shows one fewer than the number of visible
     * items.
     */
    private View firstView, secondView, thirdView, fouthView;

    public interface MdlgAlarmSelectTypeViewDelegate {
        public void onClickTypeDissmiss();

        public void onClickTypeItem(int type);
    }

    public MdlgAlarmSelectTypeView(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        alarmSelectTypeRl = (LinearLayout) LayoutInflater.from(context)
                .inflate(R.layout.dlg_alarm_select_type_view, null);
        easy7Tv = (TextView) alarmSelectTypeRl.findViewById(R.id.tv_east7);
        faceTv = (TextView) alarmSelectTypeRl.findViewById(R.id.tv_face);
        ylTv = (TextView) alarmSelectTypeRl.findViewById(R.id.tv_yl);
        carTv = (TextView) alarmSelectTypeRl.findViewById(R.id.tv_car);
        personTv = (TextView) alarmSelectTypeRl.findViewById(R.id.tv_person);
        alertType = (LinearLayout) alarmSelectTypeRl.findViewById(R.id.alert_type_ll);
        firstView = (View) alarmSelectTypeRl.findViewById(R.id.tv_first);
        secondView = (View) alarmSelectTypeRl.findViewById(R.id.tv_second);
        thirdView = (View) alarmSelectTypeRl.findViewById(R.id.tv_third);
        fouthView = (View) alarmSelectTypeRl.findViewById(R.id.tv_fouth);
        alarmSelectTypePopupWindow = new PopupWindow(
                alarmSelectTypeRl);
        // A focusable popup takes input focus while it is shown.
        alarmSelectTypePopupWindow.setFocusable(true);
        alarmSelectTypePopupWindow.setOutsideTouchable(false);
        // A fully transparent background, so only the inflated layout is drawn.
        alarmSelectTypePopupWindow.setBackgroundDrawable(new ColorDrawable(0x0000));
        alarmSelectTypePopupWindow
                .setWidth(ScreenUtils.getScreenWidth(context));
        // Starting height of a quarter of the screen; setAlarmPopupWindowShow replaces it with a
        // height from the number of visible items.
        alarmSelectTypePopupWindow.setHeight(ScreenUtils.getScreenHeight(context)/4);
        alarmSelectTypePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (delegate != null)
                    delegate.onClickTypeDissmiss();
            }
        });
        setOnClick();
    }

    private void setOnClick() {
        easy7Tv.setOnClickListener(this);
        faceTv.setOnClickListener(this);
        ylTv.setOnClickListener(this);
        carTv.setOnClickListener(this);
        personTv.setOnClickListener(this);
    }

    /**
     * 将所有报警的项目区分显示规划出来
     *
     * @param alarms
     */
    public void setAlarmPopupWindowShow(Boolean[] alarms) {
        // The array needs at least six elements; index 3 is never read. Views are only switched to
        // VISIBLE here, never hidden. Example: true at indices 0, 2 and 5 gives count 3, so two
        // dividers show and the height becomes 150 dp.
        int count = 0;
        if (alarms[0]) {
            easy7Tv.setVisibility(View.VISIBLE);
            count++;
        }
        if (alarms[1]) {
            faceTv.setVisibility(View.VISIBLE);
            count++;
        }
        if (alarms[2]) {
            ylTv.setVisibility(View.VISIBLE);
            count++;
        }
        if (alarms[4]) {
            carTv.setVisibility(View.VISIBLE);
            count++;
        }
        if (alarms[5]) {
            personTv.setVisibility(View.VISIBLE);
            count++;
        }
        setDialogLines(count);
        // Each visible item is given 50 dp, converted to pixels for the window.
        alarmSelectTypePopupWindow.setHeight(DensityUtil.dip2px(context,count*50));
    }

    /**
     * Shows count minus one dividers, in order from the first; a count of 1 or anything outside 1
     * to 5 changes none.
     */
    private void setDialogLines(int count) {
        switch (count) {
            case 1:
                break;
            case 2:
                firstView.setVisibility(View.VISIBLE);
                break;
            case 3:
                firstView.setVisibility(View.VISIBLE);
                secondView.setVisibility(View.VISIBLE);
                break;
            case 4:
                firstView.setVisibility(View.VISIBLE);
                secondView.setVisibility(View.VISIBLE);
                thirdView.setVisibility(View.VISIBLE);
                break;
            case 5:
                firstView.setVisibility(View.VISIBLE);
                secondView.setVisibility(View.VISIBLE);
                thirdView.setVisibility(View.VISIBLE);
                fouthView.setVisibility(View.VISIBLE);
                break;
        }
    }

    public void setDelegate(MdlgAlarmSelectTypeViewDelegate delegate) {
        this.delegate = delegate;
    }

    public void showPopupWindow(View view) {
        // Opens directly under the anchor view, with no offset.
        alarmSelectTypePopupWindow.showAsDropDown(view, 0, 0);
    }

    public void hidePopupWindow() {
        if (alarmSelectTypePopupWindow.isShowing()) {
            alarmSelectTypePopupWindow.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        // Each code sent to the delegate is the same index that item reads in
        // setAlarmPopupWindowShow's array.
        switch (v.getId()) {
            case R.id.tv_east7:
                if (delegate != null)
                    delegate.onClickTypeItem(0);
                break;

            case R.id.tv_face:
                if (delegate != null)
                    delegate.onClickTypeItem(1);
                break;

            case R.id.tv_yl:
                if (delegate != null)
                    delegate.onClickTypeItem(2);
                break;

            case R.id.tv_car:
                if (delegate != null)
                    delegate.onClickTypeItem(4);
                break;

            case R.id.tv_person:
                if (delegate != null)
                    delegate.onClickTypeItem(5);
                break;
        }
    }
}
