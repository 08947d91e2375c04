/*
 * Runs a device search screen: a text box whose trimmed input goes to a delegate, a device list
 * with a breadcrumb trail of opened parent devices, and a long-press multi-select mode with
 * select-all and a play action. Text edits and clicks flow out through
 * PT_MfrmDeviceSearchViewDelegate callbacks. The host pushes rows back in through updataDatas,
 * addListData and updateList. The adapter's long-press flag is the shared state that decides
 * whether a tap opens a device or is ignored here. addListener relies on the child views that
 * setInflate looks up through initView, so those lookups must already have run.
 */
package com.mobile.widget.easy7.pt.device;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.po.PT_Device;
import com.mobile.widget.easy7.R;

import java.util.List;

public class PT_MfrmDeviceSearchView extends BaseView implements View.OnClickListener, AdapterView.OnItemClickListener,
		PT_ListViewAdapter.ListViewAdapterDelegate, CrumbsView.OnCrumbsViewChangeListener , AbsListView.OnScrollListener {

	/**
	 * Breadcrumb trail whose entries each carry a PT_Device; it is cleared on every text change,
	 * so each new query starts from the top level.
	 */
	private CrumbsView crumbsDeviceList;

	private ImageView backImageView;
	// 搜索框
	private EditText searchEditText;
	private ImageView deleteEditImg;
	private TextView noDataTextView;
	// 设备列表数据
	private PT_ListViewAdapter listViewAdapter;
	private ListView deviceListView;
	public CircleProgressBarView circleProgressBarView;
	/**
	 * Selection header and play bar, made visible only while long-press selection mode is on.
	 */
	private RelativeLayout titleRL, bottomRL;

	/**
	 * Resolves to the same view as bottomRL, just as imgPlay and txtPlay resolve to the same views
	 * as bottomImageView and bottomTextView, so a change made through either name affects one
	 * view.
	 */
	private RelativeLayout rlPlayBottom;
	private ImageView imgPlay;
	private TextView txtPlay;
	private Button searchSelectCancel, searchSelectAll;
	private TextView searchTitleTxt;
	private ImageView bottomImageView;
	private TextView bottomTextView;

	/**
	 * Mirrors the select-all button: true means every row was selected and the button now offers
	 * to clear them.
	 */
	private boolean isCheckAll;
	private CrumbsView.OnCrumbsViewChangeListener onCrumbsViewChangeListener;

	public PT_MfrmDeviceSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflates into this view itself, then looks up the children so later listener setup finds
		// them.
		view = inflater.inflate(R.layout.activity_pt_device_search_view, this);
		initView();
	}

	@Override
	protected void initViews() {

	}

	@Override
	protected void addListener() {
		backImageView.setOnClickListener(this);
		deleteEditImg.setOnClickListener(this);
		deviceListView.setOnItemClickListener(this);
		rlPlayBottom.setOnClickListener(this);
		imgPlay.setOnClickListener(this);
		txtPlay.setOnClickListener(this);
		searchSelectCancel.setOnClickListener(this);
		searchSelectAll.setOnClickListener(this);

		checkInput();
		crumbsDeviceList.setOnCrumbsViewChangeListener(this);
		deviceListView.setOnScrollListener(this);
	}

	@Override
	public void initData(Object... datas) {

	}

	public void initFavorateView() {
		bottomTextView.setText(context.getText(R.string.pt_device_list_sure));
	}

	private void initView() {
		backImageView = (ImageView) findViewById(R.id.img_pt_search_back);
		searchEditText = (EditText) findViewById(R.id.edt_pt_search_input);
		deleteEditImg = (ImageView) findViewById(R.id.img_pt_search_delete);
		listViewAdapter = new PT_ListViewAdapter(context);
		listViewAdapter.setDelegate(this);
		deviceListView = (ListView) findViewById(R.id.list_pt_search_device);
		// No adapter is attached at first; updataDatas attaches it on the first non-empty result,
		// and clearList detaches it again to show an empty list.
		deviceListView.setAdapter(null);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
		titleRL = (RelativeLayout) findViewById(R.id.rl_pt_search_long_press);
		bottomRL = (RelativeLayout) findViewById(R.id.rl_pt_device_video_bottom);
		rlPlayBottom = (RelativeLayout) findViewById(R.id.rl_pt_device_video_bottom);
		imgPlay = (ImageView) findViewById(R.id.img_pt_device_video_play);
		txtPlay = (TextView) findViewById(R.id.txt_pt_device_video_play);
		searchSelectCancel = (Button) findViewById(R.id.img_pt_search_select_cancel);
		searchSelectAll = (Button) findViewById(R.id.img_pt_search_select_all);
		searchTitleTxt = (TextView) findViewById(R.id.txt_pt_search_select);
		bottomImageView = (ImageView) findViewById(R.id.img_pt_device_video_play);
		bottomTextView = (TextView) findViewById(R.id.txt_pt_device_video_play);
		crumbsDeviceList = (CrumbsView) findViewById(R.id.crumbs_device_list);
		noDataTextView = (TextView) findViewById(R.id.txt_pt_search_null);
	}

	public void setOnCrumbsViewChangeListener(CrumbsView.OnCrumbsViewChangeListener onCrumbsViewChangeListener) {
		this.onCrumbsViewChangeListener = onCrumbsViewChangeListener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Hides the keyboard as soon as the user starts dragging the list.
		if(SCROLL_STATE_TOUCH_SCROLL == scrollState){
			closeSoft();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

	}

	private void checkInput() {
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// This check holds for any text, so every edit reaches the delete-icon update and
				// the delegate.
				if (s.length() >= 0) {
					// Trimmed text is used, so input of only spaces hides the delete icon and is
					// forwarded as an empty string.
					String searchStr = searchEditText.getText().toString().trim();
					if (null != searchStr && !searchStr.equals("")) {
						deleteEditImg.setVisibility(View.VISIBLE);
					} else {
						deleteEditImg.setVisibility(View.INVISIBLE);
					}
					onTextChange(searchStr);
				}
			}
		});
	}

	public void clearList() {
		crumbsDeviceList.clear();
		deviceListView.setAdapter(null);
	}

	private void onTextChange(String searchStr) {
		crumbsDeviceList.clear();
		if ((null != searchStr || !"".equals(searchStr)) && delegate instanceof PT_MfrmDeviceSearchViewDelegate) {
			((PT_MfrmDeviceSearchViewDelegate) delegate).onTextChange(searchStr);
		}
	}

	@Override
	protected void onClickListener(View v) {
		int id = v.getId();
		if (id == R.id.img_pt_search_back) {
			((PT_MfrmDeviceSearchViewDelegate) delegate).OnClickBack();
		}else if(id == R.id.img_pt_search_delete){
			// Setting empty text fires the watcher, which hides this icon and sends "" to the
			// delegate.
			searchEditText.setText("");
		}else if(id == R.id.img_pt_search_select_cancel){
			cancelLongClick();
		}else if(id == R.id.img_pt_search_select_all){
			// Flips the flag and button label first, then applies the new state to every row.
			isCheckAll(!isCheckAll);
			listViewAdapter.selectAll(isCheckAll);
		}else if( id == R.id.rl_pt_device_video_bottom || id == R.id.img_pt_device_video_play || R.id.txt_pt_device_video_play == id ){
			List<PT_Device> selectList = listViewAdapter.getAllSelectItemList();
			if(null != selectList && selectList.size() >= 1){
				((PT_MfrmDeviceSearchViewDelegate)delegate).onClickPlay(selectList);
			}
		}
	}
	
	public void cancelLongClick(){
		// Leaves selection mode by clearing the flag and every selection, hiding header and play
		// bar, then redrawing the rows.
		listViewAdapter.setIsLongPress(false);
		listViewAdapter.selectAll(false);
		titleRL.setVisibility(View.GONE);
		bottomRL.setVisibility(View.GONE);
		listViewAdapter.notifyDataSetChanged();
	}

	public void updataDatas(List<PT_Device> datas) {
		// A null or empty result clears the breadcrumbs and detaches the adapter, so no stale rows
		// remain.
		if (null != datas && datas.size() != 0) {
			List<PT_Device> list = PT_DeviceFormatUtils.sortListByName(datas);
			listViewAdapter.update(list);
			// The adapter is attached once; later results only notify it of the change.
			if (deviceListView.getAdapter() == null) {
				deviceListView.setAdapter(listViewAdapter);
			} else {
				listViewAdapter.notifyDataSetChanged();
			}
		} else {
			clearList();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		onClickItem(position);
	}

	@Override
	public void setTitleText(int count) {
		// Builds the header from a prefix resource, the count and a suffix resource; for a count
		// of 3 it is prefix + "3" + suffix.
		searchTitleTxt.setText(context.getResources().getString(R.string.pt_device_selected)+count+context.getResources().getString(R.string.pt_device_selected_devices));
	}

	@Override
	public boolean isCheckOpen() {
		return listViewAdapter.getIsLongPress();
	}

	@Override
	public void isCheckAll(boolean flag) {
		isCheckAll = flag;
		if(isCheckAll){
			searchSelectAll.setText(R.string.pt_device_list_checknone);
		}else{
			searchSelectAll.setText(R.string.pt_device_list_checkall);
		}
	}

	@Override
	public void onLongClcik(int position) {
		// Only the first long press enters selection mode; a long press while already in it
		// changes nothing.
		if (!listViewAdapter.getIsLongPress()) {
			titleRL.setVisibility(View.VISIBLE);
			titleRL.bringToFront();
			bottomRL.setVisibility(View.VISIBLE);
			listViewAdapter.setIsLongPress(true);
			// The pressed row becomes the first selection, and the header shows the adapter's
			// selected count right away.
			listViewAdapter.setdataisSelect(position, true);
			listViewAdapter.notifyDataSetChanged();
			isHasSelected(true);
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
			int count = listViewAdapter.getSelectedItem();
			searchTitleTxt.setText(context.getResources().getString(R.string.pt_device_selected)+count+context.getResources().getString(R.string.pt_device_selected_devices));
		}
	}

	@Override
	public void isHasSelected(boolean flag) {
		// True gives the selected-all icon with black text; false gives the unselected icon with
		// the selected-text color.
		if(flag){
			bottomImageView.setImageResource(R.drawable.img_filemanage_selectall_normal);
			bottomTextView.setTextColor(context.getResources().getColor(R.color.black));
		}else{
			bottomImageView.setImageResource(R.drawable.img_filemanage_fileunselecte);
			bottomTextView.setTextColor(context.getResources().getColor(R.color.selectedtext_color));
		}
	}

	@Override
	public void onBackTo(CrumbsView.Holder oldHolder, CrumbsView.Holder newHolder) {
		// Restores the list in case a no-data message was showing for the deeper level.
		hideTextOnScreen();
		if (delegate instanceof PT_MfrmDeviceSearchViewDelegate) {
			((PT_MfrmDeviceSearchViewDelegate) delegate).onBackTo((PT_Device) newHolder.getObject());
		}
		deviceListView.setSelection(0);
	}

	public void addListData(PT_Device device, List<PT_Device> devices) {
		// Both arguments are required; if either is null neither the trail nor the rows change.
		if (null != device && devices != null) {
			// Pushes the opened device as a crumb using its id and caption, then shows its
			// children scrolled to the top.
			CrumbsView.Holder holder = new CrumbsView.Holder();
			holder.setId(device.getObjId());
			holder.setName(device.getCaption());
			holder.setObject(device);
			crumbsDeviceList.addItem(holder);
			listViewAdapter.update(devices);
			listViewAdapter.notifyDataSetChanged();
			deviceListView.setSelection(0);
		}
	}

	/**
	 * Unlike updataDatas, this does not sort, does not touch the breadcrumbs and does not attach
	 * the adapter; an empty list still replaces the rows.
	 */
	public void updateList(List<PT_Device> devices) {
		if (null != devices) {
			listViewAdapter.update(devices);
			listViewAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Swaps the list for a message view; hideTextOnScreen reverses the swap.
	 */
	public void setTextOnScreen(String str) {
		deviceListView.setVisibility(View.GONE);
		noDataTextView.setVisibility(View.VISIBLE);
		noDataTextView.setText(str);
		noDataTextView.bringToFront();
	}

	public void hideTextOnScreen() {
		noDataTextView.setVisibility(View.GONE);
		deviceListView.setVisibility(View.VISIBLE);
	}

	/**
	 * Steps the breadcrumb trail back one level and returns whatever CrumbsView.backItem reports.
	 */
	public boolean onClickBack() {
		return crumbsDeviceList.backItem();
	}

	@Override
	public void onClickItem(int position) {
		// In selection mode plain taps are ignored here; otherwise the tapped device goes to the
		// delegate and the keyboard closes.
		if (!listViewAdapter.getIsLongPress()) {
			PT_Device pt_Device = (PT_Device) listViewAdapter.getItem(position);
			((PT_MfrmDeviceSearchViewDelegate) delegate).onListItemClick(pt_Device);
			closeSoft();
		}
	}
	
	public void closeSoft(){
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), 0);
	}

	/**
	 * Callbacks the host implements for leaving the screen, opening a device, searching, returning
	 * to a crumb level and playing the selected devices.
	 */
	public static interface PT_MfrmDeviceSearchViewDelegate {
		void OnClickBack();

		void onListItemClick(PT_Device device);

		void onTextChange(String searchStr);

		void onBackTo(PT_Device deviceNodeId);

		void onClickPlay(List<PT_Device> selectList);
	}

}
