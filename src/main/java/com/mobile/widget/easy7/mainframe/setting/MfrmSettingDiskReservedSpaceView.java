/*
 * A compound view with five rows, one per reserved-space option, that forwards a tap on a row to
 * the matching method of the delegate interface declared at its end. setInflate attaches the
 * layout under this view, initViews looks up the five rows, and addListener points each row's
 * clicks at this view so onClickListener receives them. The steps depend on that order: the
 * lookups read the inflated layout, and the listeners need the rows found.
 * MfrmSettingDiskReservedSpaceController implements the interface and turns each call into a
 * result.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;

// 可用磁盘预留空间view
public class MfrmSettingDiskReservedSpaceView extends BaseView {

    MfrmSettingDiskReservedPaceDalegate dalegate;

    private LinearLayout llSettingDiskReservedPaceOne, llSettingDiskReservedPaceTwo, llSettingDiskReservedPaceThree, llSettingDiskReservedPaceFour,
            llSettingDiskReservedPaceFive;


    public MfrmSettingDiskReservedSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as the root adds the rows as its children, which is what
        // findViewById in initViews depends on.
        view = inflater.inflate(R.layout.activity_setting_disk_reserved_space_view, this);
    }

    @Override
    protected void initViews() {
        llSettingDiskReservedPaceOne = (LinearLayout) findViewById(R.id.ll_setting_disk_reserved_pace_one);
        llSettingDiskReservedPaceTwo = (LinearLayout) findViewById(R.id.ll_setting_disk_reserved_pace_two);
        llSettingDiskReservedPaceThree = (LinearLayout) findViewById(R.id.ll_setting_disk_reserved_pace_three);
        llSettingDiskReservedPaceFour = (LinearLayout) findViewById(R.id.ll_setting_disk_reserved_pace_four);
        llSettingDiskReservedPaceFive = (LinearLayout) findViewById(R.id.ll_setting_disk_reserved_pace_five);
    }

    @Override
    protected void addListener() {
        // With this view as the listener, every row click lands in onClickListener, which tells
        // the rows apart by id.
        llSettingDiskReservedPaceOne.setOnClickListener(this);
        llSettingDiskReservedPaceTwo.setOnClickListener(this);
        llSettingDiskReservedPaceThree.setOnClickListener(this);
        llSettingDiskReservedPaceFour.setOnClickListener(this);
        llSettingDiskReservedPaceFive.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Row ids are compared in turn, and an id matching none of the five rows does nothing.
        int id = v.getId();
        if (id == R.id.ll_setting_disk_reserved_pace_one) {
            // 50M
            if (delegate instanceof MfrmSettingDiskReservedPaceDalegate) {
                ((MfrmSettingDiskReservedPaceDalegate) delegate).onClickDiskReservedPaceOne();
            }
        } else if (id == R.id.ll_setting_disk_reserved_pace_two) {
            // 100M
            if (delegate instanceof MfrmSettingDiskReservedPaceDalegate) {
                ((MfrmSettingDiskReservedPaceDalegate) delegate).onClickDiskReservedPaceTwo();
            }
        } else if (id == R.id.ll_setting_disk_reserved_pace_three) {
            // 200M
            if (delegate instanceof MfrmSettingDiskReservedPaceDalegate) {
                ((MfrmSettingDiskReservedPaceDalegate) delegate).onClickDiskReservedPaceThree();
            }
        } else if (id == R.id.ll_setting_disk_reserved_pace_four) {
            // 500M
            if (delegate instanceof MfrmSettingDiskReservedPaceDalegate) {
                ((MfrmSettingDiskReservedPaceDalegate) delegate).onClickDiskReservedPaceFour();
            }
        } else if (id == R.id.ll_setting_disk_reserved_pace_five) {
            // 1024M
            if (delegate instanceof MfrmSettingDiskReservedPaceDalegate) {
                ((MfrmSettingDiskReservedPaceDalegate) delegate).onClickDiskReservedPaceFive();
            }
        }
    }

    /**
     * Nothing is loaded here: the options are fixed in the layout, and the controller supplies the
     * value for each.
     */
    @Override
    public void initData(Object... args) {

    }

    /**
     * One through Five map to 50, 100, 200, 500 and 1024 in the controller's handlers.
     */
    public interface MfrmSettingDiskReservedPaceDalegate {

        // 点击50M
        public void onClickDiskReservedPaceOne();

        // 点击100M
        public void onClickDiskReservedPaceTwo();

        // 点击200M
        public void onClickDiskReservedPaceThree();

        // 点击500M
        public void onClickDiskReservedPaceFour();

        // 点击1024M
        public void onClickDiskReservedPaceFive();
    }

}
