/*
 * A selection view with five tappable rows used by the reserved-space picker; each row forwards a
 * tap to its own callback on the delegate. setInflate inflates the layout into this view,
 * initViews looks up the five rows, and addListener makes this view their click listener. Because
 * addListener uses the fields without null checks, initViews must run first. onClickListener
 * compares the clicked view's id against each row id and calls the matching method of the nested
 * interface, which the controller implements and turns into an activity result.
 */
package com.mobile.widget.yl.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.yl.R;

/**
 * @Description：存储管理--预留空间大小选择界面布局
 */
public class YL_MfrmSettingDiskReservedSpaceView extends BaseView {

    MfrmSettingDiskReservedPaceDalegate dalegate;
    private LinearLayout llSettingDiskReservedPaceOne;
    private LinearLayout llSettingDiskReservedPaceTwo;
    private LinearLayout llSettingDiskReservedPaceThree;
    private LinearLayout llSettingDiskReservedPaceFour;
    private LinearLayout llSettingDiskReservedPaceFive;

    public YL_MfrmSettingDiskReservedSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.yl_activity_setting_disk_reserved_space_view, this);
    }

    @Override
    protected void initViews() {
        // Each id must be present in the inflated layout; a missing one leaves its field null, and
        // addListener would then throw.
        llSettingDiskReservedPaceOne = (LinearLayout) findViewById(R.id.ll_setting_disk_reserved_pace_one);
        llSettingDiskReservedPaceTwo = (LinearLayout) findViewById(R.id.ll_setting_disk_reserved_pace_two);
        llSettingDiskReservedPaceThree = (LinearLayout) findViewById(R.id.ll_setting_disk_reserved_pace_three);
        llSettingDiskReservedPaceFour = (LinearLayout) findViewById(R.id.ll_setting_disk_reserved_pace_four);
        llSettingDiskReservedPaceFive = (LinearLayout) findViewById(R.id.ll_setting_disk_reserved_pace_five);
    }

    @Override
    protected void addListener() {
        llSettingDiskReservedPaceOne.setOnClickListener(this);
        llSettingDiskReservedPaceTwo.setOnClickListener(this);
        llSettingDiskReservedPaceThree.setOnClickListener(this);
        llSettingDiskReservedPaceFour.setOnClickListener(this);
        llSettingDiskReservedPaceFive.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Dispatch is by view id only; a click on any view outside the five rows matches no branch
        // and is ignored.
        int i = v.getId();
        if (i == R.id.ll_setting_disk_reserved_pace_one) {
            // This reads the delegate inherited from BaseView; a null delegate or one of another
            // type fails instanceof, so the tap is dropped rather than throwing.
            if (delegate instanceof MfrmSettingDiskReservedPaceDalegate) {
                ((MfrmSettingDiskReservedPaceDalegate) delegate).onClickDiskReservedPaceOne();
            }
        } else if (i == R.id.ll_setting_disk_reserved_pace_two) {
            if (delegate instanceof MfrmSettingDiskReservedPaceDalegate) {
                ((MfrmSettingDiskReservedPaceDalegate) delegate).onClickDiskReservedPaceTwo();
            }
        } else if (i == R.id.ll_setting_disk_reserved_pace_three) {
            if (delegate instanceof MfrmSettingDiskReservedPaceDalegate) {
                ((MfrmSettingDiskReservedPaceDalegate) delegate).onClickDiskReservedPaceThree();
            }
        } else if (i == R.id.ll_setting_disk_reserved_pace_four) {
            if (delegate instanceof MfrmSettingDiskReservedPaceDalegate) {
                ((MfrmSettingDiskReservedPaceDalegate) delegate).onClickDiskReservedPaceFour();
            }
        } else if (i == R.id.ll_setting_disk_reserved_pace_five) {
            if (delegate instanceof MfrmSettingDiskReservedPaceDalegate) {
                ((MfrmSettingDiskReservedPaceDalegate) delegate).onClickDiskReservedPaceFive();
            }
        }
    }

    /**
     * There is nothing to load: the view keeps no state beyond its rows, and the size each row
     * stands for is decided by the delegate.
     */
    @Override
    public void initData(Object... o) {

    }

    /**
     * One callback per row, in the same order as the layout ids; the implementer maps each
     * callback to its own size and result code.
     */
    public interface MfrmSettingDiskReservedPaceDalegate {
        void onClickDiskReservedPaceOne();

        void onClickDiskReservedPaceTwo();

        void onClickDiskReservedPaceThree();

        void onClickDiskReservedPaceFour();

        void onClickDiskReservedPaceFive();
    }
}
