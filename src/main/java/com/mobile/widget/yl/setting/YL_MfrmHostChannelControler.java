/*
 * Lets the user choose which channels of all known hosts belong to a favourite group. It reads the
 * group from the launching intent, marks host channels whose string ids match the group's channels
 * as favourites, and hands the hosts to YL_MfrmHostChannelView. On save it collects every selected
 * channel across all hosts, passes them to YL_MfrmEditFGChannelController.setDevicesForEasyLive,
 * and closes.
 */
package com.mobile.widget.yl.setting;

import android.os.Bundle;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.widget.yl.R;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.List;

public class YL_MfrmHostChannelControler extends BaseController
        implements YL_MfrmHostChannelView.MfrmHostChannelViewDelegate {
    private YL_MfrmHostChannelView mfrmHostChannelView;
    private FavouriteGroup favourite;
    private List<Host> hostsList;
    /**
     * Number of channels already in the group, taken from the bundle and passed on to the view's
     * adapter.
     */
    private int favouriteChannelLength;
    private static final int IS_FROM_EASYLIVE_CHANNEL = 2;

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.yl_activity_mainframe_host_channel_group_controller);
        mfrmHostChannelView = (YL_MfrmHostChannelView) findViewById(R.id.yl_host_channel_group);
        // initData reads favourite, so getBundleData must already have filled it; the delegate is
        // set only after the list is shown.
        initData();

        mfrmHostChannelView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        new WaterMakerUtil(this);
        WaterMakerUtil.addWaterMarkView(this, 12);
    }

    private void initData() {
        hostsList = BusinessController.getInstance().getAllHosts();
        // Changes the Channel objects inside hostsList in place, so the view and onClickSave work
        // on the same instances.
        List<Host> hosts = setChannelInFavourite(hostsList, favourite);
        mfrmHostChannelView.showHostChannelGroup(hosts, favouriteChannelLength);
        mfrmHostChannelView.setHostChannelTitle(favourite.getGroupName());
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            favourite = (FavouriteGroup) bundle.getSerializable("FAVOURITE");
            favouriteChannelLength=favourite.getChannels().size();
        }
    }

    /**
     * Compares every favourite channel with every channel of each host by getStrId; group ids "a"
     * and "c" against host channels "a", "b", "c" flag a and c. Flags are only ever set to true,
     * never cleared.
     */
    private List<Host> setChannelInFavourite(List<Host> hosts, FavouriteGroup favouriteGroup) {
        for (Host host : hosts) {
            List<Channel> channelsList = host.getChannels();
            List<Channel> channelsFavourite = favouriteGroup.getChannels();
            for (Channel channelFavourite : channelsFavourite) {
                for (Channel channel : channelsList) {
                    if (channel.getStrId().equals(channelFavourite.getStrId())) {
                        channel.setFavourite(true);
                    }
                }
            }
        }
        return hosts;
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void MessageNotify(int fd, String buff, int size, int userdata) {

    }

    @Override
    public void MainNotifyFun(int fun, int fd, String buff, int size, Object info) {

    }

    @Override
    public void onClickSave() {
        // Collects by isSelect, the selection flag, not the favourite flag set in
        // setChannelInFavourite; hosts and channels are scanned in list order.
        List<Channel> channelsFavourite = new ArrayList<Channel>();
        for (Host host : hostsList) {
            List<Channel> channelsList = host.getChannels();
            for (Channel channel : channelsList) {
                if (channel.isSelect()) {
                    channelsFavourite.add(channel);
                }
            }
        }
        YL_MfrmEditFGChannelController.setDevicesForEasyLive(channelsFavourite);
        finish();
    }

}
