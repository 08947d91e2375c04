/*
 * Lists hosts by caption and decides whether a tapped host may open its remote settings. Each
 * row's click listener checks the host in a fixed order: an IP camera over DDNS, DDNS without the
 * light-enable value 1, P2P firmware older than 20160922, and a username other than
 * CommonMacro.Username ignoring case. The first match shows a toast and stops. Only a host that
 * passes every check is handed to the delegate set through setDelegate.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.macro.Enum;
import com.mobile.support.common.util.T;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class HostListViewAdapter extends BaseAdapter{

	private Context context;
	private List<Host> hosts;

	private HostListViewAdapterDelegate delegate;

	public HostListViewAdapter(Context context, List<Host>  hosts){
		this.context = context;
		this.hosts = hosts;
	}
	
	@Override
	public int getCount() {
		return hosts.size();
	}

	@Override
	public Object getItem(int position) {
		return hosts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Rows are recycled: a view is inflated and its Holder stored as the tag only when no view
		// is passed in.
		if(convertView == null){
			convertView 	= LayoutInflater.from(context).inflate(R.layout.activity_mfrmremote_setting_item_host, null);
			holder			= new Holder();
			holder.textView = (TextView) convertView.findViewById(R.id.txt_host_name);
			holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_skipto_host_detailed);
					
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		
		Host host = hosts.get(position);
		holder.textView.setText(hosts.get(position).getStrCaption());
		// A fresh listener is bound on every call so a recycled row always acts on the host now at
		// this position.
		holder.relativeLayout.setOnClickListener(new SkipToHost(host));
		return convertView;
	}
	
	static class Holder{
		TextView 		textView;
		RelativeLayout  relativeLayout;
	}
	
	class SkipToHost implements View.OnClickListener{

		private Host host;
		
		public SkipToHost(Host host){
			this.host = host;
		}
		
		@Override
		public void onClick(View v) {

			// 过滤IPC DDNS方式登录的情况
            if(host.getiDevTypeId() == Enum.DevType.IpCamera.getValue()
                && host.getiConnType() == Enum.ConnType.DDNS.getValue()) {
				T.showShort(context, context.getResources().getString(R.string.device_not_support));
			}
			// 过滤 DDNS 方式中未支持远程设置的情况
            else if(host.getiConnType() == Enum.ConnType.DDNS.getValue() && host.getLightEnable() != 1) {
				T.showShort(context, context.getResources().getString(R.string.device_not_support));
			}
			// 过滤P2P 方式中固件版本过低的情况
            else if(host.getiConnType() == Enum.ConnType.P2P.getValue() && !isNewWgVersion(host)) {
				T.showShort(context, context.getResources().getString(R.string.device_not_support));
			}
			// 过滤用户权限的情况
            else if(!host.getUsername().toLowerCase().equals(CommonMacro.Username.toLowerCase())) {
				T.showShort(context, context.getResources().getString(R.string.current_user_is_not_admin));
			}
			else{
				// The delegate is called only here, so it must be set before a host that passes
				// all checks is tapped.
				delegate.skipToHostDetail(host);
			}
		}
	}
			
	private boolean isNewWgVersion(Host host){
		boolean isNewVersion = false;
		//判断固件版本
		if (host.getWgVersion() != null && !"".equals(host.getWgVersion()) && host.getWgVersion().length()>= 8) {
			String wgVersion = host.getWgVersion();
			//只有大于20160922以上才能配置 远程设置项
			String curVersion = wgVersion.substring(wgVersion.length() - 8, wgVersion.length());
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

			try {
				long surVersionMillionSeconds = sdf.parse(curVersion).getTime();
				long standardVersionMillionSeconds = sdf.parse("20160922").getTime();

				if ((surVersionMillionSeconds - standardVersionMillionSeconds) >= 0)   // 如果当前版本大于等于20160922
					isNewVersion = true;
			} catch (ParseException e) {
				// An unparsable suffix leaves isNewVersion false, so the host is reported as not
				// supported.
				e.printStackTrace();
			}
		}
		
		return isNewVersion;
	}
	
	public void updateHosts(List<Host> hosts){
		// Only the list reference is swapped; rows change once the caller asks the adapter to
		// redraw.
		this.hosts = hosts;
	}
	
	
	public void setDelegate(HostListViewAdapterDelegate delegate){
		this.delegate = delegate;
	}
	
	public interface HostListViewAdapterDelegate{

		void skipToHostDetail(Host host);
	}
}
