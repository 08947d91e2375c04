/*
 * Displays hosts and their channels in an expandable list with a title, a back button and a save
 * button, and passes both button clicks to a MfrmHostChannelViewDelegate. showHostChannelGroup
 * creates the list adapter once, registers this view as its delegate and expands only the first
 * host. The adapter calls onClickChangeStatue so the list redraws after selections change.
 * setHostChannelTitle and showHostChannelGroup both need initViews to have found their widgets
 * first.
 */
package com.mobile.widget.yl.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.yl.R;
import com.mobile.wiget.util.L;

import java.util.List;

public class YL_MfrmHostChannelView extends BaseView implements
        HostChannelExpandableListViewAdapter.HostChannelExpandableListViewAdapterDelegate, View.OnClickListener {
    private ExpandableListView expandableListView;
    private ImageView backImg;
    private HostChannelExpandableListViewAdapter hostChannelExpandableListViewAdapter;
    private ImageButton saveImgBtn;
    private List<Host> hostsList;
    private TextView hostChannelTitle;
    private AttributeSet attributeSet;

    public YL_MfrmHostChannelView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.attributeSet = attributeSet;
    }

    @Override
    protected void setInflate() {
        LayoutInflater mInflater = LayoutInflater.from(context);
        // With this as the parent, the layout is attached to this view and this is returned, so
        // the lookups in initViews search this view's tree.
        view = mInflater.inflate(R.layout.yl_activity_mainframe_host_channel_group_view, this);
    }

    public interface MfrmHostChannelViewDelegate {
        void onClickBack();

        void onClickSave();

    }

    @Override
    public void initData(Object... objects) {
        // Unchecked cast of the first argument to the host list; showHostChannelGroup later
        // replaces it.
        hostsList = (List<Host>) objects[0];
    }

    @Override
    protected void initViews() {
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandable_listview_host_channel);
        backImg = (ImageView) view.findViewById(R.id.imgbtn_host_channel_group_back);
        saveImgBtn = (ImageButton) view.findViewById(R.id.imgbtn_host_channel_save_all);
        hostChannelTitle = (TextView) view.findViewById(R.id.txt_host_channel_title);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        saveImgBtn.setOnClickListener(this);
    }

    public void showHostChannelGroup(List<Host> hostsList, int favouriteChannelLength) {
        // A null or empty host list is logged and ignored, so the adapter stays unbuilt and the
        // list stays empty.
        if (hostsList == null || hostsList.size() == 0) {
            L.e("hostsList == null || hostsList.size() == 0");
            return;
        }
        this.hostsList = hostsList;
        if (hostChannelExpandableListViewAdapter == null) {
            // favouriteChannelLength reaches the adapter only here; later calls do not pass a new
            // value on.
            hostChannelExpandableListViewAdapter = new HostChannelExpandableListViewAdapter(
                    context, hostsList, favouriteChannelLength);
            expandableListView.setAdapter(hostChannelExpandableListViewAdapter);
            hostChannelExpandableListViewAdapter.setDelegate(this);
            // Only the first host is expanded; the others start collapsed.
            expandableListView.expandGroup(0);
        } else {
            // Later calls skip building the adapter and only re-expand the first host and redraw.
            expandableListView.expandGroup(0);
            hostChannelExpandableListViewAdapter.notifyDataSetChanged();
        }
    }

    public void setHostChannelTitle(String favouriteGroupName){
        // Shows the favourite group's name as the screen title.
        hostChannelTitle.setText(favouriteGroupName);
    }

    @Override
    public void onClickChangeStatue() {
        // Needs the adapter built by a successful showHostChannelGroup call.
        hostChannelExpandableListViewAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        // Each button id maps to one delegate call; if no delegate of the expected type is set,
        // the click does nothing.
        if (id == R.id.imgbtn_host_channel_group_back) {
            if (delegate instanceof MfrmHostChannelViewDelegate) {
                ((MfrmHostChannelViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.imgbtn_host_channel_save_all) {
            if (delegate instanceof MfrmHostChannelViewDelegate) {
                ((MfrmHostChannelViewDelegate) delegate).onClickSave();
            }
        }
    }

}
