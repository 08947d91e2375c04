/*
 * View that shows channels grouped by host in an expandable list, with back and save buttons whose
 * clicks go to a MfrmHostChannelViewDelegate. The owner fills it with showHostChannelGroup and
 * sets the heading with setHostChannelTitle. The adapter reports selection changes through
 * onClickChangeStatue, which redraws the list.
 */
package com.mobile.widget.easy7.mainframe.setting;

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
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

import java.util.List;

/**
 * 设备收藏 界面
 */

public class MfrmHostChannelView extends BaseView implements HostChannelExpandableListViewAdapter.HostChannelExpandableListViewAdapterDelegate, View.OnClickListener {
    private ExpandableListView expandableListView;
    private ImageView backImg;
    private ImageButton saveImgBtn;
    private HostChannelExpandableListViewAdapter hostChannelExpandableListViewAdapter;
    private TextView hostChannelTitle;
    private List<Host> hostsList;
    private AttributeSet attributeSet;

    public MfrmHostChannelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.attributeSet = attrs;
    }


    @Override
    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates with this view as the root, so the layout's widgets become its children and
        // initViews can find them through view.
        view = inflater.inflate(R.layout.activity_mainframe_host_channel_group_view, this);
    }

    @Override
    public void initData(Object... data) {
        // Uses only the first argument and casts it to a host list without a type check.
        this.hostsList = (List<Host>) data[0];
    }

    @Override
    protected void initViews() {
        expandableListView = (ExpandableListView) view.findViewById(R.id.expandable_listview_host_channel);
        backImg = (ImageView) view.findViewById(R.id.imgbtn_host_channel_group_back);//返回
        saveImgBtn = (ImageButton) view.findViewById(R.id.imgbtn_host_channel_save_all);//保存
        hostChannelTitle = (TextView) view.findViewById(R.id.txt_host_channel_title);
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        saveImgBtn.setOnClickListener(this);
    }

    /**
     * @param favouriteChannelLength 收藏夹中已有的channel数量
     */
    public void showHostChannelGroup(List<Host> hostsList, int favouriteChannelLength) {
        // A null or empty list is only logged, and the stored list and adapter stay as they were.
        if (hostsList == null || hostsList.size() == 0) {
            L.e("hostsList == null || hostsList.size() == 0");
        } else {
            this.hostsList = hostsList;
            // The first call builds the adapter with this list and count. Later calls only
            // re-expand group 0 and redraw, so the adapter keeps the list and count it was built
            // with.
            if (hostChannelExpandableListViewAdapter == null) {
                hostChannelExpandableListViewAdapter = new HostChannelExpandableListViewAdapter(context, hostsList, favouriteChannelLength);
                expandableListView.setAdapter(hostChannelExpandableListViewAdapter);//分组的设置
                hostChannelExpandableListViewAdapter.setDelegate(this);
                // Group 0 exists here because the empty case was handled above.
                expandableListView.expandGroup(0);//默认第一项分组展开
            } else {
                expandableListView.expandGroup(0);
                hostChannelExpandableListViewAdapter.notifyDataSetChanged();
            }

        }
    }

    public void setHostChannelTitle(String title) {
        hostChannelTitle.setText(title);
    }

    @Override
    public void onClickChangeStatue() {
        // Adapter callback after a channel's selection changes; it redraws all rows.
        hostChannelExpandableListViewAdapter.notifyDataSetChanged();//刷新选中状态
    }

    @Override
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.imgbtn_host_channel_group_back) {
            // A click is passed on only when the delegate implements MfrmHostChannelViewDelegate;
            // otherwise it is ignored.
            if (delegate instanceof MfrmHostChannelViewDelegate) {
                ((MfrmHostChannelViewDelegate) delegate).onClickBack();
            }
        } else if (id == R.id.imgbtn_host_channel_save_all) {
            if (delegate instanceof MfrmHostChannelViewDelegate) {
                ((MfrmHostChannelViewDelegate) delegate).onClickSave();
            }
        }
    }

    public interface MfrmHostChannelViewDelegate {
        void onClickBack();

        void onClickSave();
    }
}
