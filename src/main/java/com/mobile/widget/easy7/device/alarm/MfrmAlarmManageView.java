/*
 * Shows the alarm list in a pull-to-refresh ListView and forwards user actions to a
 * MfrmAlarmManageViewDelegate held in the inherited delegate field. setInflate, initViews and
 * addListener build the layout, look up the widgets and wire them, so addListener relies on the
 * fields that initViews has set. alarmList is the shared cache: updateList replaces it, addList
 * appends pages to it, and the delete, select-all and item-click handlers read items and selection
 * flags from it. Pulling down asks the delegate for a fresh list, and stopping the scroll on the
 * last row asks it for the next page.
 */
package com.mobile.widget.easy7.device.alarm;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mobile.common.po.Alarm;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;

import java.util.ArrayList;
import java.util.List;

/***
 * 报警管理_视图
 *
 */
public class MfrmAlarmManageView extends BaseView implements SwipeRefreshLayout.OnRefreshListener,
	AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener, AlarmManageAdapter.AlarmManagerAdapterDelegate,
		AbsListView.OnScrollListener {
	/** 删除报警 */
	protected ImageButton titleDeleteImg;
	/** 全选 */
	protected ImageButton titleSginImg;
	protected List<Alarm> alarmList; // 列表展示报警信息缓存
	private ListView listView; // 警报信息
	protected LinearLayout alarmReadLayout; //标记全部已读
	/** 报警适配器*/
	protected AlarmManageAdapter alarmManageAdapter;
	/** 下拉刷新*/
	private SwipeRefreshLayout alarmSwiperLayout;
	/**
	 * Direction of the next select-all press: false means the press marks every row selected, true
	 * means it clears them; addList resets it to false.
	 */
	private boolean isAllSign = false;
	/** 报警管理菜单按钮*/
	private ImageView img_title_menu;


	public MfrmAlarmManageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.activity_alarm_view, this);
	}

	@Override
	public void initData(Object... objects) {

	}

	/**
	 * 初始化信息
	 */
	@Override
	protected void initViews() {
		// Starts empty so the click handlers can loop over alarmList before any data arrives.
		alarmList = new ArrayList<>();
		titleDeleteImg = (ImageButton) findViewById(R.id.img_title_delete);
		titleSginImg = (ImageButton) findViewById(R.id.img_title_sgin);
		listView = (ListView) findViewById(R.id.alarmList);
		alarmReadLayout = (LinearLayout) findViewById(R.id.layout_alarm_read);
		alarmSwiperLayout = (SwipeRefreshLayout) findViewById(R.id.alarm_swipre_layout);
		alarmSwiperLayout.setColorSchemeColors(context.getResources().getColor(R.color.alarm_changefirstColor),
				context.getResources().getColor(R.color.alarm_changesecondColor),
				context.getResources().getColor(R.color.alarm_changethirdColor),
				context.getResources().getColor(R.color.alarm_changeFourColor));
		alarmManageAdapter = new AlarmManageAdapter(context);
		listView.setAdapter(alarmManageAdapter);
		img_title_menu = (ImageView) findViewById(R.id.img_title_menu);

	}

	@Override
	protected void addListener() {
		alarmSwiperLayout.setOnRefreshListener(this);
		titleDeleteImg.setOnClickListener(this);
		titleSginImg.setOnClickListener(this);
		alarmReadLayout.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		alarmManageAdapter.setDelegate(this);
		listView.setOnScrollListener(this);
		img_title_menu.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View v) {
		int id = v.getId();
		// Collects the string ids of rows whose isSelect flag is 1. With none selected a hint is
		// shown and nothing is sent; otherwise the ids reach the delegate only after the user
		// confirms. idList is final because the dialog listener reads it later, when the button is
		// pressed.
		if (id == R.id.img_title_delete) {
					//删除报警
					final List<String> idList = new ArrayList<>();
					for(int i = 0;i<alarmList.size();i++){
						if(alarmList.get(i).getIsSelect() == 1){
							idList.add(alarmList.get(i).getStrId());
						}
					}

					if(idList == null || idList.size() < 1){
						T.showShort(context, R.string.device_alarm_delete_plz_select);
						return;
					}

					// 弹出删除确认框
					AlertDialog.Builder builder = new AlertDialog.Builder(context);
					builder.setMessage(context.getResources().getString(R.string.device_alarm_delete_notice));
					builder.setPositiveButton(context.getResources().getString(R.string.normal_sure), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogInterface, int i) {
							if (delegate instanceof MfrmAlarmManageViewDelegate) {
								((MfrmAlarmManageViewDelegate)delegate).onClickDelete(idList.toArray(new String[]{}));
							}
						}
					});
					// A null listener makes Cancel simply close the dialog.
					builder.setNegativeButton(context.getResources().getString(R.string.normal_cancel), null);
					builder.show();
		} else if (id == R.id.img_title_sgin) {

					// With an empty adapter the same hint is shown and isAllSign stays unchanged.
					if(alarmManageAdapter.getCount()<1){
						T.showShort(context, R.string.device_alarm_delete_plz_select);
						return;
					}

					// Example: with isAllSign false and three rows, each row gets isSelect 1 and
					// the flag becomes true; a second press sets all three back to 0 and the flag
					// to false.
					for(int i = 0;i<alarmList.size();i++) {
						signItem(i,alarmList.get(i).getId(),!isAllSign);
					}

					isAllSign = !isAllSign;
					// Rows are redrawn so the changed selection flags become visible.
					alarmManageAdapter.notifyDataSetChanged();
		} else if (id == R.id.layout_alarm_read) {
					//标记全部已读
					List<String> idStrList = new ArrayList<>();
					for(int i = 0;i<alarmList.size();i++){
						idStrList.add(alarmList.get(i).getStrId());
					}

					if (delegate instanceof MfrmAlarmManageViewDelegate) {
						((MfrmAlarmManageViewDelegate)delegate).onClickAllMarkRead();
					}

		} else if (id == R.id.img_title_menu) {
				if (delegate instanceof MfrmAlarmManageViewDelegate) {
					((MfrmAlarmManageViewDelegate)delegate).onClickMenu();
				}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
		// Ignores positions that no longer match the cached list, such as a tap that lands after
		// the list shrank.
		if(position >= 0 && position < alarmList.size()) {
			if (delegate instanceof MfrmAlarmManageViewDelegate) {
				((MfrmAlarmManageViewDelegate)delegate).onClickAlarmDetall(alarmList.get(position),position);
			}
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int position, long l) {
		// Returning true consumes the long press, so the same touch does not also fire
		// onItemClick.
		return true;
	}

	/**
	 * 报警管理视图代理
	 *
	 */
	public interface MfrmAlarmManageViewDelegate{
		/** 删除报警条目*/
		public void onClickDelete(String[] strId);
		/** 标记单条报警条目为已读*/
		public void onClickMarkRead(String strId);
		/** 标记全部报警条目为已读*/
		public void onClickAllMarkRead();
		/** 点击报警信息，跳转至报警详细页面*/
		public void onClickAlarmDetall(Alarm alarm,int position);
		/** 长点击报警信息，弹出选择列表*/
		public void onLongClickAlarmItem(String strId);
		/** 上拉刷新事件*/
		public void onMoveUpRefresh();
		/** 下拉刷新事件*/
		public void onMoveDownRefresh();
		/** 报警管理菜单*/
		public void onClickMenu();
	}

	@Override
	public void onRefresh() {
		if (delegate instanceof MfrmAlarmManageViewDelegate) {
			((MfrmAlarmManageViewDelegate)delegate).onMoveDownRefresh();
		}
	}

	/**
	 * 设置代理对象
	 */
	public void setDelegate(MfrmAlarmManageViewDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * 设置刷新状态
	 *
	 * @param b 正在加载 or 停止刷新
	 */
	public void setRefreshStatus(boolean b) {
		// The null check lets callers set the state before initViews has found the layout.
		if (alarmSwiperLayout != null) alarmSwiperLayout.setRefreshing(b);
	}

	/**
	 * 更新报警列表
	 *
	 * @param platformAlarms 告警列表
	 */
	public void updateList(List<Alarm> platformAlarms) {
		// The cache now refers to the caller's list object itself, so later addList calls append
		// to that same list. The spinner is stopped because a new list ends a pull-down refresh.
		this.alarmList = platformAlarms;
		alarmManageAdapter.setData(platformAlarms);
		alarmManageAdapter.notifyDataSetChanged();
		alarmSwiperLayout.setRefreshing(false);
	}

	/**
	 * 在控件最后添加更多数据项
	 *
	 * @param platformAlarms 报警列表
	 */
	public void addList(List<Alarm> platformAlarms) {
		// Pages are appended to both the cache and the adapter to keep positions aligned.
		// isAllSign is reset so that the next select-all press also selects the new rows.
		this.alarmList.addAll(platformAlarms);
		alarmManageAdapter.addData(platformAlarms);
		alarmManageAdapter.notifyDataSetChanged();
		alarmSwiperLayout.setRefreshing(false);
		isAllSign = false;
	}

	@Override
	public void signItem(int position, String strId, boolean val) {
		// Positions at or past the end are ignored; val true stores 1 and false stores 0, the
		// value the delete handler tests for.
		if(alarmList != null && position < alarmList.size()) {
			alarmList.get(position).setIsSelect(val ? 1 : 0);
		}
	}

	/**
	 * 返回界面控件容纳报警条数
	 *
	 * @return 容纳报警条数
	 */
	public int getListSize() {return alarmManageAdapter.getCount(); }

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// Loads the next page only once scrolling stops. Example: with 20 rows, stopping with last
		// visible position 19 calls onMoveUpRefresh, and it fires again on every stop at the
		// bottom.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			/**当滚到最后一行且停止滚动时，执行刷新*/
			if (absListView.getLastVisiblePosition() == (absListView.getCount() - 1)) {
				if (delegate instanceof MfrmAlarmManageViewDelegate) {
					((MfrmAlarmManageViewDelegate)delegate).onMoveUpRefresh();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView absListView, int i, int i2, int i3) {

	}

	public List<Alarm> getAlarmList(){return  alarmList;}

	public void  refreshListItem(Alarm alarm){
		// Redraws every row, so changes made to Alarm objects already in the list become visible.
		alarmManageAdapter.notifyDataSetChanged();
	}
}
