/*
 * Lists hosts by caption, and each row has a tappable icon that toggles that host's choose flag.
 * The flag is stored on the Host objects of the list passed in, so the choice survives row
 * recycling and is shared with the caller. Each toggle redraws that row's icon at once. It then
 * passes the whole host list to the delegate, if one is set.
 */
package com.mobile.widget.easy7.mainframe.filemanage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.widget.easy7.R;

import java.util.List;

public class HostListAdapte extends BaseAdapter
{
	private List<Host> hosts;
	private Context mContext;
	private HostListAdapteDelegate delegate;
	public HostListAdapte(List<Host> hosts,Context context)
	{
		this.hosts = hosts;
		this.mContext = context;
	}
	
	@Override
	public int getCount()
	{
		// The hosts list is used without a null check, so the constructor must receive a non-null
		// list.
		return hosts.size();
	}

	@Override
	public Object getItem(int position)
	{
		return hosts.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
     
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder viewHolder ;
		if(convertView == null)
		{
			viewHolder = new ViewHolder();
			LayoutInflater factory = LayoutInflater.from(mContext);
			convertView = factory.inflate(R.layout.dlghostlistview_seniorsearch, null, false);
			viewHolder.listHostImg = (ImageView) convertView.findViewById(R.id.img_choose);
			viewHolder.hostText = (TextView) convertView.findViewById(R.id.txt_host_id);
			convertView.setTag(viewHolder);
		}else
		{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.hostText.setText(hosts.get(position).getStrCaption());
		// A fresh listener is made on every bind and tied to the current position and holder,
		// since a recycled row changes both.
		viewHolder.listHostImg.setOnClickListener(new showHostInfo(hosts,position,viewHolder));
		// The icon is set from the host's current state, so a redrawn row keeps the choice made
		// before.
		viewHolder.listHostImg.setImageResource(hosts.get(position).isChoose() ? R.drawable.img_filemanage_selectall_normal : R.drawable.img_filemanage_fileunselecte);
		
		return convertView;
	}
     private class showHostInfo implements View.OnClickListener
     {
     	
         private List<Host> hosts ;
         private int position ;
         private ViewHolder holder;
    	 
		public showHostInfo(List<Host> id,int position,ViewHolder holder)
		{
			this.hosts = id;
			this.position = position;
			this.holder = holder;
		}

		@Override
		public void onClick(View v)
		{
			// Both branches update the Host and the icon together, so the icon always matches the
			// flag: a chosen host becomes unchosen, and an unchosen host becomes chosen.
			if(hosts.get(position).isChoose())//被点击之后，更新主机是否被选中
			{
				holder.listHostImg.setImageResource(R.drawable.img_filemanage_fileunselecte);
				hosts.get(position).setChoose(false);
			}else
			{
				hosts.get(position).setChoose(true);
				holder.listHostImg.setImageResource(R.drawable.img_filemanage_selectall_normal);

			}
			// The delegate receives the full list, with chosen and unchosen hosts alike.
			if(delegate != null)
				delegate.getHostInfo(hosts);
		}
     	
     }
     private class ViewHolder
     {
    	 ImageView listHostImg;
    	 TextView hostText;
     }
     public void setDelegate(HostListAdapteDelegate delegate)
     {
    	 this.delegate = delegate;
     }
     public interface HostListAdapteDelegate
     {
    	 public void getHostInfo(List<Host> hosts);
     }
}
