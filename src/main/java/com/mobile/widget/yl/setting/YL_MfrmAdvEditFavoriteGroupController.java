/*
 * Activity that manages favorite groups. It loads all groups from BusinessController, hands them
 * to YL_MfrmAdvEditFavoriteGroupView, and acts on that view's delegate calls to add, rename,
 * delete or open a group. After each successful change it fetches the whole list again and gives
 * it to the view. This keeps the list held here the same as the one shown, so row positions from
 * the view index into it.
 */
package com.mobile.widget.yl.setting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.vo.FavouriteGroup;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.yl.R;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.List;

public class YL_MfrmAdvEditFavoriteGroupController extends BaseController implements YL_MfrmAdvEditFavoriteGroupView.MfrmAddFvoritegroupViewDelegate {

    /**
     * Replaced on every reload; positions from the view are looked up here, so it must match what
     * the view displays.
     */
    private List<FavouriteGroup> favouriteGroupsList = new ArrayList<FavouriteGroup>();
    private YL_MfrmAdvEditFavoriteGroupView favoriteGroupView;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.yl_activity_mainfram_localsetting_favorite_group_controller);
        favoriteGroupView = (YL_MfrmAdvEditFavoriteGroupView) findViewById(R.id.yl_setting_rename_group);
        favoriteGroupView.setDelegate(this);
        setData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start, so a watermark setting changed elsewhere takes effect when the
        // screen is shown again.
        boolean hasWaterMark = WaterMarkForModuleUtil.getWaterMaker(this);
        if (hasWaterMark) {
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 25);
        } else {
            new WaterMakerUtil(this);
            WaterMakerUtil.clearWaterMarkView(this);
        }
    }


    private void setData() {
        favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroupEx();
        favoriteGroupView.showFavoriteGroup(favouriteGroupsList);
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public void MessageNotify(int arg0, String arg1, int arg2, int arg3) {

    }

    @Override
    public void MainNotifyFun(int arg0, int arg1, String arg2, int arg3, Object arg4) {

    }

    @Override
    public void onClickAddGroupName(String groupNewNameStr) {
        // Any result other than -30, other failures included, leads to a reload.
        int addGroupRet = BusinessController.getInstance().addFavoriteGroup(groupNewNameStr, "");
        // -30: a group with this name already exists
        if(addGroupRet == -30){
            T.showShort(getApplicationContext(), getApplicationContext().getResources().getString(R.string.device_videoplay_favoritecolection_group_name_is_existed));

        } else {
            favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroupEx();
            favoriteGroupView.refreshList(favouriteGroupsList);
        }
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickEditName(String groupId, String groupNewNameStr) {
        int modifyGroupRet =  BusinessController.getInstance().modifyFavoriteGroup(groupId, groupNewNameStr);
        // A non-zero result leaves the list as it is and shows no message.
        if(modifyGroupRet == 0){
            favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroupEx();
            favoriteGroupView.refreshList(favouriteGroupsList);
        }
    }

    @Override
    public void onClickJumpToChannelList(int position) {
        Intent intent = new Intent(this, YL_MfrmEditFGChannelController.class);
        Bundle bundle = new Bundle();
        FavouriteGroup favoriteGroup = favouriteGroupsList.get(position);
        // The selected group is passed whole to the channel editor under the key "FavouriteGroup".
        bundle.putSerializable("FavouriteGroup", favoriteGroup);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onClickDelete(int position) {
        int deleteGroupRet = BusinessController.getInstance().deleteFavoriteGroup(favouriteGroupsList.get(position).getGroupId());
        if(deleteGroupRet == 0){
            favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroupEx();
            favoriteGroupView.refreshList(favouriteGroupsList);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, which also picks up changes made in the channel editor; on
        // first launch this follows the load in onCreateFunc.
        setData();
    }

}
