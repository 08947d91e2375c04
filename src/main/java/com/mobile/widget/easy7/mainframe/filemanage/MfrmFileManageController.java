/*
 * Fragment controller for the recorded file list: it inflates the PT file view, loads all hosts
 * into it and answers the view's callbacks. Text searches and advanced searches query
 * BusinessController and push the returned list back to the view. Tapping a picture opens
 * MfrmShowImageController, and the list it returns replaces the current one. A frame delegate,
 * when set, handles the title's left icon.
 */
package com.mobile.widget.easy7.mainframe.filemanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.common.vo.Host;
import com.mobile.common.vo.RecodeFile;
import com.mobile.support.common.base.BaseFragmentController;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.mainframe.filemanage.MfrmFileManageView.MfrmFileManageViewDelegate;
import com.mobile.widget.easy7.pt.filemanage.PT_MfrmFileManageView;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
	 * @Title: MfrmFileManageController.java 
	 * @Package com.mobile.widget.easy7.mainframe.filemanage 
	 * @ClassName: MfrmFileManageController 
	 */
	
public class MfrmFileManageController extends BaseFragmentController implements MfrmFileManageViewDelegate
{
	
	/**
	 * Same object as ptfileManageView, held through the base view type for the calls the two
	 * share.
	 */
	private MfrmFileManageView fileManageView;
	private PT_MfrmFileManageView ptfileManageView;
	
	private List<Host> listHost;
	/**
	 * Last list pushed to the view. It is replaced by each search and by the image viewer's
	 * result.
	 */
	private ArrayList<RecodeFile> recodeFiles;
	
	private FileManagerFrameDelegate frameDelegate;
	/**
	 * Request code that links onClickShowPic to its branch in onActivityResult.
	 */
	private static final int INTENT_TO_SHOW_IMAGE = 1;
	
	/**
	 * When isFromScps is true this needs onCreateViewFunc to have run first, since fileManageView
	 * is assigned there.
	 */
	public void setFrameDelegate(FileManagerFrameDelegate frameDelegate ,boolean isFromScps){
		this.frameDelegate = frameDelegate;
		if(isFromScps){
			fileManageView.setScpsTitleView();
		}
	}
	
	/**
	 * Inflates the layout without a parent, hides the advanced search on the PT view and fills its
	 * host list from BusinessController.
	 */
	@Override
	protected View onCreateViewFunc(LayoutInflater inflater
			, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_pt_filemanage_controller, null);
		//add for PT
		ptfileManageView = (PT_MfrmFileManageView) view.findViewById(R.id.mainframe_filemanage_ptfilemanageview);
		ptfileManageView.setDelegate(this);
		ptfileManageView.hideAdvancedSearch();
		
		fileManageView = ptfileManageView;
		
		
		listHost = BusinessController.getInstance().getAllHosts();
		
		fileManageView.initHostData(listHost);
		return view;
	}
	
	private void initData()
	{
		recodeFiles = BusinessController.getInstance().getAllRecordFiles();
		if(fileManageView!=null)
			fileManageView.updateListData(recodeFiles);
	}
	
	@Override
	protected void getBundleData()
	{
	}
	
	@Override
	public void onSliding()
	{
		super.onSliding();
		// Closes the soft keyboard when the fragment is slid, if the view exists.
		if(fileManageView!=null)
			fileManageView.closeSoftKeyBoard();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
	}
	
	@Override
	public void MessageNotify(int msg, String itemName, int nMsgLen, int wParam)
	{
	}
	
	/**
	 * Passes the whole list with the tapped index and a tag of 1. The result comes back in
	 * onActivityResult under INTENT_TO_SHOW_IMAGE.
	 */
	@Override
	public void onClickShowPic(ArrayList<RecodeFile> list, int position)
	{
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("list", list);
		bundle.putInt("index", position);
		bundle.putInt("tag", 1);
		intent.putExtras(bundle);
		intent.setClass(context, MfrmShowImageController.class);
		startActivityForResult(intent, INTENT_TO_SHOW_IMAGE);
		
	}
	
	/**
	 * An empty string restores the full list, and any other text runs an ordinary search. A null
	 * result is only logged, and the view keeps its old list.
	 */
	@Override
	public void onChanageSearchFiles(String str)
	{
		if("".equals(str))
		{
			recodeFiles = BusinessController.getInstance().getAllRecordFiles();
		}
		else
		{
			recodeFiles =BusinessController.getInstance().getOrdinarySearchRecordFiles(str);
		}
		if(recodeFiles==null)
		{
			L.e("recodeFiles == null");
		}
		else
		{
			if(recodeFiles!=null)
				fileManageView.updateListData(recodeFiles);
		}
	}
	
	/**
	 * Checks run in order: a start later than the end shows a time error, and an empty host array
	 * asks for a device. Only after both pass does it query, close the popup and show the result,
	 * so on either error the popup stays open.
	 */
	@Override
	public void onClickSeniorSearch(String startTime, String endTime,
			String[] host)
	{
		fileManageView.closeSoftKeyBoard();
		if (getCurrentTime(startTime, endTime)){
			T.showShort(context, getResources().getString(R.string.filemanage_time_error));
		}
		else{
			if(host==null || host.length==0)
			{
				T.showShort(context, getResources().getString(R.string.filemanage_select_device_please));
			}
			else
			{
				recodeFiles = BusinessController.getInstance()
						.getSeniorSearch(startTime, endTime, host);
				fileManageView.dissPopUpWindow();
				if(recodeFiles==null)
				{
					L.e("recodeFiles == null");
				}
				else
				{
					if(recodeFiles!=null)
						fileManageView.updateListData(recodeFiles);
				}
			}
		}
	}
	
	@Override
	public void onClickMenu() {
		if(frameDelegate != null) {
			fileManageView.closeSoftKeyBoard();
			frameDelegate.onClickTitleLeftIcon();
		}
	}
	
	
	//比较时间大小。
	private boolean getCurrentTime(String startTime, String endTime)
	{
		 // Returns true only when the start parses to a later instant than the end. If either
		 // string fails to parse, the trace is printed and it returns false, so the search goes
		 // ahead.
		 SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
		 Calendar c = Calendar.getInstance();
		 try
		 {
			Date d1 = sdf.parse(startTime);
			Date d2 = sdf.parse(endTime);
			  if(d1.getTime()> d2.getTime())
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
	
	/**
	 * For the image viewer's request code, a non-null "RecodeFiles" extra replaces the current
	 * list and is shown if the view exists.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
			case INTENT_TO_SHOW_IMAGE:
				if(data.getSerializableExtra("RecodeFiles") != null)
				{
					recodeFiles = (ArrayList<RecodeFile>) data.getSerializableExtra("RecodeFiles");
					if(fileManageView != null)
						fileManageView.updateListData(recodeFiles);
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	public interface FileManagerFrameDelegate {
		public void onClickTitleLeftIcon();
	}
	
	/**
	 * Forwards straight to the PT view, so it needs onCreateViewFunc to have run first.
	 */
	public void changeRedPointState(boolean isShow) {
		ptfileManageView.changeRedPointState(isShow);
	}

	
	
}
