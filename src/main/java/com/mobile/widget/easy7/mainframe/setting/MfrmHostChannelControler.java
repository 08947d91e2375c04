/*
 * Screen that lists all hosts with their channels, marks the channels already in a favourite
 * group, and passes the channels the user selects to MfrmEditFGChannelController. getBundleData
 * stores the group from the "FAVOURITE" extra and counts its channels, and initData relies on that
 * group when it fills the view. The view reports back and save clicks through the delegate
 * interface.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.os.Bundle;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.List;

public class MfrmHostChannelControler extends BaseController implements MfrmHostChannelView.MfrmHostChannelViewDelegate {

    private MfrmHostChannelView mfrmHostChannelView;
    private List<Host> hostsList;
    private FavouriteGroup favourite;
    /**
     * Number of channels the group held when the screen opened; it is passed on to the view's
     * adapter.
     */
    private int favouriteChannelLength;
    private static final int IS_FROM_EASYLIVE_CHANNEL = 2;


    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mainframe_host_channel_group_controller);
        mfrmHostChannelView = (MfrmHostChannelView) findViewById(R.id.host_channel_group);
        initData();
        mfrmHostChannelView.setDelegate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        boolean waterMakerSwitch = WaterMarkForModuleUtil.getWaterMaker(this);
        if(waterMakerSwitch){
            WaterMakerUtil waterMakerUtil = new WaterMakerUtil(this);
            waterMakerUtil.addWaterMarkView(this,25);
        }
    }

    /**
     * Both notify callbacks are empty, so this screen reacts to no business messages.
     */
    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {

    }

    @Override
    public void MessageNotify(int fd, String buf, int len, int user) {

    }

    private void initData() {
        // The same host list is kept in hostsList, so onClickSave reads the selection from the
        // objects the view shows.
        hostsList = BusinessController.getInstance().getAllHosts();
        List<Host> hosts = setChannelInFavourite(hostsList, favourite);
        mfrmHostChannelView.showHostChannelGroup(hosts, favouriteChannelLength);//初始化数据
        mfrmHostChannelView.setHostChannelTitle(favourite.getGroupName());

    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            FavouriteGroup favour = (FavouriteGroup) bundle.getSerializable("FAVOURITE");
            this.favourite = favour;
            favouriteChannelLength = this.favourite.getChannels().size();
        }
    }

    /**
     * 根据favourite中的channel标记hosts中已收藏的channel
     */
    private List<Host> setChannelInFavourite(List<Host> hostsList, FavouriteGroup favourite) {
        // Marks channels in place and returns the same list. For example, a host with channels "1"
        // and "2" and a group holding "2" gets only "2" flagged. No channel is ever unflagged
        // here.
        for (Host host : hostsList) {
            List<Channel> channelsList = host.getChannels();
            List<Channel> channelsFavourite = favourite.getChannels();
            for (Channel chaFavourite : channelsFavourite) {
                for (Channel channel : channelsList) {
                    if (channel.getStrId().equals(chaFavourite.getStrId())) {
                        channel.setFavourite(true);
                    }
                }
            }
        }
        return hostsList;
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickSave() {
        // Collects selected channels from every host in host order. isSelect decides what is
        // collected, not the favourite flag.
        List<Channel> cList = new ArrayList<>();

        for (Host host : hostsList) {
            List<Channel> channelsList = host.getChannels();
            for (Channel channel : channelsList) {
                if (channel.isSelect()) {
                    cList.add(channel);
                }
            }
        }
        // Passes the list through a static setter before finishing; with no selection an empty
        // list is passed.
        MfrmEditFGChannelController.setDevicesForEasyLive(cList);//传递选中的channel

        finish();
    }
}
