/*
 * Draws each FavouriteGroup as a row showing its name, its channel count in parentheses and a play
 * button, and turns taps on those rows into delegate calls. getView stores the row position as a
 * tag on each clickable child, and onClick reads that tag back to find the group in list. The list
 * is held by reference and swapped by updateFavouriteView, which does not notify the ListView
 * itself.
 */
package com.mobile.widget.easy7.device.video;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.util.L;

import java.util.List;

public class MdlgFavoriteViewAdapter extends BaseAdapter implements
		View.OnClickListener
{

	private Context context;
	private List<FavouriteGroup> list;
	private MdlgFavoriteViewAdapterDelegate delegate;
	/**
	 * This field is overwritten on every getView call, so it only ever refers to the holder of the
	 * last row bound.
	 */
	private ViewHolder viewHolder;

	public MdlgFavoriteViewAdapter(Context mContext, List<FavouriteGroup> list)
	{
		super();
		this.context = mContext;
		this.list = list;
	}

	@Override
	public int getCount()
	{
		if (list == null)
		{
			L.e("list == null");
			return 0;
		}
		else
		{
			return list.size();
		}
	}

	@Override
	public Object getItem(int position)
	{
		if (list == null)
		{
			L.e("list == null");
			return null;
		}
		else
		{
			return list.get(position);
		}
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		// getCount returns zero in this case, so a ListView does not ask for rows here.
		if (list == null || list.size() <= 0)
		{
			L.e("list == null || list.size() <= 0");
			return null;
		}
		else
		{
			// A recycled view brings back its tagged holder instead of the new one. The child
			// views are looked up again on every call either way.
			viewHolder = new ViewHolder();
			if (view == null)
			{
				view = LayoutInflater.from(context).inflate(
						R.layout.dlg_videoplay_favorite_item, null);
				view.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) view.getTag();
			}
			viewHolder.groupName = (TextView) view
					.findViewById(R.id.txt_groupname);
			viewHolder.groupChannelCountTxt = (TextView) view
					.findViewById(R.id.txt_groupchannelcount);
			viewHolder.groupPlayImgBtn = (ImageButton) view
					.findViewById(R.id.imgbtn_groupplay);
			viewHolder.groupPlayImgBtn.setOnClickListener(this);
			viewHolder.groupName.setOnClickListener(this);
			viewHolder.groupName.setText(list.get(position).getGroupName());
			viewHolder.groupChannelCountTxt.setText("("
					+ list.get(position).getChannelCount() + ")");
			// Tags are reset on every bind, so a recycled row view reports its current position.
			// For example, a view moved from position 0 to position 5 now carries 5.
			viewHolder.groupPlayImgBtn.setTag(position);
			viewHolder.groupName.setTag(position);
			viewHolder.groupChannelCountTxt.setTag(position);
			return view;
		}

	}

	public class ViewHolder
	{
		private TextView groupName;
		private TextView groupChannelCountTxt;
		private ImageButton groupPlayImgBtn;
	}

	@Override
	public void onClick(View v)
	{
		if (list == null)
		{
			L.e("list == null");
		}
		else if (list.size() <= 0 || ((Integer) v.getTag()) >= list.size())
		{
			L.e("list.size<=0");
		}
		else
		{
			int id = v.getId();
			if (id == R.id.imgbtn_groupplay)
			{
				// Groups with no channels are ignored without any message.
				if (list.get((Integer) v.getTag()).getChannelCount() > 0)
				{
					// 回调通道数组
					delegate.onClickStartPlayFavoutite(list
							.get((Integer) v.getTag()).getChannels());
				}
			}
			else if (id == R.id.txt_groupname)
			{
				int channels = list.get((Integer) v.getTag()).getChannelCount();
				// Without an open video there is no channel to add: only the hint is shown.
				if (!delegate.keepOnLine())
				{
					T.showShort(context, context.getResources().getString(
							R.string.device_videoplay_favoritecolection_keepopen));
					return;
				}
				// A group can take another channel only while it holds fewer than 16. A group with
				// 15 goes to the delegate; one with 16 gets the max-count toast.
				if (channels < 16)
				{
					delegate.onClickAddFavoriteGroupChannel(list.get((Integer) v
							.getTag()));
				}
				else
				{
					T.showShort(context, context.getResources().getString(
							R.string.device_videoplay_favoritecolection_max_count));
				}
			}
		}
	}

	/**
	 * Only the reference is replaced; the caller must call notifyDataSetChanged for the rows to
	 * change.
	 */
	public void updateFavouriteView(List<FavouriteGroup> list)
	{
		this.list = list;
	}

	public interface MdlgFavoriteViewAdapterDelegate
	{
		public void onClickStartPlayFavoutite(List<Channel> channels);

		/**
		 * 收藏分组添加通道
		 */
		public void onClickAddFavoriteGroupChannel(FavouriteGroup favoriteGroup);

		boolean keepOnLine();
	}

	/**
	 * Must be set before the first tap, since onClick calls the delegate without a null check.
	 */
	public void setDelegate(MdlgFavoriteViewAdapterDelegate mobileDelegate)
	{
		this.delegate = mobileDelegate;
	}
}
