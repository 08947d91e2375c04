/*
 * Groups a list of RecodeFile records by their start-date string and shows them in an
 * ExpandableListView, one group per date, with each child row holding one or two files side by
 * side. update() rebuilds the nested data through transForData, which pairs files within each date
 * and sorts the groups latest date first, and the getGroupView/getChildView methods render that
 * structure. Clicks on select boxes flip the selection flags held on the RecodeFile objects and
 * then call notifyDataSetChanged so row and header icons are redrawn. Detail clicks flatten the
 * groups back into one list with transForBackData, which also writes each file's flat index into
 * it, and hand that list and index to the delegate.
 */
package com.mobile.widget.easy7.mainframe.filemanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.common.vo.RecodeFile;
import com.mobile.widget.easy7.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ListViewAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener,View.OnClickListener
{
	/**
	 * Outer list is one entry per start date, inner list is one entry per row, and each array
	 * holds one or two files. It starts empty, so the counts are zero before update() runs.
	 */
	private ArrayList<ArrayList<RecodeFile[]>> data = new ArrayList<>();
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * File type value treated as a picture; any other type gets the video overlay.
	 */
	private final int PIC = 1;
	/**
	 * Time of the last accepted detail click, shared by both thumbnail columns for the 500 ms
	 * debounce in onClick.
	 */
	private long mill = 0;
	private ListViewAdapterDelegate delegate;

	public ListViewAdapter(Context context)
	{
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
	}

	public void setDelegate(ListViewAdapterDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * Within a date, files keep their input order and are paired left to right. For example, three
	 * files on one date give rows [f0,f1] and [f2]. A null input list yields an empty result.
	 */
	private ArrayList<ArrayList<RecodeFile[]>> transForData(List<RecodeFile> recodeFileList) {
		ArrayList<ArrayList<RecodeFile[]>> returnData = new ArrayList<>();
		if(recodeFileList!=null) {
			Map<String, List<RecodeFile>> midMap = new HashMap<>();
			for (RecodeFile recodeFile : recodeFileList) {
				if (midMap.get(recodeFile.getStrStartDate()) == null) {
					ArrayList<RecodeFile> recodeFiles1 = new ArrayList<>();
					midMap.put(recodeFile.getStrStartDate(), recodeFiles1);
				}
				midMap.get(recodeFile.getStrStartDate()).add(recodeFile);
			}

			for(String key : midMap.keySet()) {
				List<RecodeFile> recodeFiles = midMap.get(key);
				ArrayList<RecodeFile[]> result = new ArrayList<>();
				// The bound rounds an odd size up to the next even number, so for size 3 it is 4
				// and i takes 0 and 2. The i == size-1 check then catches the last lone file.
				for(int i = 0; i<(recodeFiles.size()%2 == 0 ? recodeFiles.size() : recodeFiles.size()+1); i+=2) {
					RecodeFile recodeFile1 = recodeFiles.get(i);
					if(i==recodeFiles.size()-1) {
						RecodeFile[] mid = {recodeFile1};
						result.add(mid);
					} else {
						RecodeFile recodeFile2 = recodeFiles.get(i+1);
						RecodeFile[] mid = {recodeFile1, recodeFile2};
						result.add(mid);
					}
				}
				returnData.add(result);
			}
			// HashMap iteration order is unspecified, so the groups only get a defined order from
			// this sort.
			Collections.sort(returnData, new MyComparator());
		}
		return returnData;
	}

	/**
	 * Flattens in display order (group, then row, left file before right) and writes each file's
	 * position into it with setIndex, so getIndex later matches this list. For example, groups
	 * [[a,b],[c]] and [[d]] give a=0, b=1, c=2, d=3.
	 */
	private ArrayList<RecodeFile> transForBackData(ArrayList<ArrayList<RecodeFile[]>> list) {

		ArrayList<RecodeFile> result = new ArrayList<>();
		for(int i =0; i<list.size(); i++) {
			for(int j=0; j<list.get(i).size(); j++) {
				result.add(list.get(i).get(j)[0]);
				list.get(i).get(j)[0].setIndex(result.size() - 1);
				if(list.get(i).get(j).length>1) {
					result.add(list.get(i).get(j)[1]);
					list.get(i).get(j)[1].setIndex(result.size() - 1);
				}
			}
		}
		return result;
	}

	/**
	 * Does not call notifyDataSetChanged itself, so the caller has to refresh the list after this.
	 */
	public void update(ArrayList<RecodeFile> data)
	{
		this.data = transForData(data);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		// Returns the whole row array of one or two files, not a single file.
		return data.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		// Ids are plain positions, matching hasStableIds returning false.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view,
			ViewGroup root)
	{
		// Recycled views carry their Tag_Child holder, so findViewById only runs when a new row is
		// inflated.
		Tag_Child tag_Child = null;
		if (view == null)
		{
			view = layoutInflater.inflate(R.layout.item_listview_filemanager_child, null);
			tag_Child = new Tag_Child();
			tag_Child.imgChild1 = (ImageView) view.findViewById(R.id.img_item_listview_filemanager_child1);
			tag_Child.textChild1 = (TextView) view.findViewById(R.id.text_item_listview_filemanager_child1);
			tag_Child.imgSelect1 = (ImageView) view.findViewById(R.id.img_item_listview_filemanager_select1);
			tag_Child.imgVideo1 =(ImageView) view.findViewById(R.id.img_item_listview_filemanager_video1);
			tag_Child.imgChild2 = (ImageView) view.findViewById(R.id.img_item_listview_filemanager_child2);
			tag_Child.textChild2 = (TextView) view.findViewById(R.id.text_item_listview_filemanager_child2);
			tag_Child.imgSelect2 = (ImageView) view.findViewById(R.id.img_item_listview_filemanager_select2);
			tag_Child.imgVideo2 = (ImageView) view.findViewById(R.id.img_item_listview_filemanager_video2);
			tag_Child.layoutChild2 = (LinearLayout)view.findViewById(R.id.layout_item_listview_filemanager_child2);
			view.setTag(tag_Child);
		} else
		{
			tag_Child = (Tag_Child)view.getTag();
		}
        RecodeFile[] recodeFiles = data.get(groupPosition).get(childPosition);
		//设置左侧的
		tag_Child.textChild1.setText(recodeFiles[0].getStrFileName());
		// The keyed tag records where this thumbnail's file sits in data, so onClick can find it
		// after the view is recycled for another row.
		tag_Child.imgChild1.setTag(R.id.tag_child_image,new Tag_Child_Image(groupPosition, childPosition, false, recodeFiles[0].getStrId()));
		Glide.with(context)
				.load(recodeFiles[0].getStrImage())
				.thumbnail(0.1f)
				.centerCrop()
				.into(tag_Child.imgChild1);

		tag_Child.imgChild1.setOnClickListener(this);
		tag_Child.imgSelect1.setTag(R.id.tag_child_select,new Tag_Child_Select(groupPosition, childPosition, false));
		if(recodeFiles[0].getSelect()) {
			Glide.with(context)
					.load(R.drawable.img_filemanage_selectall_normal)
					.thumbnail(0.1f)
					.into(tag_Child.imgSelect1);
		} else {
			Glide.with(context)
					.load(R.drawable.img_filemanage_fileunselecte)
					.thumbnail(0.1f)
					.into(tag_Child.imgSelect1);
		}
		tag_Child.imgSelect1.setOnClickListener(this);

		// Any type other than PIC shows the video marker.
		if(recodeFiles[0].getiFileType() != PIC)
		{
			//说明是视频
			tag_Child.imgVideo1.setVisibility(View.VISIBLE);
		} else
		{
			tag_Child.imgVideo1.setVisibility(View.GONE);
		}

		// Only the last row of a date with an odd number of files has a single entry.
		if(recodeFiles.length > 1) {
			//设置有右侧
			tag_Child.layoutChild2.setVisibility(View.VISIBLE);
			tag_Child.textChild2.setText(recodeFiles[1].getStrFileName());
			tag_Child.imgChild2.setTag(R.id.tag_child_image,new Tag_Child_Image(groupPosition, childPosition, true,recodeFiles[1].getStrId()));
			Glide.with(context)
					.load(recodeFiles[1].getStrImage())
					.thumbnail(0.1f)
					.centerCrop()
					.into(tag_Child.imgChild2);
			if(recodeFiles[1].getiFileType() != PIC)
			{
				//说明是视频
				tag_Child.imgVideo2.setVisibility(View.VISIBLE);
			}
			tag_Child.imgChild2.setOnClickListener(this);
			tag_Child.imgSelect2.setTag(R.id.tag_child_select, new Tag_Child_Select(groupPosition, childPosition, true));
			if(recodeFiles[1].getSelect()) {
				Glide.with(context)
						.load(R.drawable.img_filemanage_selectall_normal)
						.thumbnail(0.1f)
						.into(tag_Child.imgSelect2);
			} else {
				Glide.with(context)
						.load(R.drawable.img_filemanage_fileunselecte)
						.thumbnail(0.1f)
						.into(tag_Child.imgSelect2);
			}
			tag_Child.imgSelect2.setOnClickListener(this);

			if(recodeFiles[1].getiFileType() != PIC)
			{
				//说明是视频
				tag_Child.imgVideo2.setVisibility(View.VISIBLE);
			} else
			{
				tag_Child.imgVideo2.setVisibility(View.GONE);
			}
		} else{
			tag_Child.layoutChild2.setVisibility(View.INVISIBLE);//这里使用invisible是为了占位置,保证两列
		}
		return view;
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		// Counts rows, not files: five files on a date give three rows.
		return data.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return data.get(groupPosition);
	}

	@Override
	public int getGroupCount()
	{
		return data.size();
	}

	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View view,
			ViewGroup root)
	{
		// Holder pattern as in getChildView.
		Tag_Group tag_Group = null;
		if (view == null)
		{
			view = layoutInflater.inflate(R.layout.item_listview_filemanager_group, null);
			tag_Group = new Tag_Group();
			tag_Group.textGroup = (TextView) view.findViewById(R.id.text_item_listview_filemanager_group);
			tag_Group.imgGroup = (ImageView) view.findViewById(R.id.img_item_listview_filemanager_group);
			view.setTag(tag_Group);
		} else
		{
			tag_Group = (Tag_Group)view.getTag();
		}
        // Every group built by transForData has at least one row, so get(0)[0] exists, and all
        // files in a group share this date string.
        RecodeFile recodeFile = data.get(groupPosition).get(0)[0];
		tag_Group.textGroup.setText(recodeFile.getStrStartDate());

		//刷新右侧的全选图标
		ArrayList<RecodeFile[]> midArrayList = data.get(groupPosition);
		// The header counts as all selected only if every file in every row is selected. The
		// result is stored in the tag so a header click knows whether to clear or fill the group.
		boolean isAllSelect = true;
		for(RecodeFile[] recodeFiles : midArrayList) {
			if(!recodeFiles[0].getSelect()) {
				isAllSelect = false;
				break;
			}
			if((recodeFiles.length>1) && !recodeFiles[1].getSelect()){
				isAllSelect = false;
				break;
			}
		}
		tag_Group.imgGroup.setTag(R.id.tag_group_select, new Tag_Group_Select(groupPosition, isAllSelect));
		if(isAllSelect) {
			Glide.with(context)
					.load(R.drawable.img_filemanage_selectall_normal)
					.thumbnail(0.1f)
					.into(tag_Group.imgGroup);
		} else {
			Glide.with(context)
					.load(R.drawable.img_filemanage_fileunselecte)
					.thumbnail(0.1f)
					.into(tag_Group.imgGroup);
		}
		tag_Group.imgGroup.setOnClickListener(this);
		return view;
	}

	@Override
	public boolean hasStableIds()
	{
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		// Rows themselves are not selectable; interaction goes through the listeners set on the
		// image views.
		return false;
	}

	/**
	 * Expands only the groups present now, so it has to run after update() has filled data.
	 */
	public void openGroup(ExpandableListView expandableListView)
	{
		for (int i = 0; i < getGroupCount(); i++)
		{
			expandableListView.expandGroup(i);
		}
		expandableListView.setOnGroupClickListener(this);
	}
	@Override
	public boolean onGroupClick(ExpandableListView listView, View v,
			int groupPosition, long id)
	{
		// Returning true consumes the click, so groups stay expanded and cannot be collapsed by
		// tapping the header.
		return true;
	}

	/**
	 * Dispatches on the clicked view's id. Each branch reads the position tag that getChildView or
	 * getGroupView stored on that view.
	 */
	@Override
	public void onClick(View v)
	{
		/**
		 * 进入详情页面需要制造“去抖”的功能,防止连续快速点击两次
		 */
		if(v.getId() == R.id.img_item_listview_filemanager_child1)
		{
			// A click within 500 ms of the last accepted one is dropped without updating mill. For
			// example, clicks at 1000, 1300 and 1600 ms: 1300 is dropped (300 < 500) and 1600 is
			// accepted (600 from 1000).
			long currentMill = new Date().getTime();
			if(currentMill - mill < 500) {
				return;
			} else {
				mill = currentMill;
				//弹出详情
				Tag_Child_Image tag_Child_Image = (Tag_Child_Image)v.getTag(R.id.tag_child_image);
                RecodeFile recodeFile = data.get(tag_Child_Image.groupPosition).get(tag_Child_Image.childPosition)[0];
				if(delegate!=null) {
					// Arguments are evaluated left to right, so transForBackData writes the
					// indices before getIndex reads them.
					delegate.onClickRecodeFileDetails(transForBackData(data),
							data.get(tag_Child_Image.groupPosition).get(tag_Child_Image.childPosition)[0].getIndex());
				}
			}



		} else if(v.getId() == R.id.img_item_listview_filemanager_child2)
		{
			// Same debounce and hand-off as the left thumbnail, using the right file of the row.
			long currentMill = new Date().getTime();
			if(currentMill - mill < 500) {
				return;
			} else {
				mill = currentMill;
				Tag_Child_Image tag_Child_Image = (Tag_Child_Image)v.getTag(R.id.tag_child_image);
                RecodeFile recodeFile = data.get(tag_Child_Image.groupPosition).get(tag_Child_Image.childPosition)[1];
				if(delegate!=null) {
					delegate.onClickRecodeFileDetails(transForBackData(data),
							data.get(tag_Child_Image.groupPosition).get(tag_Child_Image.childPosition)[1].getIndex());
				}
			}

		} else if(v.getId() == R.id.img_item_listview_filemanager_select1) {
			// The icon is chosen from the state before the flip, then the flag is inverted.
			// notifyDataSetChanged also recomputes the group header's all-selected icon.
			Tag_Child_Select tag_Child_Select = (Tag_Child_Select)v.getTag(R.id.tag_child_select);
			RecodeFile recodeFile = data.get(tag_Child_Select.groupPosition).get(tag_Child_Select.childPosition)[0];
			//设置选中或者不选中
			if(!recodeFile.getSelect()) {
				Glide.with(context)
						.load(R.drawable.img_filemanage_selectall_normal)
						.thumbnail(0.1f)
						.into((ImageView)v);
			} else {
				Glide.with(context)
						.load(R.drawable.img_filemanage_fileunselecte)
						.thumbnail(0.1f)
						.into((ImageView)v);
			}
			data.get(tag_Child_Select.groupPosition).get(tag_Child_Select.childPosition)[0].setSelect(!recodeFile.getSelect());
			this.notifyDataSetChanged();
		}
		else if(v.getId() == R.id.img_item_listview_filemanager_select2) {
			// Same toggle as the left select box, applied to the row's second file.
			Tag_Child_Select tag_Child_Select = (Tag_Child_Select)v.getTag(R.id.tag_child_select);
			RecodeFile recodeFile = data.get(tag_Child_Select.groupPosition).get(tag_Child_Select.childPosition)[1];
			//设置选中或者不选中
			if(!recodeFile.getSelect()) {
				Glide.with(context)
						.load(R.drawable.img_filemanage_selectall_normal)
						.thumbnail(0.1f)
						.into((ImageView)v);
			} else {
				Glide.with(context)
						.load(R.drawable.img_filemanage_fileunselecte)
						.thumbnail(0.1f)
						.into((ImageView)v);
			}
			data.get(tag_Child_Select.groupPosition).get(tag_Child_Select.childPosition)[1].setSelect(!recodeFile.getSelect());
			this.notifyDataSetChanged();
		}
		else if(v.getId() == R.id.img_item_listview_filemanager_group) {
			// Uses the all-selected snapshot taken at the last bind. If every file was selected
			// the group is cleared; otherwise every file in the group is selected.
			Tag_Group_Select tag_group_select = (Tag_Group_Select)v.getTag(R.id.tag_group_select);
			if(tag_group_select.selectAll) {
				for(int i=0; i<data.get(tag_group_select.position).size(); i++) {
					data.get(tag_group_select.position).get(i)[0].setSelect(false);
					if(data.get(tag_group_select.position).get(i).length > 1){
						data.get(tag_group_select.position).get(i)[1].setSelect(false);
					}
				}
			} else {
				for(int i=0; i<data.get(tag_group_select.position).size(); i++) {
					data.get(tag_group_select.position).get(i)[0].setSelect(true);
					if(data.get(tag_group_select.position).get(i).length > 1){
						data.get(tag_group_select.position).get(i)[1].setSelect(true);
					}
				}
			}
			this.notifyDataSetChanged();
		}
	}

	/**
	 * 判断是全选还是不选
	 * @param tag
	 */
	public void setSelectAll(boolean tag) {
		// Sets every file in every group to the given flag, then refreshes so row and header icons
		// follow.
		if(data!=null) {
			for(int i=0; i<this.getGroupCount(); i++) {
				for(int j=0; j<data.get(i).size(); j++) {
					data.get(i).get(j)[0].setSelect(tag);
					if(data.get(i).get(j).length>1) {
						data.get(i).get(j)[1].setSelect(tag);
					}
				}
			}
			this.notifyDataSetChanged();
		}
	}

	/**
	 * 全选反选
	 */
	public void selectInvert() {
		// Flips each file on its own, so a partly selected group ends up with the opposite files
		// selected, not all or none.
		if(data!=null) {
			for(int i=0; i<this.getGroupCount(); i++) {
				for(int j=0; j<data.get(i).size(); j++) {
					data.get(i).get(j)[0].setSelect(!data.get(i).get(j)[0].getSelect());
					if(data.get(i).get(j).length>1) {
						data.get(i).get(j)[1].setSelect(!data.get(i).get(j)[1].getSelect());
					}
				}
			}
			this.notifyDataSetChanged();
		}
	}

	/***
	 * 获取选中的文件
	 */
	public List<RecodeFile> getSelectList() {
		// Returns selected files in display order. As a side effect, transForBackData rewrites
		// every file's index.
		List<RecodeFile> list = new ArrayList<>();
		List<RecodeFile> daList= transForBackData(data);
		for (int i=0; i<daList.size(); i++) {
			if(daList.get(i).getSelect()) {
				list.add(daList.get(i));
			}
		}
		return list;
	}
	/**
	 * View holder for a child row: two columns, each with thumbnail, name, select box and video
	 * overlay. layoutChild2 wraps the right column so it can be hidden as a whole.
	 */
	private class Tag_Child
	{
		private ImageView imgChild1;
		private TextView textChild1;

		private ImageView imgSelect1;
		private ImageView imgVideo1;

		private ImageView imgChild2;
		private TextView textChild2;
		private ImageView imgSelect2;
		private ImageView imgVideo2;
		private LinearLayout layoutChild2;
	}

	/**
	 * View holder for a date header: the date text and the group select icon.
	 */
	private class Tag_Group {
		private TextView textGroup;
		private ImageView imgGroup;
	}

	/**
	 * Group position plus the all-selected state computed when the header was last bound.
	 */
	private class Tag_Group_Select {
		private int position;
		private boolean selectAll;
		public Tag_Group_Select(int position, boolean selectAll) {
			this.position = position;
			this.selectAll = selectAll;
		}
	}
	/**
	 * Locates the file behind a thumbnail by group and row; onClick picks the column from the view
	 * id.
	 */
	private class Tag_Child_Image {
		private int groupPosition;
		private int childPosition;
		private boolean isRight;
		private String strId;
		public Tag_Child_Image(int groupPosition, int childPosition, boolean isRight, String strId) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
			this.isRight = isRight;
			this.strId = strId;
		}
	}

	/**
	 * Locates the file behind a select box by group and row.
	 */
	private class Tag_Child_Select {
		private int groupPosition;
		private int childPosition;
		private boolean isRight;

		public Tag_Child_Select(int groupPosition, int childPosition, boolean isRight) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
			this.isRight = isRight;
		}
	}



	/**
	 * Receives the flattened list of all files and the clicked file's index in that list.
	 */
	public interface ListViewAdapterDelegate {
		public void onClickRecodeFileDetails(ArrayList<RecodeFile> recodeFiles, int position);
	}
	/**
	 * Orders groups by the first file's date parsed as yyyy-MM-dd, latest first: a later date
	 * returns -1, so it sorts before an earlier one. A parse failure or a null group leaves the
	 * result at 0, so that pair compares as equal.
	 */
	private class MyComparator implements Comparator<ArrayList<RecodeFile[]>> {
		@Override
		public int compare(ArrayList<RecodeFile[]> o1, ArrayList<RecodeFile[]> o2) {
			int result = 0;
			if(o1!=null && o2!=null) {
				try {
					String strDate1 = o1.get(0)[0].getStrStartDate();
					String strDate2 = o2.get(0)[0].getStrStartDate();
					DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
					long date1 = dateFormat.parse(strDate1).getTime();
					long date2 = dateFormat.parse(strDate2).getTime();
					if (date1 > date2) {
						result = -1;
					} else if (date1 == date2) {
						result = 0;
					} else {
						result = 1;
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			return result;
		}
	}
}
