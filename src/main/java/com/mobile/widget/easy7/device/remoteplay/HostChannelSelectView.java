/*
 * Shows a host caption and a grid of numbered channel buttons for remote playback, and reports the
 * user's choices to a delegate. A host list popup calls onClickHostItem. That method stores the
 * host and its channel enable flags, rebuilds the grid, styles each button as enabled or disabled
 * and then notifies the delegate. Button taps forward the stored host and the tapped channel. Grid
 * sizes come from the width of replayChannelViewLL, so callers set the update flag to have the
 * grid rebuilt on the next layout pass, once that width is known.
 */
package com.mobile.widget.easy7.device.remoteplay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.CloudAccount;
import com.mobile.common.vo.Host;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.device.video.MdlgHostListView;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HostChannelSelectView extends LinearLayout implements MdlgHostListView.MdlgHostListViewDelegate,
		AdapterView.OnItemClickListener {
	/**
	 * Channel status value that setAllChannelStatus treats as online; any other status disables
	 * the button.
	 */
	private final static int IS_ONLINE = 1;

	private Context context;
	private MdlgHostListView dlgreplayHostListView;
	private LinearLayout replayChannelViewLL;
	private LinearLayout replayChannelListLV;
	/**
	 * Set through setUpdate; when true, the next global layout pass rebuilds the channel grid from
	 * the stored host and then clears the flag.
	 */
	private boolean isUpdate = false;
	private TextView replayHostNameEdtTxt;
	private ImageButton closeImgBtn;
	private LinearLayout replayHostList;
	private LinearLayout replaySelectHost;

	/**
	 * Button side and margins in pixels, recomputed by showChannelList from the parent width on
	 * each build.
	 */
	private int channelBtnWH;
	private int channelBtnMarginLL;
	private int channelBtnMarginLM;
	private int channelBtnMarginT;
	private int channelBtnTextSize = 20;
	private String ChannelBtnPressedColor = "#FDCE00";
	private String ChannelBtnUpColor = "#000000";
	private int channelBtnCol;
	/**
	 * Maps a channel number to its button; cleared and refilled on each showChannelList call and
	 * read by the styling methods.
	 */
	private Map<Integer, View> channelViewMap = new HashMap<Integer, View>();
	private Host host;
	/**
	 * Per-channel enable flags from the cloud account, indexed by channel position; may be null.
	 */
	private int[] channelsEnable;
	private boolean isCloudPlayback;
	private HostChannelSelectViewDelegate delegate;

	public HostChannelSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflation errors are printed and construction goes on to look up the child views.
		try {
			inflater.inflate(R.layout.include_remoteplay_hostlistmenu_view, this);
		} catch (Exception e) {
			e.printStackTrace();
		}

		this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Runs after every layout pass, but the flag limits the rebuild to once per
				// setUpdate(true); the rebuild also repeats the delegate's onClickHostItem call.
				if (isUpdate) {
					updateChannelLayout();
					isUpdate = false;
				}
			}
		});

		initViews();
		addListener();
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		replayHostNameEdtTxt = (TextView) this.findViewById(R.id.text_remoteplay_selecthost);
		closeImgBtn = (ImageButton) this.findViewById(R.id.img_replay_colsehostlist);
		replayChannelViewLL = (LinearLayout) this.findViewById(R.id.ll_replay_hostlistmenu);
		replayChannelListLV = (LinearLayout) this.findViewById(R.id.ll_reemoteplay_channellist);
		replayHostList = (LinearLayout) this.findViewById(R.id.ll_reemoteplay_hostlist);
		replaySelectHost = (LinearLayout) this.findViewById(R.id.ll_reemoteplay_select_host);
		// The popup host list reports the chosen host back to this view through onClickHostItem.
		dlgreplayHostListView = new MdlgHostListView(context);
		dlgreplayHostListView.setDelegate(this);
	}

	private void addListener() {
		replayHostNameEdtTxt.setOnClickListener(new OnClickEvent());
		closeImgBtn.setOnClickListener(new OnClickEvent());
	}

	public void initHostData(List<Host> hosts) {
		if (hosts == null) {
			L.e("hosts == null");
		} else {
			// A null list is only logged; otherwise the popup is sized and then anchored at the
			// select-host row.
			dlgreplayHostListView.setPopuwindowWidthHeight();
			dlgreplayHostListView.showHostList(replaySelectHost, hosts);
		}
	}

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

	}

	public void updateChannelLayout() {
		// Replays the last host selection with its stored enable flags; does nothing until a host
		// has been chosen.
		if (host != null) {
			onClickHostItem(host, channelsEnable);
		}
	}

	@Override
	public void onClickHostItem(Host host, final int[] channelsEnable) {
		if (host == null) {
			L.e("host == null");
			return;
		}
		// The host and flags are stored before the build so that a later updateChannelLayout or a
		// channel tap can reuse them.
		this.host = host;
		this.channelsEnable = channelsEnable;
		replayHostNameEdtTxt.setText(host.getStrCaption());
		showChannelList(host.getChannels());

		// Styling must follow showChannelList, because it looks buttons up in the map that call
		// just refilled.
		setCloudChannelsViewState(channelsEnable, isCloudPlayback);
		if (delegate != null) {
			delegate.onClickHostItem(host);
		}
	}

	public void initChannelListView(Host host) {
		if (host == null) {
			L.e("host == null");
		} else {
			// Unlike onClickHostItem, this builds the grid without applying enable states or
			// notifying the delegate, and leaves channelsEnable unchanged.
			this.host = host;
			showChannelList(host.getChannels());
		}
	}

	public boolean showChannelList(List<Channel> list) {
		// Returns true when the grid was rebuilt and false for a null list.
		boolean ret = false;
		if (list == null) {
			L.e("list == null");
		} else {
			channelViewMap.clear();
			LinearLayout itemLayout_Row = null;
			replayChannelListLV.removeAllViews();
			// Before the parent is laid out its width is 0, so every size below computes to 0;
			// this is why callers defer the rebuild with setUpdate.
			int lParentWidth = replayChannelViewLL.getWidth();
			// Landscape uses 3 columns and portrait 5. For a width of 500, landscape gives side
			// 100, first margin 62, gap 37 and top 25, so a row spans 62 + 3×100 + 2×37 = 436.
			// Portrait gives side 80, first margin 25, gap 12 and top 20, so a row spans 25 + 5×80
			// + 4×12 = 473.
			if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
				channelBtnWH = (int) (lParentWidth / 5);
				channelBtnMarginLL = (int) (lParentWidth / 8);
				channelBtnMarginLM = (int) (lParentWidth * 3 / 40);
				channelBtnMarginT = (int) (lParentWidth / 20);
				channelBtnTextSize = 16;
				channelBtnCol = 3;
			} else {
				channelBtnCol = 5;
				channelBtnWH = (int) (lParentWidth * 4 / 25);
				channelBtnMarginLL = (int) (lParentWidth / 20);
				channelBtnMarginLM = (int) (lParentWidth / 40);
				channelBtnMarginT = (int) (lParentWidth / 25);
			}
			for (int i = 0; i < list.size(); i++) {
				Channel channel = list.get(i);
				if (channel == null) {
					L.e("channel == null)");
					continue;
				}
				// Column position counts from the list index, null entries included; the null
				// check starts a first row when index 0 was skipped.
				if (i % channelBtnCol == 0 || itemLayout_Row == null) {
					itemLayout_Row = new LinearLayout(context);
					itemLayout_Row.setOrientation(LinearLayout.HORIZONTAL);
					replayChannelListLV.addView(itemLayout_Row);
				}
				Button channelBtn = new Button(context);

				channelBtn.setPadding(10, 10, 10, 10);
				channelBtn.setMinEms(6);
				channelBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
				// Labels are one-based, while the ids and map keys keep the zero-based channel
				// number; channel 0, for example, shows "1".
				channelBtn.setText(String.valueOf(channel.getiNum() + 1));
				channelBtn.setGravity(Gravity.CENTER);
				channelBtn.setTextSize(channelBtnTextSize);
				channelBtn.setId(channel.getiNum());
				// The tag carries the Channel object that ChannelOnClickListener passes to the
				// delegate.
				channelBtn.setTag(channel);
				channelBtn.setOnClickListener(new ChannelOnClickListener());
				LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams(channelBtnWH, channelBtnWH);
				// The first button of a row gets the wider left margin and the others get the gap.
				if (i % channelBtnCol == 0) {
					viewParams.setMargins(channelBtnMarginLL, channelBtnMarginT, 0, 0);
				} else {
					viewParams.setMargins(channelBtnMarginLM, channelBtnMarginT, 0, 0);
				}
				itemLayout_Row.addView(channelBtn, viewParams);
				channelViewMap.put(channel.getiNum(), channelBtn);
			}
			ret = true;
		}
		return ret;
	}

	public void setDelegate(HostChannelSelectViewDelegate delegate) {
		this.delegate = delegate;
	}

	public void setChannelViewState(Channel channel, boolean isPress) {
		// Only channel numbers no greater than the map size are looked up, so with 4 buttons the
		// numbers 0 to 4 pass; a number without a button is logged.
		if (channel.getiNum() <= channelViewMap.size()) {
			Button channelbtn = (Button) channelViewMap.get(channel.getiNum());
			if (channelbtn == null) {
				L.e("channelbtn == null");
			} else if (isPress) {
				channelbtn.setBackgroundResource(R.drawable.video_btn_channelitem_press);
			} else {
				channelbtn.setBackgroundResource(R.drawable.video_btn_channelitem_normal);
			}
		}
	}

	public void setCloudChannelsViewState(int[] channelsEnable, boolean isCloudPlayBack) {
		// Returns without styling when no host is stored, or in cloud mode without enable flags,
		// as happens when showDefault finds no cloud account.
		if (host == null || (isCloudPlayBack && channelsEnable == null)) {
			return;
		}
		if (isCloudPlayBack) {
			// Array position i is used as the channel number key, so the flags must be ordered by
			// channel number.
			for (int i = 0; i < channelsEnable.length; i++) {
				int enable = channelsEnable[i];
				changeCloudChannelViewState(enable, i);
			}
		} else {
			setAllChannelStatus(host.getChannels());
		}
	}

	public void setAllChannelStatus(List<Channel> channelList) {
		// A null or empty list is only logged, and the buttons keep their current state.
		if (channelList == null || channelList.size() == 0) {
			L.e("channelList == null || channelList.size() == 0");
			return;
		}
		for (int i = 0; i < channelList.size(); i++) {
			Channel channel = channelList.get(i);
			Button channelBtn = (Button) channelViewMap.get(channel.getiNum());
			if (channelBtn == null) {
				L.e("channelBtn == null");
				continue;
			}
			// Online buttons keep their current background; offline ones are also reset to the
			// normal background, so no pressed look remains.
			if (channel.getStatus() == IS_ONLINE) {
				channelBtn.setTextColor(getResources().getColor(R.color.black));
				channelBtn.setClickable(true);
			} else {
				channelBtn.setTextColor(getResources().getColor(R.color.gray));
				channelBtn.setBackgroundResource(R.drawable.video_btn_channelitem_normal);
				channelBtn.setClickable(false);
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void changeCloudChannelViewState(int type, int index) {
		Button channelBtn = (Button) channelViewMap.get(index);
		if (channelBtn == null) {
			L.e("channelView == null");
			return;
		}
		// Flag 1 enables the button in black; any other value greys and disables it, with the
		// normal background either way.
		if (type == 1) {
			channelBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
			channelBtn.setTextColor(getResources().getColor(R.color.black));
			channelBtn.setClickable(true);
		} else {
			channelBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.video_btn_channelitem_normal));
			channelBtn.setTextColor(getResources().getColor(R.color.gray));
			channelBtn.setClickable(false);
		}
	}

	public void setCloudPlayback(boolean isCloudPlayback) {
		this.isCloudPlayback = isCloudPlayback;
	}

	public Host getHost() {
		return host;
	}

	public void showDefault() {
		// Selects the first online host and takes its enable flags from the cloud account looked
		// up by product id, or passes null when there is no account.
		List<Host> hosts = LogonController.getInstance().getOnlineHostList();
		if (hosts == null) {
			return;
		}
		if (hosts.size() < 1) {
			return;
		}
		final Host hostdefault = hosts.get(0);
		if (hostdefault == null) {
			return;
		}
		final CloudAccount cloudAccount = BusinessController.getInstance().getHostCloudInfo(
				hostdefault.getStrProductId());
		if (cloudAccount == null) {
			onClickHostItem(hostdefault, null);
		} else {
			int[] channelsEnable = cloudAccount.getChannelsEnable();
			onClickHostItem(hostdefault, channelsEnable);
		}
	}

	public void closeMdlgHostListView() {
		if (dlgreplayHostListView != null) {
			dlgreplayHostListView.dissHostList();
		}
	}

	private class OnClickEvent implements OnClickListener {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			// The caption opens host selection and the close button hides the list; both are
			// ignored when no delegate is set.
			if (id == R.id.text_remoteplay_selecthost) {
				if (delegate != null) {
					delegate.onClickHostChannelSelect();
				}
			} else if (id == R.id.img_replay_colsehostlist) {
				if (delegate != null) {
					delegate.hideDeviceListView();
				}
			}
		}
	}

	private class ChannelOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Taps made before a host is stored are only logged.
			if (host == null) {
				L.e("host == null");
				return;
			}
			if (delegate != null) {
				Channel channel = (Channel) v.getTag();
				delegate.onClickItemsChannelName(host, channel);
			}

		}
	}

	/**
	 * Implemented by the screen that hosts this view, to receive host and channel choices and
	 * requests to show or hide the list.
	 */
	public interface HostChannelSelectViewDelegate {
		void hideDeviceListView();

		void onClickHostChannelSelect();

		void onClickHostItem(Host host);

		void onClickItemsChannelName(Host host, Channel channel);
	}

}
