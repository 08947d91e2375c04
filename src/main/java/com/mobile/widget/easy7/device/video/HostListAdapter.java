/*
 * Lists hosts by their caption in a simple text row. Each bind attaches a fresh touch listener
 * holding the row's position, so a recycled row reports the host it shows now. On a finger-down
 * the listener reports that host to the delegate given through setDelegate. A null list is logged
 * and treated as empty by getCount and getItem.
 */
package com.mobile.widget.easy7.device.video;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

import java.util.List;

public class HostListAdapter extends BaseAdapter {
	private List<Host> list;
	private Context context;
	private Vibrator vibrator = null;
	private boolean isLongPress;
	public HostListAdapter(Context context, List<Host> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		if (list == null) {
			L.e("list == null");
			return 0;
		} else {
			return list.size();
		}
	}

	@Override
	public Object getItem(int position) {
		if (list == null) {
			L.e("list == null");
			return null;
		} else {
			return list.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.include_videoplay_dlghostlistview_text, null);
			holder.txt_video_hosttext = (TextView)convertView.findViewById(R.id.txt_video_hosttext);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// Called only for positions below getCount, so list is non-null here.
		holder.txt_video_hosttext.setText(list.get(position).getStrCaption());
		// A new listener per bind captures the current position; reusing the old one would report
		// the host the row showed before recycling.
		holder.txt_video_hosttext.setOnTouchListener(new Ontouch(position));
		return convertView;
	}

	private class ViewHolder{
		
		TextView txt_video_hosttext;
	}
	private HostListAdapterDelegate delegate;
	float innerX  = 0;
	float innerY  = 0;
	private int listPosition = -1;
	
	/**
	 * Reports the touched host on ACTION_DOWN only, so the delegate hears about a touch before any
	 * move or release. The delegate must be set by then, as it is called without a check.
	 * Returning false leaves the event unconsumed, so the view's normal touch handling still runs.
	 */
	public class Ontouch implements View.OnTouchListener{
		int position = -1;
		
		public Ontouch(int position) {
			this.position = position;
		}
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				//获取当前点击的是哪一个item
				delegate.onMoveDown(list.get(position));
				break;
				
			}
			return false;
		}
		
	}
	
	public interface HostListAdapterDelegate{
		public void onMoveDown(Host host);
	}

	/**
	 * @param delegate the delegate to set
	 */
	public void setDelegate(HostListAdapterDelegate delegate) {
		this.delegate = delegate;
	}
}
