/*
 * Activity screen that lists favourite groups and handles adding, renaming, deleting and opening
 * them. It loads the groups from BusinessController and passes them to
 * MfrmAdvEditFavoriteGroupView, whose delegate callbacks arrive here. After a successful change it
 * reloads the full list and refreshes the view. The list is also reloaded on every resume, so
 * changes made on the channel editor screen show up when the user returns.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.vo.FavouriteGroup;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.List;

public class MfrmAdvEditFavoriteGroupController extends BaseController implements MfrmAdvEditFavoriteGroupView.MfrmAddFvoritegroupViewDelegate {

	private MfrmAdvEditFavoriteGroupView favoriteGroupView;

	/**
	 * Holds the groups currently shown, so that a position from the view maps to the right group.
	 * It is replaced every time the view is refreshed.
	 */
	private List<FavouriteGroup> favouriteGroupsList = new ArrayList<>();

	@Override
	protected void onStart() {
		super.onStart();
		// The watermark is added only when the module setting for this screen enables it.
		boolean showMarket = WaterMarkForModuleUtil.getWaterMaker(this);
		if (showMarket) {
			new WaterMakerUtil(this);
			WaterMakerUtil.addWaterMarkView(this,25);
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mainfram_localsetting_favorite_group_controller);
		favoriteGroupView = (MfrmAdvEditFavoriteGroupView) findViewById(R.id.setting_rename_group);
		favoriteGroupView.setDelegate(this);
		setData();
	}

	/**
	 * 获取收藏夹组名
	 */
	private void setData (){
		// Replaces the cached list and hands the new one to the view.
		favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroupEx();
		favoriteGroupView.showFavoriteGroup(favouriteGroupsList);
	}

	@Override
	protected void getBundleData() {

	}

	@Override
	public void MessageNotify(int nid, String content, int msgType, int ext) {

	}

	@Override
	public void MainNotifyFun(int subsystem, int what, String packageName,
			int arg1, Object arg2) {

	}

	/**
	 * 增加分组名字
	 * @param groupNewNameStr
	 */
	@Override
	public void onClickAddGroupName(String groupNewNameStr) {
		// A return of -30 shows the name-already-exists message. Any other result reloads and
		// redraws the list, and the second argument is passed as an empty string.
		int ret = BusinessController.getInstance().addFavoriteGroup(groupNewNameStr, "");
		if (ret == -30) {
			T.showShort(getApplicationContext(), getApplicationContext().getResources().getString(R.string.device_videoplay_favoritecolection_group_name_is_existed));
		} else {
			favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroupEx();
			favoriteGroupView.refreshList(favouriteGroupsList);
		}
	}

	/**
	 * 返回上个界面
	 */
	@Override
	public void onClickBack() {
		this.finish();
	}

	/**
	 * 修改分组名字
	 * @param groupId
	 * @param groupNewNameStr
	 */
	@Override
	public void onClickEditName(String groupId, String groupNewNameStr) {
		int ret = BusinessController.getInstance().modifyFavoriteGroup(groupId, groupNewNameStr);
		// Only 0 is treated as success; any other result leaves the list as it was, with no
		// message.
		if (ret == 0) {
			favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroupEx();
			favoriteGroupView.refreshList(favouriteGroupsList);
		}
	}

	/**
	 * 进入编辑收藏分组中通道列表的界面
	 * @param position
	 */
	@Override
	public void onClickJumpToChannelList(int position) {
		Intent intent = new Intent(this, MfrmEditFGChannelController.class);
		Bundle bundle = new Bundle();
		// The position indexes the cached list, and the group travels as a Serializable extra
		// under the key "FavouriteGroup" to the channel editor screen.
		FavouriteGroup favoriteGroup = favouriteGroupsList.get(position);
		bundle.putSerializable("FavouriteGroup", favoriteGroup);
		intent.putExtras(bundle);
		this.startActivity(intent);
	}

	/**
	 * 删除某个收藏下的所有资源
	 * @param position
	 */
	@Override
	public void onClickDelete(int position) {
		// The group id comes from the cached list, so the position must match what the view shows;
		// on success the list is reloaded.
		int ret = BusinessController.getInstance().deleteFavoriteGroup(favouriteGroupsList.get(position).getGroupId());
		if (ret == 0) {
			favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroupEx();
			favoriteGroupView.refreshList(favouriteGroupsList);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads each time the screen comes back to the foreground, so changes made elsewhere,
		// such as in the channel editor, appear here.
		setData();
	}
}
