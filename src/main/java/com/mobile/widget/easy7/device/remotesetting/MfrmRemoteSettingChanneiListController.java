/*
 * Shows the channels of one host and sends the user to a per-channel settings screen.
 * getBundleData reads a from-type and a Host from the intent, and onCreateFunc hands the host's
 * channel list and the from-type to the list view. A tapped channel opens one of three screens,
 * chosen by the from-type. Only the channel configuration screen (type 3) is started for a result.
 * A returned caption is written into the matching list entry, and going back returns the host,
 * with its list attached, to the caller.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.widget.easy7.R;

import java.util.List;

public class MfrmRemoteSettingChanneiListController extends BaseController implements MfrmRemoteSettingChannelListView.MfrmRemoteSettingChannelListViewDelegate {
	private MfrmRemoteSettingChannelListView channelListView;
	private List<Channel> list;
	/**
	 * Passed to startActivityForResult for the channel configuration screen; onActivityResult does
	 * not check it.
	 */
	private int REQUESTCODE=0;
	/**
	 * These three values are matched against fromType in onClickChannelList and are the same
	 * numbers the list view uses to pick its title.
	 */
	private int FROM_TYPE_ONE=1;
	private int FROM_TYPE_TWO=2;
	private int FROM_TYPE_THREE=3;
	private Host host;
	private int fromType;
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		this.setContentView(R.layout.activity_remotesetting_channellist_controller);
		channelListView=(MfrmRemoteSettingChannelListView) this.findViewById(R.id.remotesetting_channellist_view);
		channelListView.setDelegate(this);
		// Reads fromType and host, which only getBundleData sets; until it runs they are 0 and
		// null.
		getChannelListData();
		channelListView.initData(fromType,host);
		
	}

	/**
	 * The list stays null when there is no host or the host has no channel list, and that null is
	 * passed on to the view.
	 */
	private void getChannelListData() {
		if (host!=null&&host.getChannels()!=null) {
			list =host.getChannels();
		}
		channelListView.showUpdatelist(list);
	}

	@Override
	public void MessageNotify(int fd, String buf, int len, int user) {

	}

	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size,
	        Object udata) {

	}

	@Override
	protected void getBundleData() {
		Bundle bundle=getIntent().getExtras();
		if (bundle!=null&&!"".equals(bundle)) {
			// getInt returns 0 when the key is missing, and 0 matches none of the three
			// from-types, so taps then do nothing.
			fromType=bundle.getInt("fromType");
			host=(Host) bundle.getSerializable("Host");
		}
	}
	@Override
	public void onClickRemoteSettingTopReturn() {
		// Puts the list, including captions changed on the child screen, back on the host before
		// returning it. The result code is RESULT_CANCELED even so, with the host in the data.
		host.setChannels(list);
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
		bundle.putSerializable("Host", host);
		intent.putExtras(bundle);
		MfrmRemoteSettingChanneiListController.this.setResult(Activity.RESULT_CANCELED,intent);
		MfrmRemoteSettingChanneiListController.this.finish();
		
	}
	@Override
	public void onClickChannelList(Channel channel, int position) {
		// For example, fromType 3 and a tap on the third row start the configuration screen with
		// position 2 and wait for its answer.
		if (fromType==FROM_TYPE_ONE) {
			Intent intent=new Intent();
			Bundle bundle=new Bundle();
			bundle.putSerializable("position", position);
			bundle.putSerializable("Host", host);
			intent.putExtras(bundle);
			intent.setClass(this, MfrmRemoteSettingRecordParamConfigurationController.class);
			startActivity(intent);
		}else if (fromType==FROM_TYPE_TWO) {
			Intent intent=new Intent(this,MfrmRemoteSettingRecordModeConfigurationController.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable("Host", host);
			bundle.putInt("position",position);
			intent.putExtras(bundle);
			startActivity(intent);
			
		}
		else if (fromType==FROM_TYPE_THREE) {
			Intent intent=new Intent(this,MfrmRemoteSettingChannelConfigurationController.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable("Host", host);
			bundle.putInt("position",position);
			intent.putExtras(bundle);
			// Only this branch waits for a reply; the other two screens are started without
			// expecting a result.
			startActivityForResult(intent, REQUESTCODE);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
		// A missing intent or any result other than RESULT_OK, such as the child's plain back,
		// leaves the list untouched.
		if (data == null) {
			return;
		}
		if (resultCode != RESULT_OK) {
			return;
		}
		Bundle bundle = data.getExtras();
		int position = bundle.getInt("position");
		String strCaption = bundle.getString("strCaption");

		// For example, a reply of position 2 and caption "Gate" with five channels renames entry 2
		// and redraws the list; an out-of-range position is ignored.
		if (position < 0 || position >= list.size()) {
			return;
		}
		list.get(position).setStrCaption(strCaption);
		channelListView.showUpdatelist(list);
	}
}
