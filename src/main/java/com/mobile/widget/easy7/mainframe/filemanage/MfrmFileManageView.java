/*
 * Shows the stored recorded files in an expandable list and lets the user filter, select,
 * invert-select and delete them. ListViewAdapter holds the file list and the selection. This view
 * refills the adapter either from BusinessController.getAllRecordFiles or from a list pushed in
 * through updateListData, then reopens the groups. Search text, senior-search criteria, file taps
 * and title-button taps reach the inherited delegate only when it implements
 * MfrmFileManageViewDelegate, so the owner runs the queries and hands results back through
 * updateListData. initViews must run before addListener, because the listeners are attached to
 * views looked up there.
 */
package com.mobile.widget.easy7.mainframe.filemanage;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

public class MfrmFileManageView extends BaseView implements ListViewAdapter.ListViewAdapterDelegate, MdlgSeniorSearch.MdlgSeniorSearchDelegate, AbsListView.OnScrollListener{

	private ExpandableListView exPandListView ;
	private ListViewAdapter expandListViewAdapter ;

	private ArrayList<ArrayList<RecodeFile[]>> expandData = new ArrayList<ArrayList<RecodeFile[]>>() ;

	private RelativeLayout filemanageRL ;
	private EditText searchEdt ;
	private ImageView selectAllImg ;
	private ImageView seletcInvertImg;
	protected ImageView showAllFileImg;
	private ImageView deleteSelectedImg ;
	protected Button seniotSearchBtn;
	private MdlgSeniorSearch dlgSeniorSearch ;

	private RelativeLayout relativeRL ;
	private ImageView clearAllImg ;

	/**
	 * The list last handed to the adapter; every refresh replaces this reference.
	 */
	private ArrayList<RecodeFile> recodeFiles ;
	private ImageView img_title_menu ;
	private ImageView backImg ;
	/**
	 * Stays null until initHostData receives a non-null list, and is passed unchanged to the
	 * senior-search popup.
	 */
	private List<Host> listHost ;
	private ArrayList<ArrayList<RecodeFile>> mArrayList = new ArrayList<ArrayList<RecodeFile>>() ;

	public MfrmFileManageView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}

	@Override
	protected void setInflate() {

		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.fragment_filemanage, this);

	}

	@Override
	protected void initViews() {
		//初始化expandlistView和标题数据
		exPandListView = (ExpandableListView) findViewById(R.id.listView) ;

		// The view registers itself as the adapter's delegate so that taps on a file arrive at
		// onClickRecodeFileDetails.
		expandListViewAdapter = new ListViewAdapter(context) ;
		expandListViewAdapter.setDelegate(this);
		recodeFiles = BusinessController.getInstance().getAllRecordFiles() ;

		expandListViewAdapter.update(recodeFiles);
		exPandListView.setAdapter(expandListViewAdapter);
		// openGroup is given the list view only after setAdapter, so it acts on the groups just
		// built from the loaded files.
		expandListViewAdapter.openGroup(exPandListView);

		filemanageRL = (RelativeLayout) findViewById(R.id.relative_filemanage_layout) ;

		searchEdt = (EditText) findViewById(R.id.edt_filemanage_search_input) ;
		selectAllImg = (ImageView) findViewById(R.id.img_filemanage_selected_all) ;
		seletcInvertImg = (ImageView) findViewById(R.id.img_filemanage_selected_invert) ;
		showAllFileImg = (ImageView) findViewById(R.id.img_filemanage_show_all);
		deleteSelectedImg = (ImageView) findViewById(R.id.img_filemanage_delete_file) ;
		seniotSearchBtn = (Button) findViewById(R.id.btn_filemanage_up_seach);
		relativeRL = (RelativeLayout) findViewById(R.id.rl_filemanage_search) ;
		clearAllImg = (ImageView) findViewById(R.id.img_filemanage_search_delete) ;
		// One popup instance is reused for every press of the senior-search button; its delegate
		// returns the chosen times and hosts to onClickSeniorSearch.
		dlgSeniorSearch = new MdlgSeniorSearch(context);
		dlgSeniorSearch.setDelegate(this);
		img_title_menu = (ImageView) findViewById(R.id.img_title_menu);
		backImg = (ImageView) findViewById(R.id.img_title_back);
		checkInput();  
	}


	private void checkInput() {
		// 设置监听
		searchEdt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if(s.length()>=0)
				{
					String searchStr = searchEdt.getText().toString().trim() ;
					if (searchStr != null && !searchStr.equals("")) {
						clearAllImg.setImageResource(R.drawable.img_filemanage_searchdelete);
					}else {
						clearAllImg.setImageResource(R.drawable.img_filemanage_searchclean);
					}
					
					OnChanageSearchFiles(searchStr) ;

				}
			}
		});

	}



	//保存主机列表，供高级搜索使用
	public void initHostData(List<Host> hosts) {
		// A null list is only logged, so any hosts saved earlier are kept.
		if (hosts ==null) {
			L.e("hosts == null");
		}else {

			listHost = hosts;
		}

	}

	/**
	 * Nothing is sent when the delegate does not implement MfrmFileManageViewDelegate.
	 */
	private void OnChanageSearchFiles(String searchStr )
	{
		if ( searchStr != null || !"".equals(searchStr) )
		{
			if ( delegate instanceof MfrmFileManageViewDelegate ) 
			{   //搜索内容为输入框中的内容
				((MfrmFileManageViewDelegate)delegate).onChanageSearchFiles(searchStr);
			}
		}
	}

	//关闭软键盘
	public void closeSoftKeyBoard()
	{
		// Uses the search field's window token to hide the keyboard. It is called before selection
		// actions, on taps on the background layout, and when the list starts a touch scroll.
		InputMethodManager  inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(searchEdt.getWindowToken(),0);
	}


	@Override
	protected void addListener() {
		// Every listed view routes its clicks to onClickListener on this view, and the list routes
		// scroll events to onScrollStateChanged.
		selectAllImg.setOnClickListener(this);
		seletcInvertImg.setOnClickListener(this);
		deleteSelectedImg.setOnClickListener(this);
		seniotSearchBtn.setOnClickListener(this);
		clearAllImg.setOnClickListener(this);
		filemanageRL.setOnClickListener(this);
		showAllFileImg.setOnClickListener(this);
		img_title_menu.setOnClickListener(this);
		exPandListView.setOnScrollListener(this);
		backImg.setOnClickListener(this);
	}


	/**
	 * Replaces the title menu button with a back arrow for this screen.
	 */
	public void setScpsTitleView()
	{
		img_title_menu.setVisibility(View.GONE);  
		backImg.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onClickListener(View v) {

		int id = v.getId();
		if (id == R.id.img_filemanage_selected_all) {        //全选按钮
			//全选函数实现
			closeSoftKeyBoard() ;
			selectAllView() ;
		} else if (id == R.id.img_filemanage_selected_invert) {   //反选按钮
			//反选函数实现
			closeSoftKeyBoard();
			selectInvertView() ;
		} else if (id == R.id.img_filemanage_delete_file) {  //删单选按钮
			closeSoftKeyBoard();
			// With at least one file selected, a confirm dialog deletes only on the positive
			// button; with none, an information dialog offers a single OK that just closes it.
			if (expandListViewAdapter.getSelectList().size()>0) {  //当选择的文件数大于0，执行文件删除操作
				AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
				alert.setTitle(getResources().getString(R.string.device_delete_dialog_title));//标题
				alert.setMessage(getResources().getString(R.string.remote_setting_network_configuration_delete_title));
				alert.setPositiveButton(getResources().getString(R.string.setting_gesture_password_sure), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {//确定
						// The selection is read again at the moment the user confirms.
						deleteItems(expandListViewAdapter.getSelectList()) ;
					}
				});
				alert.setNegativeButton(getResources().getString(R.string.setting_gesture_password_cancle), new DialogInterface.OnClickListener() {//取消

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				alert.show();
			}
			else {   //当选中文件数为0时，点击按钮直接点击确定退出对话框
				AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
				alert.setTitle(getResources().getString(R.string.device_delete_dialog_title)).setMessage(getResources().getString(R.string.remote_setting_network_configuration_select_file)).setPositiveButton(getResources().getString(R.string.setting_gesture_password_sure), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
			}

		} else if (id == R.id.btn_filemanage_up_seach) {  //高级按钮
			// The popup gets the full screen width and height and the host list, which is null if
			// initHostData never stored one.
			dlgSeniorSearch.showPopWindow(this, ScreenUtils.getScreenWidth(context), ScreenUtils.getScreenHeight(context), listHost);

		} else if (id == R.id.img_filemanage_search_delete) {  //清空目内容及图标按钮
			// Emptying the field fires the text watcher, which resets the icon and sends an empty
			// search to the delegate.
			searchEdt.setText("");
		} else if (id == R.id.relative_filemanage_layout) {
			closeSoftKeyBoard();
		} else if (id == R.id.img_filemanage_show_all) {   //显示文件列表按钮
			//显示所有的文件列表按钮
			searchEdt.setText("");
			clearAllImg.setImageResource(R.drawable.img_filemanage_searchclean);
			// Reloads every record directly; the earlier setText("") also sends an empty search
			// through the watcher.
			recodeFiles = BusinessController.getInstance().getAllRecordFiles() ;
			expandListViewAdapter.update(recodeFiles);
			expandListViewAdapter.notifyDataSetChanged();
			expandListViewAdapter.openGroup(exPandListView);
		} else if (id == R.id.img_title_menu) {
			if (delegate instanceof MfrmFileManageViewDelegate) {
				((MfrmFileManageViewDelegate)delegate).onClickMenu();
			}
		} else if (id == R.id.img_title_back) {
			if (delegate instanceof MfrmFileManageViewDelegate) {
				((MfrmFileManageViewDelegate)delegate).onClickMenu();
			} 
		}

	}

	//删除文件
	protected void deleteItems(List<RecodeFile> selectList) {
		// Each id string is parsed to an int and a nonzero return counts as failure. At the first
		// failure the loop logs the name and returns without refreshing, so files deleted before
		// it stay listed until the next refresh.
		for (int i = 0; i < selectList.size(); i++) {
			if (BusinessController.getInstance().deleteRecordFile(Integer.parseInt(selectList.get(i).getStrId()))!=0) {
				L.e("delete"+selectList.get(i).getStrFileName()+"fail");
			return ;
			}
			
		}
		//刷新文件列表人界面
		recodeFiles = BusinessController.getInstance().getAllRecordFiles() ;
		expandListViewAdapter.update(recodeFiles);
		expandListViewAdapter.notifyDataSetChanged();
		expandListViewAdapter.openGroup(exPandListView);
		searchEdt.setText("");

	}



	private void selectAllView() {

		expandListViewAdapter.setSelectAll(true);
		// notifyDataSetChanged makes the rows redraw with the new selection state.
		expandListViewAdapter.notifyDataSetChanged() ;
	}

	private void selectInvertView() {
		expandListViewAdapter.selectInvert() ;
		expandListViewAdapter.notifyDataSetChanged() ;
	}
	
	/**
	 * Lets the owner push filtered results, for example from a text or senior search, into the
	 * adapter and reopen its groups.
	 */
	public void updateListData(ArrayList<RecodeFile> recodeFiles2)
	{
		recodeFiles = recodeFiles2 ;
		expandListViewAdapter.update(recodeFiles);
		expandListViewAdapter.notifyDataSetChanged();
		expandListViewAdapter.openGroup(exPandListView);
	}

	@Override
	public void initData(Object... object) {
	}
	@Override
	public void onClickRecodeFileDetails(ArrayList<RecodeFile> recodeFiles, int position) {
		if (delegate instanceof MfrmFileManageViewDelegate) {
			((MfrmFileManageViewDelegate)delegate).onClickShowPic(recodeFiles, position);
		}
		
	}

	@Override
	public void onClickSeniorSearch(String startTime, String endTime, String[] host) {
		if (delegate instanceof MfrmFileManageViewDelegate) {
			((MfrmFileManageViewDelegate)delegate).onClickSeniorSearch(startTime, endTime, host);
		}
	}

	/**
	 * Lets the owner close the senior-search popup, for example once a search has been handled.
	 */
	public void dissPopUpWindow() {
		dlgSeniorSearch.dissPopupWindow();
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only the start of a finger-driven scroll hides the keyboard; flinging and idle states
		// are ignored.
		if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
			closeSoftKeyBoard();  //触摸listview的时候关闭键盘
		}
		
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	/**
	 * Implemented by the owner of this view, which handles searches, file display and title-button
	 * taps.
	 */
	public interface MfrmFileManageViewDelegate
	{
		public void onClickSeniorSearch(String startTime, String endTime, String[] host);
		public void onChanageSearchFiles(String searchStr);
		public void onClickShowPic(ArrayList<RecodeFile> recodeFiles, int position);
		public void onClickMenu();
	}

}
