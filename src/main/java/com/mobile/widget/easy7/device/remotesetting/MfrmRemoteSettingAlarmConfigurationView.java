/*
 * Custom view for the alarm configuration screen: a title, back button, progress bar and an
 * expandable list whose groups are channels and whose children are their alarm entries. The
 * adapter reports switch changes and group icon taps to this view through its delegate interface.
 * The view expands groups itself and forwards switch changes and back clicks to its own delegate
 * when that object implements MfrmRemoteSettingAlarmConfigurationDelegate. showAlarmGroup must run
 * with a non-null list before initData, getChannelCount or getChannelList, since only it creates
 * the adapter.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.po.ConfigAlarmEnable;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

import java.util.List;

public class MfrmRemoteSettingAlarmConfigurationView extends BaseView implements MfrmRemoteSettingAlarmConfigurationAdapter.MfrmRemoteSettingAlarmConfigurationAdapterDelegate {
    /**
     * titleName
     */
    private TextView titleNameText;
    /**
     * 返回按钮
     */
    private ImageView backImg;
    /**
     * 可扩展的listview
     */
    private ExpandableListView expandableListView;
    /**
     * Adapter值
     */
    private MfrmRemoteSettingAlarmConfigurationAdapter alarmConfigurationAdapter;
    /**
     * groups
     */
    private List<Channel> groupArray;
    /**
     * Public so the controller can show and hide it around each request; it is null if the
     * inflated layout has no R.id.circleProgressBarView.
     */
    public CircleProgressBarView circleProgressBarView;
    public MfrmRemoteSettingAlarmConfigurationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.activity_remotesettingconfig_alarm_view, this);
    }

    @Override
    public void initData(Object... obj) {
        // Dereferences the adapter, so showAlarmGroup must already have created it; obj[0] must be
        // a Host, whose caption becomes the title.
        alarmConfigurationAdapter.setDelegate(this);
        Host host = (Host) obj[0];
        titleNameText.setText(host.getStrCaption());
    }

    @Override
    protected void initViews() {
        expandableListView = (ExpandableListView) findViewById(R.id.remotesetting_expandablelistview);
        // Passing null removes the default expand arrow drawn beside each group.
        expandableListView.setGroupIndicator(null);
        backImg = (ImageView) findViewById(R.id.img_title_back);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
        titleNameText = (TextView) findViewById(R.id.txt_title_alarm);
    }

    /**
     * 展示通道和通道下的告警详情
     */
    public void showAlarmGroup(List<Channel> channelLists) {
        // A null list is only logged and leaves the current display unchanged.
        if (channelLists == null) {
            L.e("channelLists == null");
        } else {
            this.groupArray = channelLists;
            // The first non-null list creates the adapter and expands group 0 only, since count is
            // 1. Later calls store the list in groupArray and call notifyDataSetChanged; the new
            // list is not passed to the adapter here, which keeps the one it was built with.
            if (alarmConfigurationAdapter == null) {
                alarmConfigurationAdapter = new MfrmRemoteSettingAlarmConfigurationAdapter(context, groupArray);
                expandableListView.setAdapter(alarmConfigurationAdapter);
                alarmConfigurationAdapter.setDelegate(this);
                int count = 1;
                for (int i = 0; i < count; i++) {
                    //展开第一个组
                    expandableListView.expandGroup(i);
                }
            } else {
                alarmConfigurationAdapter.notifyDataSetChanged();
            }
        }
    }

    public int getChannelCount() {
        // Requires the adapter created by showAlarmGroup.
        return alarmConfigurationAdapter.getGroupCount();
    }

    public List<Channel> getChannelList() {
        return alarmConfigurationAdapter.getChannelList();
    }

    @Override
    public void onClickAlarmSelectImg(int groupPosition) {
        // A tap on a group's select icon in the adapter expands that group.
        expandableListView.expandGroup(groupPosition);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        int i = v.getId();
        if (i == R.id.img_title_back) {
            // Back clicks reach the controller only if the delegate implements this interface;
            // otherwise the click does nothing.
            if (delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
                ((MfrmRemoteSettingAlarmConfigurationDelegate) delegate).onClickBack();
            }
        }
    }

    /**
     * 移动告警设置
     */
    @Override
    public void changeMoveAlarmEnabled(ConfigAlarmEnable alarmEnable, int groupPosition, int childPosition) {
        // Each of the four switch callbacks is passed on unchanged, with the positions the
        // controller uses to index its channel list.
        if (delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
            ((MfrmRemoteSettingAlarmConfigurationDelegate) delegate).changeMoveAlarmEnabled(alarmEnable, groupPosition, childPosition);
        }
    }

    /**
     * 断网告警
     */
    @Override
    public void changeLoseAlarmEnabled(ConfigAlarmEnable alarmEnable, int groupPosition, int childPosition) {
        if (delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
            ((MfrmRemoteSettingAlarmConfigurationDelegate) delegate).changeLoseAlarmEnabled(alarmEnable, groupPosition, childPosition);
        }
    }

    /**
     * 遮挡告警
     */
    @Override
    public void shelterAlarmEnabled(ConfigAlarmEnable alarmEnable, int groupPosition, int childPosition) {
        if (delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
            ((MfrmRemoteSettingAlarmConfigurationDelegate) delegate).shelterAlarmEnabled(alarmEnable, groupPosition, childPosition);
        }
    }

    /**
     * 智能分析告警
     */
    @Override
    public void intelligentAnalysis(ConfigAlarmEnable alarmEnable, int groupPosition, int childPosition) {
        if (delegate instanceof MfrmRemoteSettingAlarmConfigurationDelegate) {
            ((MfrmRemoteSettingAlarmConfigurationDelegate) delegate).intelligentAnalysis(alarmEnable, groupPosition, childPosition);
        }
    }

    /**
     * Implemented by the controller: one back action and one call per alarm type, each with the
     * ConfigAlarmEnable to send and the group and child position of the changed row.
     */
    public interface MfrmRemoteSettingAlarmConfigurationDelegate {

        void onClickBack();

        void changeMoveAlarmEnabled(ConfigAlarmEnable alarmEnable, int groupPosition, int childPosition);

        void changeLoseAlarmEnabled(ConfigAlarmEnable alarmEnable, int groupPosition, int childPosition);

        void shelterAlarmEnabled(ConfigAlarmEnable alarmEnable, int groupPosition, int childPosition);

        void intelligentAnalysis(ConfigAlarmEnable alarmEnable, int groupPosition, int childPosition);

    }

}
