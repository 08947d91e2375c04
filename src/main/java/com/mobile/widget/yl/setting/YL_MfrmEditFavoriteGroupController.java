/*
 * Lists all favourite groups for editing, lets the user rename a group and deletes whole groups or
 * single channels that the view has flagged as selected. The group list comes from
 * BusinessController, and after each change it is fetched again and redrawn, so the screen always
 * shows the stored state. A watermark is added each time the screen starts.
 */
package com.mobile.widget.yl.setting;

import android.os.Bundle;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.widget.yl.R;
import com.mobile.wiget.business.BusinessController;

import java.util.List;

public class YL_MfrmEditFavoriteGroupController extends BaseController implements YL_MfrmEditFavoriteGroupView.MfrmEditFavoriteGroupViewDelegate
{

    private YL_MfrmEditFavoriteGroupView mfrmEditFavoriteGroupView;
    /**
     * The list is replaced after every change. onClickDelete reads the selection flags from the
     * current list.
     */
    private List<FavouriteGroup> favouriteGroupsList;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState)
    {
        setContentView(R.layout.yl_activity_mainfram_setting_favorite_group_controller);
        mfrmEditFavoriteGroupView = (YL_MfrmEditFavoriteGroupView) findViewById(R.id.yl_setting_edit_group);
        // The data is loaded and passed to the view before the delegate is set and the groups are
        // drawn.
        initDate();
        mfrmEditFavoriteGroupView.setDelegate(this);
        mfrmEditFavoriteGroupView.showFavoriteGroup(favouriteGroupsList);

    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Unlike the other screens here, this one adds the watermark every time without checking a
        // setting.
        new WaterMakerUtil(this);
        WaterMakerUtil
                .addWaterMarkView(this, 12);
    }

    private void initDate()
    {
        favouriteGroupsList = BusinessController.getInstance()
                .getAllFavoriteGroup();
        mfrmEditFavoriteGroupView.initData(favouriteGroupsList);
    }

    @Override
    protected void getBundleData()
    {

    }

    @Override
    public void MessageNotify(int msgParam, String msgBody, int bodyLen, int user)
    {

    }

    @Override
    public void MainNotifyFun(int err, int cmd, String buf, int len, Object userData)
    {

    }

    @Override
    public void onClickBack()
    {
        finish();
    }

    @Override
    public void onclickEditGroupName(String groupId, String groupNewName)
    {
        // After the rename, the full list is fetched again rather than patching the local copy.
        BusinessController.getInstance().modifyFavoriteGroup(groupId, groupNewName);
        favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroup();
        mfrmEditFavoriteGroupView.showFavoriteGroup(favouriteGroupsList);
    }

    @Override
    public void onClickDelete()
    {
        for (int i = 0; i < favouriteGroupsList.size(); i++)
        {
            // A selected group is deleted as a whole, and its channels are not looked at.
            // Otherwise only the channels flagged in that group are removed.
            if (favouriteGroupsList.get(i).isSelect())
            {
                BusinessController.getInstance().deleteFavoriteGroup(favouriteGroupsList.get(i).getGroupId());
            }
            else
            {
                for (int j = 0; j < favouriteGroupsList.get(i).getChannels().size(); j++)
                {
                    // Each entry is cast to Channel to read its selection flag and string id.
                    if (((Channel) favouriteGroupsList.get(i).getChannels().get(j)).isSelect())
                    {
                        BusinessController.getInstance()
                                .deleteFavoriteGroupChannel(favouriteGroupsList.get(i).getGroupId(), ((Channel) favouriteGroupsList.get(i).getChannels().get(j)).getStrId());
                    }
                }
            }
        }
        // The list is re-read after all deletions, so groups and channels that are gone disappear
        // from the view.
        favouriteGroupsList = BusinessController.getInstance().getAllFavoriteGroup();
        mfrmEditFavoriteGroupView.showFavoriteGroup(favouriteGroupsList);
    }

}
