/*
 * Binds a list of recorded files to grid cells, each showing a thumbnail, a file name, a selection
 * mark and, for files whose type is not PIC, a video mark. Selection is kept in each RecodeFile's
 * select flag. The list passed in is held by reference, so the tap handlers and setAllSelected
 * change the caller's objects in place. After any selection change, the delegate's setGImageView
 * receives the whole list. A thumbnail tap sends the file and its position to the delegate's
 * OnClickShowImg. The selection handlers call the delegate without a null check, so setDelegate
 * must be called before cells can be tapped.
 */
package com.mobile.widget.easy7.mainframe.filemanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.vo.RecodeFile;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.util.ImageLoader;
import com.mobile.wiget.util.L;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter
{
	private ArrayList<RecodeFile> mList;
	private Context mContext;
	/**
	 * File type value that marks a picture; a file of any other type gets the video mark.
	 */
	private final int PIC=1;
	private GridViewAdapterDelegate delegate;
	private int ScreenWidth;
	public GridViewAdapter(Context context,ArrayList<RecodeFile> arrayListForEveryGridView)
	{
		mContext=context;
		mList=arrayListForEveryGridView;
		// The width is read once here, and every cell's thumbnail height in getView is derived
		// from it.
		ScreenWidth =ScreenUtils.getScreenWidth(context);	
	}
	@Override
	public int getCount()
	{
		// A null list is shown as an empty grid.
		return mList == null ? 0:mList.size();
	}

	@Override
	public Object getItem(int position)
	{
			return mList == null ? null:mList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{		
		ViewHolder viewHolder;
		// Views are inflated and looked up only for a new cell; a recycled cell reuses the holder
		// stored in its tag.
		if(convertView ==null)
		{ 
			viewHolder = new ViewHolder();
			LayoutInflater factory = LayoutInflater.from(mContext);
			convertView = factory.inflate(R.layout.adapter_filemanage_gridview, null, false);
			viewHolder.gridViewImg = (ImageView)convertView.findViewById(R.id.img_show_view_item);
			ViewGroup.LayoutParams lp = viewHolder.gridViewImg.getLayoutParams();
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			// This is half of a 16:9 height for the full screen width, computed in integer math: a
			// 1080 px screen gives 1080*9=9720, then 9720/16=607, then 607/2=303 px.
			lp.height = ScreenWidth*9/16/2;
			viewHolder.gridViewImg.setLayoutParams(lp);
			viewHolder.gImageView = (ImageView)convertView.findViewById(R.id.img_filemanage_selected);
			viewHolder.isVideoView  = (ImageView)convertView.findViewById(R.id.img_filemanage_is_videoplay);
			viewHolder.gridViewTXT = (TextView)convertView.findViewById(R.id.txt_gridview_item_textview);
			convertView.setTag(viewHolder);
		}
		else
		{
			viewHolder =(ViewHolder) convertView.getTag();
		}		
		if(mList !=null)
		{
			RecodeFile file  = mList.get(position);
			if(viewHolder.gridViewImg !=null)
			{
				String imagePath = mList.get(position).getStrImage();
				// An exception from the image load or from the state updates is printed, and the
				// name and listeners below are still set.
				try
				{
					ImageLoader.getInstance().loadImage(imagePath, mContext, R.drawable.alarmpicture, viewHolder.gridViewImg);
					L.i("fxj--child position="+position);
					if(file.getSelect())//设置图片的状态（选择或未选择）
					{
						viewHolder.gImageView.setImageResource(R.drawable.img_filemanage_fileselected);

					}else
					{
						viewHolder.gImageView.setImageResource(R.drawable.img_filemanage_fileunselecte);

					}
					// The video mark is hidden for pictures and shown otherwise, so a recycled
					// view does not keep the previous item's visibility.
					if(file.getiFileType() == PIC)
					{
						viewHolder.isVideoView.setVisibility(View.GONE);
					}else
					{
						viewHolder.isVideoView.setVisibility(View.VISIBLE);
					}
				}catch(Exception e)
				{		
					e.printStackTrace();		
				}
				String nameText = file.getStrFileName();
					viewHolder.gridViewTXT.setText(nameText);
				// New listeners are attached on every bind, so a recycled cell acts on the file it
				// now shows rather than the one it held before.
				viewHolder.gImageView.setOnClickListener(new OnClick(viewHolder,file));
				//点击Item事件
				viewHolder.gridViewImg.setOnClickListener(new OnClickShowImg(file,position));
			}
		}
		return convertView;
	}
	//单项选择状态切换的事件
	private class OnClick implements View.OnClickListener
	{
		ViewHolder viewHolder;
		RecodeFile recodeFile;
		public OnClick(ViewHolder holder,RecodeFile file)
		{
			this.viewHolder = holder;
			this.recodeFile = file;
		}

		@Override
		public void onClick(View arg0)
		{
			// The flag and the icon are flipped together, so the mark matches the file's state
			// without rebinding the cell.
			if(!recodeFile.getSelect())//没有被选择，设置状态，更换图片
			{
				viewHolder.gImageView.setImageResource(R.drawable.img_filemanage_fileselected);
				recodeFile.setSelect(true);
			}else//选择之后
			{
				viewHolder.gImageView.setImageResource(R.drawable.img_filemanage_fileunselecte);
				recodeFile.setSelect(false);
			}
			// The delegate gets the whole list rather than only the changed file.
			delegate.setGImageView(mList);//通知选择状态已改变
		}
		
	}
	//点击Item事件
	private class OnClickShowImg implements View.OnClickListener
	{
		private RecodeFile recodeFile;
		private int position;

        public OnClickShowImg(RecodeFile file,int pos)
        {
            recodeFile = file;
            position = pos;
        }
		@Override
		public void onClick(View arg0)
		{
			if(delegate != null)
				delegate.OnClickShowImg(recodeFile,position,mList);
		}
		
	}
	/**
	 * Every file's flag is set to flag, and the delegate is notified once afterwards; cells show
	 * the new marks only when they are next bound.
	 */
	public void setAllSelected(boolean flag)//全选或全不选
	{
		if(flag)//全选
		{
			for(int i =0;i<mList.size();i++)
			{
				RecodeFile file = mList.get(i);
				file.setSelect(true);
			}
			
		}else//全不选
		{
			for(int i =0;i<mList.size();i++)
			{
				RecodeFile file = mList.get(i);
				file.setSelect(false);
			}
		}//选择状态改变之后更新
		delegate.setGImageView(mList);
	}
	
	private class ViewHolder
	{
		ImageView gridViewImg;//显示图片
		ImageView gImageView;//是否选中
		TextView gridViewTXT;//显示文件名
		ImageView isVideoView;//是否属于视频
	}
	/**
	 * Only the list reference is replaced; cells already on screen change when the adapter is next
	 * redrawn.
	 */
	public void updataList(ArrayList<RecodeFile> arrayListForEveryGridView)
	{
		mList = arrayListForEveryGridView;
	}
	public interface GridViewAdapterDelegate
	{
		public void setGImageView(ArrayList<RecodeFile> mList);
		public void OnClickShowImg(RecodeFile recodeFile, int position, ArrayList<RecodeFile> mList);
	}
	public void setDelegate(GridViewAdapterDelegate delegate)
	{
		this.delegate = delegate;
	}
	
}
