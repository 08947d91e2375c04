/*
 * Builds the pass-record search form and result list, and forwards user actions to a delegate. The
 * time fields default to today's midnight through now and are changed through a TimeSelector. The
 * road and plate clear buttons are shown only while their field has content. The search button
 * passes both times and the trimmed plate text to the delegate, which does the validation and the
 * querying. The list shows the records the delegate pushes in through setRecords, and asks for the
 * next page when scrolling stops on the last row.
 */
package com.mobile.widget.yl.crossrecord;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.scps.util.TimeSelector;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.yl.R;
import com.mobile.widget.yl.entity.CrossRecord;
import com.mobile.widget.yl.util.YL_Values;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 过车记录查询界面：开始/结束时间、路口、车牌号码，查询结果列表（滑到底部加载下一页）。
 */
public class YL_MfrmCrossRecordView extends BaseView implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private TextView startTimeTxt;
    private TextView endTimeTxt;
    private TextView roadTxt;
    private RelativeLayout cleanRoadRl;
    private EditText plateNumEdt;
    private RelativeLayout cleanPlateNumRl;
    private Button searchBtn;
    private ListView recordList;
    private YL_CrossRecordListAdapter adapter;
    private TimeSelector timeSelector;

    public YL_MfrmCrossRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflates the layout with this view as its parent, so the child views are found directly
        // through findViewById.
        view = LayoutInflater.from(context).inflate(R.layout.yl_fragment_crossrecord_view, this);
    }

    @Override
    protected void initViews() {
        startTimeTxt = (TextView) findViewById(R.id.text_fragment_crossrecord_starttime);
        endTimeTxt = (TextView) findViewById(R.id.text_fragment_crossrecord_endtime);
        roadTxt = (TextView) findViewById(R.id.text_fragment_crossrecord_road);
        cleanRoadRl = (RelativeLayout) findViewById(R.id.rl_clean_crossroad);
        plateNumEdt = (EditText) findViewById(R.id.text_fragment_crossrecord_plateNum);
        cleanPlateNumRl = (RelativeLayout) findViewById(R.id.rl_clean_plateNum);
        searchBtn = (Button) findViewById(R.id.imgbtn_fragment_crossrecord_search);
        recordList = (ListView) findViewById(R.id.list_fragment_crossrecord);
        // The adapter starts empty; rows arrive later through setRecords.
        adapter = new YL_CrossRecordListAdapter(context);
        recordList.setAdapter(adapter);
        // 默认查询当天0点到现在
        SimpleDateFormat format = new SimpleDateFormat(YL_Values.FORMAT_DATE);
        Calendar calendar = Calendar.getInstance();
        endTimeTxt.setText(format.format(calendar.getTime()));
        String now = endTimeTxt.getText().toString();
        // Keeps the first 11 characters, the date and the following space of a yyyy-MM-dd HH:mm
        // value, and appends 00:00, so the start is midnight of the same day as the end.
        startTimeTxt.setText(now.substring(0, 11) + "00:00");
        timeSelector = new TimeSelector(context, null, "1980-01-01 00:00", now);
    }

    @Override
    protected void addListener() {
        startTimeTxt.setOnClickListener(this);
        endTimeTxt.setOnClickListener(this);
        roadTxt.setOnClickListener(this);
        cleanRoadRl.setOnClickListener(this);
        cleanPlateNumRl.setOnClickListener(this);
        searchBtn.setOnClickListener(this);
        recordList.setOnItemClickListener(this);
        recordList.setOnScrollListener(this);
        plateNumEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The plate clear button appears only while there is text; clearing the field
                // through it runs this watcher again and hides the button.
                cleanPlateNumRl.setVisibility(s.length() > 0 ? VISIBLE : GONE);
            }
        });
    }

    @Override
    public void initData(Object... objs) {
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.text_fragment_crossrecord_starttime) {
            timeSelector.show(startTimeTxt);
        } else if (id == R.id.text_fragment_crossrecord_endtime) {
            timeSelector.show(endTimeTxt);
        } else if (id == R.id.rl_clean_plateNum) {
            plateNumEdt.setText("");
        } else if (!(delegate instanceof YL_MfrmCrossRecordViewDelegate)) {
            return;
        } else if (id == R.id.text_fragment_crossrecord_road) {
            ((YL_MfrmCrossRecordViewDelegate) delegate).onClickSelectRoad();
        } else if (id == R.id.rl_clean_crossroad) {
            // Clears the caption and hides the clear button first, then tells the delegate to drop
            // the road code, so the view and the controller agree.
            setRoad(null);
            ((YL_MfrmCrossRecordViewDelegate) delegate).onClickCleanRoad();
        } else if (id == R.id.imgbtn_fragment_crossrecord_search) {
            ((YL_MfrmCrossRecordViewDelegate) delegate).onClickSearch(startTimeTxt.getText().toString(),
                    endTimeTxt.getText().toString(), plateNumEdt.getText().toString().trim());
        }
    }

    /** 显示所选路口（多个以逗号分隔），null 清空 */
    public void setRoad(String caption) {
        roadTxt.setText(caption);
        // A null or empty caption hides the clear button; any other text shows it.
        cleanRoadRl.setVisibility(caption == null || "".equals(caption) ? GONE : VISIBLE);
    }

    public void setRecords(List<CrossRecord> records) {
        // The adapter receives the controller's accumulated list, and the notify call redraws the
        // rows after each page.
        adapter.setRecords(records);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (delegate instanceof YL_MfrmCrossRecordViewDelegate) {
            ((YL_MfrmCrossRecordViewDelegate) delegate).onClickRecord((CrossRecord) adapter.getItem(position));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires when scrolling comes to rest with the last row visible. With 20 rows, last visible
        // position 19 equals count - 1. An empty list never fires. Repeated calls at the bottom
        // are filtered by the delegate's own paging state.
        if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0 && view.getLastVisiblePosition() == view.getCount() - 1
                && delegate instanceof YL_MfrmCrossRecordViewDelegate) {
            ((YL_MfrmCrossRecordViewDelegate) delegate).onLoadMore();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    /**
     * Implemented by the controller; every callback here is made from onClickListener, onItemClick
     * or onScrollStateChanged.
     */
    public interface YL_MfrmCrossRecordViewDelegate {
        void onClickSelectRoad();

        void onClickCleanRoad();

        void onClickSearch(String startTime, String endTime, String plateNum);

        void onClickRecord(CrossRecord record);

        void onLoadMore();
    }
}
