/*
 * Adapts the inherited alarm list screen for the PT build. It hides the delete, mark-read and
 * read-bar controls and adds a time-range filter. initPtView must run before any click arrives,
 * because it finds the filter buttons, registers this view as their click listener and creates the
 * filter popup with this view as its delegate. A confirmed range is checked here and passed on to
 * the delegate only if the start is not after the end. Clearing the filter is also passed to the
 * delegate, while clearList empties the list on screen.
 */
package com.mobile.widget.easy7.pt.alarm;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.view.PT_MdlgFilterAlarmByTimeView;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.device.alarm.MfrmAlarmManageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * PT设备告警管理 view
 *
 */
public class PT_MfrmAlarmManageView extends MfrmAlarmManageView
        implements PT_MdlgFilterAlarmByTimeView.PT_MdlgFilterAlarmByTimeViewDelegate
{
    private ImageView img_title_pt_filter;                                          //筛选列表报警信息按钮
    private PT_MdlgFilterAlarmByTimeView pt_MdlgFilterAlarmByTimeView;              //筛选报警信息弹窗
    private ImageView img_title_pt_filterclear;                                     //清除筛选报警信息按钮

    private RelativeLayout relativeLayout_widget;


    public TextView alarmStartTime;

    public TextView alarmEndTime;

    public PT_MfrmAlarmManageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void initPtView()
    {
        titleDeleteImg.setVisibility(GONE);                             //"删除"按钮不显示
        titleSginImg.setVisibility(GONE);                               //标记成已读按钮不显示
        alarmReadLayout.setVisibility(GONE);                            //已读栏不显示

        relativeLayout_widget = (RelativeLayout) findViewById(R.id.relativeLayout_widget);
        // The cast means relativeLayout_widget must sit inside a RelativeLayout parent. The 50 dp
        // top margin is converted to pixels through DensityUtil.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) relativeLayout_widget.getLayoutParams();
        params.setMargins(0, DensityUtil.dip2px(context, 50), 0, 0);
        relativeLayout_widget.setLayoutParams(params);

        img_title_pt_filter = (ImageView) findViewById(R.id.img_title_pt_filter);
        img_title_pt_filter.setVisibility(VISIBLE);

        img_title_pt_filterclear = (ImageView) findViewById(R.id.img_title_pt_filterclear);
        img_title_pt_filterclear.setVisibility(VISIBLE);


        img_title_pt_filter.setOnClickListener(this);
        img_title_pt_filterclear.setOnClickListener(this);

        // The popup is created once and reused by every later show and dismiss call. Its confirm
        // button reports back to onClickFilterConfirm.
        pt_MdlgFilterAlarmByTimeView = new PT_MdlgFilterAlarmByTimeView(context);
        pt_MdlgFilterAlarmByTimeView.setDelegate(this);

    }

    /**
     * 关闭弹窗
     */
    public void dissPopUpWindow()
    {
        pt_MdlgFilterAlarmByTimeView.dissPopupWindow();
    }


    @Override
    protected void onClickListener(View v)
    {

        // The base handler sees every click first. Only the two filter ids get extra handling
        // afterwards.
        super.onClickListener(v);

        int id = v.getId();
        if (id == R.id.img_title_pt_filter)//筛选列表报警信息按钮
        {
            // The popup is given the full screen width and height from ScreenUtils.
            pt_MdlgFilterAlarmByTimeView.showPopWindow(this, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context));
        }
        else if (id == R.id.img_title_pt_filterclear)//清除筛选报警信息按钮
        {
            ((PT_MfrmAlarmManageViewDelegate) delegate).onClickFilterClear();
        }
    }

    /**
     * 校验时间区间
     *
     * @return true 起始时间大于结束时间
     */
    private boolean checkTimeRange(String strStartTime, String strEndTime)
    {
        // Both strings must match the yyyy-MM-dd HH:mm:ss pattern. A start one second after the
        // end returns true, and equal times return false. If either string fails to parse, the
        // stack trace is printed and false is returned, so the range is accepted.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
        Calendar calendar = Calendar.getInstance();
        try
        {
            Date startTime = df.parse(strStartTime);
            Date endTime = df.parse(strEndTime);

            if (startTime.getTime() > endTime.getTime())
            {
                return true;
            }

        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onClickFilterConfirm(String strStartTime, String strEndTime)
    {
        // A start after the end shows a short error toast and stops. Equal start and end times
        // pass through.
        if (checkTimeRange(strStartTime, strEndTime))
        {
            T.showShort(context, getResources().getString(R.string.pt_alarmmanage_filterdlg_selecttime_error));
            return;
        }

        // A delegate that does not implement the PT interface gets no callback here.
        if (delegate instanceof PT_MfrmAlarmManageViewDelegate)
        {
            ((PT_MfrmAlarmManageViewDelegate) delegate).onClickFilterConfirm(strStartTime, strEndTime);
        }
    }

    public void clearList()
    {

        // With a null alarmList the adapter is still handed null and refreshed.
        if (alarmList != null)
        {
            alarmList.clear();
        }

        alarmManageAdapter.setData(alarmList);
        alarmManageAdapter.notifyDataSetChanged();
    }


    /**
     * Empty, so red-point state changes have no visible effect on this screen.
     */
    public void changeRedPointState(boolean state) {

    }

    /**
     * The filter-clear branch casts delegate to this type without a check, so the owner assigned
     * as delegate must implement it for that button to work.
     */
    public interface PT_MfrmAlarmManageViewDelegate
    {
        /**
         * 清除筛选条件按钮被点击 回调
         */
        void onClickFilterClear();

        /**
         * 筛选框 确定按钮点击回调
         */
        void onClickFilterConfirm(String strStartTime, String strEndTime);
    }
}
