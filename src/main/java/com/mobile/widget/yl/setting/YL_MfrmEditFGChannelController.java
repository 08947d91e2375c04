/*
 * Edits the channels of one favourite group, which arrives serialized in the launching intent. New
 * channels come from a device picker started for a result. The returned list is parked in a static
 * field, and onResume, which runs after onActivityResult, adds it to the group through
 * BusinessController and refreshes the list. A second static list, set from outside, takes a
 * separate add path. Deleting re-fetches the group from the business layer and takes the view out
 * of selection mode. The watermark overlay is added or removed on each start.
 */
package com.mobile.widget.yl.setting;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.po.PT_Device;
import com.mobile.support.common.router.TRouter;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.yl.R;
import com.mobile.wiget.business.BusinessController;

import java.util.List;

public class YL_MfrmEditFGChannelController extends BaseController implements YL_MfrmEditFGChannelView.MfrmEditFGChannelViewDelegate
{
    private static final int IS_FROM_YL_FG_CHANNEL = 1;
    private static final int IS_FROM_EASYLIVE_CHANNEL = 2;
    private YL_MfrmEditFGChannelView mfrmEditFGChannelView;
    private FavouriteGroup favourite;
    /**
     * These static lists act as one-shot mailboxes between the result callback or an outside
     * caller and the next onResume, and every instance of this activity shares them.
     */
    private static List<PT_Device> devices;
    private static List<Channel> deviceDetails;

    @Override
    protected void onStart()
    {
        super.onStart();
        boolean hasWaterMark = WaterMarkForModuleUtil
                .getWaterMaker(this);
        if (hasWaterMark)
        {
            new WaterMakerUtil(this);
            WaterMakerUtil
                    .addWaterMarkView(this, 25);
        }
        else
        {
            new WaterMakerUtil(this);
            WaterMakerUtil.clearWaterMarkView(this);
        }
    }

    public static void setDevices(List<PT_Device> ptDevices)
    {
        devices = ptDevices;
    }

    public static void setDevicesForEasyLive(List<Channel> ptDevices)
    {
        deviceDetails = ptDevices;
    }

    @Override
    protected void getBundleData()
    {
        // If the intent has no extras, favourite stays null, and so do the list adapter and every
        // refresh.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle)
        {
            favourite = (FavouriteGroup) bundle
                    .getSerializable("FavouriteGroup");
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState)
    {
        setContentView(R.layout.yl_activity_edit_fg_channe_controller);

        mfrmEditFGChannelView = (YL_MfrmEditFGChannelView) findViewById(R.id.yl_favoriter_channel_list_view);
        mfrmEditFGChannelView.setDelegate(this);
        // The list adapter is only created inside initData, so without a group the later
        // refreshList calls do nothing.
        if (favourite != null)
        {
            mfrmEditFGChannelView.initData(favourite);
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        FavouriteGroup favouriteGroup = null;
        // Devices picked in the device list are added here once. Setting the list to null
        // afterwards keeps the next resume from adding them again.
        if (devices != null && devices.size() > 0)
        {
            filtrationChannelInfo(devices);
            favouriteGroup = BusinessController
                    .getInstance()
                    .getFavoriteGroupByGroupIdEx(
                            favourite.getGroupId());
            mfrmEditFGChannelView.refreshList(favouriteGroup);
            devices = null;
        }
        // Channels handed in through setDevicesForEasyLive go through addGroupChannel and are
        // re-read with the non-Ex group lookup.
        if (deviceDetails != null && deviceDetails.size() > 0)
        {
            addGroupChannel(deviceDetails);
            favouriteGroup = BusinessController
                    .getInstance()
                    .getFavoriteGroupByGroupId(favourite.getGroupId());
            deviceDetails = null;
        }
        // If neither list was pending, favouriteGroup is still null and this refresh is skipped.
        mfrmEditFGChannelView.refreshList(favouriteGroup);
    }

    private void addGroupChannel(List<Channel> list)
    {
        // A channel is appended to the local group copy only when the business call returns 0.
        int ret = -1;
        for (Channel details : list)
        {
            ret = BusinessController.getInstance().addFavoriteGroupChannel(
                    favourite.getGroupId(), details.getStrId());
            if (ret == 0)
            {
                favourite.getChannels().add(details);
            }
        }
    }

    /***
     * 过滤设备信息(同时需调用底层接口，记录收藏)
     *
     * @param ptDevices 收藏的设备
     */
    private void filtrationChannelInfo(List<PT_Device> ptDevices)
    {
        for (PT_Device newChannel : ptDevices)
        {
            // The group is fetched again for each device, so the count and duplicate check include
            // channels added earlier in the same loop.
            FavouriteGroup groupList = BusinessController.getInstance()
                    .getFavoriteGroupByGroupIdEx(
                            favourite.getGroupId());
            // Example: with 15 channels and three new devices, the first device is added, the
            // second iteration sees 16, shows the toast and stops, and the third device is never
            // tried.
            if (groupList.getChannels().size() >= 16)
            {// 最大数
                T.showShort(
                        this,
                        R.string.device_videoplay_favoritecolection_max_16);
                break;
            }
            boolean isHave = false;
            // A device counts as already present when some channel's string id equals the device's
            // object id. Such a device is skipped.
            for (Channel curChannel : groupList.getChannels())
            {
                if (curChannel.getStrId().equals(newChannel.getObjId()))
                {
                    isHave = true;
                    break;
                }
            }
            if (!isHave)
            {
                BusinessController.getInstance()
                        .addFavoriteGroupChannelEx(
                                favourite.getGroupId(),
                                newChannel.getObjId(),
                                newChannel.getCaption());
            }
        }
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
    public void onClickAddBtn()
    {
        Intent intent = new Intent();
        // The router's intent replaces the empty one. The FROM extra and request code 1 are what
        // onActivityResult matches on return.
        intent = TRouter.getIntent(this, "device_list");
        intent.putExtra("FROM", "IS_FROM_YL_FG_CHANNEL");
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of -1 (RESULT_OK) for request 1 stores the returned device list, and onResume
        // adds it afterwards.
        if (requestCode == 1 && resultCode == -1)
        {
            YL_MfrmEditFGChannelController
                    .setDevices((List<PT_Device>) data.getSerializableExtra("pt_device_list"));
        }
    }

    @Override
    public void onClickDeleteBtn(List<Channel> channels)
    {
        // Only channels flagged as selected are deleted, and each deletion is keyed by group id
        // and channel string id.
        for (int i = 0; i < channels.size(); i++)
        {
            if (channels.get(i).isSelect())
            {
                BusinessController.getInstance().deleteFavoriteGroupChannel(
                        favourite.getGroupId(), channels.get(i).getStrId());
            }
        }
        // The local group is replaced with a fresh copy, so the list reflects what the business
        // layer now holds.
        favourite = BusinessController.getInstance()
                .getFavoriteGroupByGroupIdEx(favourite.getGroupId());
        mfrmEditFGChannelView.refreshList(favourite);
        mfrmEditFGChannelView.setBtnView(false);
    }

    @Override
    public void onClickCancel()
    {
        // Leaving selection mode also clears every check in the adapter.
        mfrmEditFGChannelView.setBtnView(false);
    }
}
