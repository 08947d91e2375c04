/*
 * A popup that lists hosts by caption. Picking a host closes the popup, looks up the cloud account
 * for that host's product id, and passes the host and its channel-enable array, or null, to the
 * delegate. setPopuwindowWidthHeight sizes the popup and list from the screen's orientation, and
 * showHostList fills and shows it. Item positions in the list match positions in hosts, which
 * onItemClick relies on.
 */
package com.mobile.widget.easy7.device.video;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.Host;
import com.mobile.support.common.util.DensityUtil;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.List;

public class MdlgHostListView implements AdapterView.OnItemClickListener
{
	private Context context;
	private LinearLayout linearLayout;
	private ListView listView;
	private PopupWindow hostListPopupWindow;
	private List<Host> hosts;
	private String[] hostItem;
	private MdlgHostListViewDelegate delegate;

	/**
	 *主机列表  popuwindow
	 */
	public MdlgHostListView(Context context)
	{
		this.context = context;
		initViews();
		addListener();
	}

	private void initViews()
	{
		linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(
				R.layout.dlg_videoplay_hostlist_view, null);
		listView = (ListView) linearLayout.findViewById(R.id.ltv_select_hostlist);
		// The popup starts full width with wrapped height; setPopuwindowWidthHeight can later
		// narrow the width and fix the list height.
		hostListPopupWindow = new PopupWindow(linearLayout,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		hostListPopupWindow.setFocusable(true);
		hostListPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
	}

	/**
	 * 设置popuwindow大小
	 */
	public void setPopuwindowWidthHeight()
	{
		int screenwidth = ScreenUtils.getScreenWidth(context);
		int screenHeight = ScreenUtils.getScreenHeight(context);
		// The screen counts as portrait when it is narrower than it is tall.
		if (screenwidth < screenHeight)
		{
			// 竖屏
			hostListPopupWindow.setWidth(screenwidth);
			ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
			// The list gets the height left after three quarters of the width, 150 dp and the
			// status bar. For 1080 by 1920, with 150 dp as 450 px and a 75 px status bar, that
			// gives 1920 - 810 - 450 - 75 = 585 px.
			layoutParams.height = screenHeight-screenwidth*3/4-DensityUtil.dip2px(context, 150)-ScreenUtils.getStatusHeight(context);
			listView.setLayoutParams(layoutParams);
		}
		else
		{
			// In landscape the popup takes a third of the width, for example 640 px on a 1920 px
			// wide screen, and the list takes the screen height minus 50 dp.
			hostListPopupWindow.setWidth(screenwidth/3);
			ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
			layoutParams.height = screenHeight-DensityUtil.dip2px(context, 50);
			listView.setLayoutParams(layoutParams);
		}
	}

	private void addListener()
	{
		listView.setOnItemClickListener(this);
	}

	public void hideHostList()
	{
		hostListPopupWindow.dismiss();
	}

	public void showHostList(View parent, List<Host> hosts)
	{
		// A null host list only logs, and the popup is not shown.
		if (hosts == null)
		{
			L.e("hosts == null");
		}
		else
		{
			this.hosts = hosts;
			// Captions are copied in order, so list position j always refers to hosts.get(j).
			hostItem = new String[this.hosts.size()];
			for (int j = 0; j < this.hosts.size(); j++)
			{
				hostItem[j] = this.hosts.get(j).getStrCaption();
			}
			listView.setAdapter(new ArrayAdapter<String>(linearLayout.getContext(),
					R.layout.include_videoplay_dlghostlistview_text, R.id.txt_video_hosttext,
					hostItem));
			// Zero offsets place the popup directly below the anchor's left edge.
			hostListPopupWindow.showAsDropDown(parent, 0, 0);
		}
	}

	public void dissHostList()
	{
		hostListPopupWindow.dismiss();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int poistion, long id)
	{
		// The popup is closed before the bounds check, so it closes even when the position is
		// rejected.
		dissHostList();
		if (hosts == null || poistion >= this.hosts.size())
		{
			L.e("hosts == null || poistion >= this.hosts.size()");
		}
		else
		{
			CloudAccount cloudAccount = BusinessController.getInstance().getHostCloudInfo(
					hosts.get(poistion).getStrProductId());
			// The value stays null when no cloud account exists for the product id, so the
			// delegate must accept a null array.
			int[] channelEnabled = null;
			if (cloudAccount == null)
			{
				delegate.onClickHostItem(hosts.get(poistion), channelEnabled);
			}
			else
			{
				channelEnabled = cloudAccount.getChannelsEnable();//获取主机对应通道的是否关闭使能状态
				delegate.onClickHostItem(hosts.get(poistion), channelEnabled);
			}
		}
	}

	public interface MdlgHostListViewDelegate
	{
		public void onClickHostItem(Host host, int[] channelEnabled);
	}

	public void setDelegate(MdlgHostListViewDelegate delegate)
	{
		this.delegate = delegate;
	}
}
