/*
 * An activity that edits the channels of one favourite group. The group arrives in the
 * "FavouriteGroup" serializable extra and is shown by MfrmEditFGChannelView, which reports button
 * presses back through the delegate methods here. Channels picked on other screens come back
 * through static fields filled by setDevices or setDevicesForEasyLive before this activity
 * resumes. onResume writes those channels into the group through BusinessController, clears the
 * field, and refreshes the view. Deletion removes the selected channels, reloads the group and
 * leaves check mode.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.po.PT_Device;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.pt.device.PT_MfrmDeviceListController;
import com.mobile.wiget.business.BusinessController;

import java.util.List;

public class MfrmEditFGChannelController extends BaseController implements MfrmEditFGChannelView.MfrmEditFGChannelViewDelegate {
	/**
	 * Request code used when onClickAddBtn opens the device list.
	 */
	private static final int IS_FROM_FG_CHANNEL = 1;//是收藏夹的加号传递过来的
	private static final int IS_FROM_EASYLIVE_CHANNEL = 2;//是EASYLIVE的收藏加号传递过来的
	private MfrmEditFGChannelView mfrmEditFGChannelView;		
	/**
	 * Static, so it is shared across instances and outlives this activity; onResume nulls it after
	 * use so the same selection is not applied twice.
	 */
	private static List<PT_Device> devices;						//接收到的设备列表
	private static List<Channel> deviceDetails;					//接收到的设备列表
	private FavouriteGroup favourite;
	
	public static void setDevices(List<PT_Device> devices){	
		MfrmEditFGChannelController.devices = devices;
	}
	public static void setDevicesForEasyLive(List<Channel> deviceDetails){	
		MfrmEditFGChannelController.deviceDetails = deviceDetails;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		boolean show = WaterMarkForModuleUtil.getWaterMaker(this);
		if (show) {
			new WaterMakerUtil(this);
			WaterMakerUtil.addWaterMarkView(this,25);
		}
	}
	
	@Override
	protected void getBundleData() {
		// favourite stays null when there are no extras; onCreateFunc then skips initData, and the
		// resume and delete paths, which read favourite.getGroupId(), assume it was set.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			favourite = (FavouriteGroup)bundle.getSerializable("FavouriteGroup");
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_edit_fg_channe_controller);

		mfrmEditFGChannelView = (MfrmEditFGChannelView)findViewById(R.id.favoriter_channel_list_view);
		mfrmEditFGChannelView.setDelegate(this);
		if(favourite != null){
			mfrmEditFGChannelView.initData(favourite);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// If neither static list has items, favouriteGroup stays null, and the refreshList call at
		// the end does nothing because the view ignores null.
		FavouriteGroup favouriteGroup = null;
		if(devices != null && devices.size() > 0){
			filtrationChannelInfo(devices);
			// This branch refreshes the view here and again at the end of the method with the same
			// group.
			favouriteGroup = BusinessController.getInstance().getFavoriteGroupByGroupIdEx(favourite.getGroupId());
			mfrmEditFGChannelView.refreshList(favouriteGroup);
			devices = null;
		}
		if (deviceDetails != null && deviceDetails.size() > 0) {
			addGroupChannel(deviceDetails);
			// This reloads with getFavoriteGroupByGroupId, while the device branch and deletion
			// use getFavoriteGroupByGroupIdEx.
			favouriteGroup = BusinessController.getInstance().getFavoriteGroupByGroupId(favourite.getGroupId());
			deviceDetails = null;
		}
		mfrmEditFGChannelView.refreshList(favouriteGroup);

	}

	@Override
	public void MessageNotify(int msgId, String jsonStr, int wParam, int lParam) {}

	@Override
	public void MainNotifyFun(int msgId, int wParam, String SouceId,
			int dwUser, Object objValue) {}



	@Override
	public void onClickBack() {
		this.finish();
	}
	
	@Override
	public void onClickAddBtn() {
		Intent intent = new Intent();
		intent.setClass(this, PT_MfrmDeviceListController.class);
		intent.putExtra("FROM", "FROM_FAVORATE");
		startActivityForResult(intent, IS_FROM_FG_CHANNEL);
	}
	
	@Override
	public void onClickDeleteBtn(List<Channel> channels) {
		// Only channels whose isSelect flag is set are removed; the group is then reloaded and
		// replaces the favourite field, so later calls work on the stored state.
		for (int i = 0; i < channels.size(); i++) {
			if (channels.get(i).isSelect()) {
				BusinessController.getInstance().deleteFavoriteGroupChannel(
						favourite.getGroupId(), channels.get(i).getStrId());
			}
		}
		favourite = BusinessController.getInstance()
				.getFavoriteGroupByGroupIdEx(favourite.getGroupId());
		mfrmEditFGChannelView.refreshList(favourite);
		// Leaves check mode, which also clears the adapter's checks.
		mfrmEditFGChannelView.setBtnView(false);

	}
	
	@Override
	public void onClickCancel() {
		mfrmEditFGChannelView.setBtnView(false);
	}
	
	/**********************************************************************************************************************************************************************/
	/****************************************************************************Business method*******************************************************************/
	/**********************************************************************************************************************************************************************/
	private void filtrationChannelInfo(List<PT_Device> newChannels ){
		for (PT_Device newChannel : newChannels) {
			// The group is reloaded on every pass, so the count includes channels added earlier in
			// this loop. For example, with 15 stored and three new devices, the first is added,
			// the second sees 16, a toast is shown and the loop stops.
			FavouriteGroup groupList = BusinessController.getInstance().getFavoriteGroupByGroupIdEx(favourite.getGroupId());
			//判断是否是超过16个
			if (groupList.getChannels().size() < 16) {
				boolean isHave = false;
				for (Channel curChannel : groupList.getChannels()) {
					// A device already in the group is skipped silently; the match compares the
					// channel's strId with the device's objId.
					if (curChannel.getStrId().equals(newChannel.getObjId())) {
						isHave = true;
						break;
					}
				}
				if (!isHave) {
					BusinessController.getInstance().addFavoriteGroupChannelEx(
							favourite.getGroupId(), newChannel.getObjId(),
							newChannel.getCaption());
				}
			} else {
				T.showShort(MfrmEditFGChannelController.this,R.string.device_videoplay_favoritecolection_max_16);
				break;
			}
		}
	}
	
	// 将传入的通道加入收藏夹
	private void addGroupChannel(List<Channel> list) {
		for (Channel newChannel : list) {
			int ret = BusinessController.getInstance().addFavoriteGroupChannel(
					favourite.getGroupId(), newChannel.getStrId());
			// A return of 0 counts as success, and only then is the channel appended to the
			// in-memory group; no duplicate or 16-channel check is made on this path.
			if (ret == 0) {
				favourite.getChannels().add(newChannel);
			}
		}
	}
}
