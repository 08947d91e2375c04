/*
 * Edits the stored favourite groups: it loads every group from BusinessController, gives the list
 * to MfrmEditFavoriteGroupView, and acts as that view's delegate. Back, rename and delete actions
 * arrive through the delegate callbacks. After each rename or delete the list is read again from
 * BusinessController and pushed back into the view, so the screen always shows the stored state
 * rather than the edited in-memory copy.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.os.Bundle;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.business.BusinessController;

import java.util.List;

public class MfrmEditFavoriteGroupController extends BaseController implements MfrmEditFavoriteGroupView.MfrmEditFavoriteGroupViewDelegate {
	
	private MfrmEditFavoriteGroupView mfrmEditFavoriteGroupView;
	private List<FavouriteGroup> favouriteGroupsList;
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mainfram_setting_favorite_group_controller);
		// The view must be found before initDate runs, because initDate hands the list to the
		// view.
		mfrmEditFavoriteGroupView = (MfrmEditFavoriteGroupView) findViewById(R.id.setting_edit_group);
		initDate();
		mfrmEditFavoriteGroupView.setDelegate(this);
		// Passing the same list that initDate loaded lets the view and this controller share the
		// FavouriteGroup objects whose selection flags onClickDelete later reads.
		mfrmEditFavoriteGroupView.showFavoriteGroup(favouriteGroupsList);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		boolean show = WaterMarkForModuleUtil.getWaterMaker(this);
		if(show){
			new WaterMakerUtil(MfrmEditFavoriteGroupController.this);
			// The watermark is added on every start when the module setting enables it.
			WaterMakerUtil.addWaterMarkView(MfrmEditFavoriteGroupController.this, 25);
		}
	}

	private void initDate(){
		 favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroup();
		 mfrmEditFavoriteGroupView.initData(favouriteGroupsList);
	}

	@Override
	protected void getBundleData() {
		
	}

	@Override
	public void onClickBack() {
		finish();
	}
	
	@Override
	public void onclickEditGroupName(String groupId, String groupNewName) {
		BusinessController.getInstance().modifyFavoriteGroup(groupId, groupNewName);
		favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroup();
		mfrmEditFavoriteGroupView.showFavoriteGroup(favouriteGroupsList);
	}
	
	@Override
	public void onClickDelete() {
		// A selected group is deleted as a whole and its channels are not checked; otherwise each
		// selected channel is removed from that group alone. For example, group A selected and
		// group B with only channel c1 selected gives deleteFavoriteGroup(A) and
		// deleteFavoriteGroupChannel(B, c1).
		for(int i = 0;i < favouriteGroupsList.size();i++){
			if(favouriteGroupsList.get(i).isSelect()){
				BusinessController.getInstance().deleteFavoriteGroup(favouriteGroupsList.get(i).getGroupId());
			}else {
				for(int j = 0;j < favouriteGroupsList.get(i).getChannels().size();j++){
					if(((Channel) favouriteGroupsList.get(i).getChannels().get(j)).isSelect()){
						BusinessController.getInstance().deleteFavoriteGroupChannel(favouriteGroupsList.get(i).getGroupId(),
								((Channel) favouriteGroupsList.get(i).getChannels().get(j)).getStrId());
					}
				}
			}
			
		}
		// Reloading after the deletes drops the removed entries and their old selection flags.
		favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroup();
		mfrmEditFavoriteGroupView.showFavoriteGroup(favouriteGroupsList);
	}

	@Override
	public void MessageNotify(int nMsgId, String json, int len, int nParam1) {
	}

	@Override
	public void MainNotifyFun(int arg1, int arg2, String arg3, int arg_len, Object arg5) {
	}

}
