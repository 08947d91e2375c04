/*
 * Feeds a ListView with one row per Channel, showing its caption, and forwards taps to the
 * delegate with the channel and its position. A subclass can pass its own row layout, name view id
 * and click view id. The public constructor uses the default layout with the whole row clickable.
 */
package com.mobile.widget.easy7.cloud.cloud;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.widget.easy7.R;

import java.util.List;

/**
 * 云存储通道列表：每行一个通道名称，点击交给代理
 */
public class CloudChannelListAdapter extends BaseAdapter {
    private final Context context;
    private List<Channel> list;
    private CloudChannelListAdapterDelegate delegate;
    /**
     * Row layout, the view that shows the caption, and the view that receives clicks, where 0
     * means the row itself.
     */
    private final int layout, nameId, clickId;

    public interface CloudChannelListAdapterDelegate {
        void onClickChannellist(Channel channel, int position);
    }

    public CloudChannelListAdapter(Context context, List<Channel> list) {
        this(context, list, R.layout.item_cloud_channel_list, R.id.txt_item_cloud_channel_name, 0);
    }

    /** Rows of the given layout: the name in view nameId, a click on view clickId (0: the whole row). */
    protected CloudChannelListAdapter(Context context, List<Channel> list, int layout, int nameId, int clickId) {
        this.context = context;
        this.list = list;
        this.layout = layout;
        this.nameId = nameId;
        this.clickId = clickId;
    }

    public void setDelegate(CloudChannelListAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Only replaces the list reference; the rows redraw after notifyDataSetChanged.
     */
    public void updataList(List<Channel> list) {
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem and getView are asked only for positions below
        // this count.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
        }
        final Channel channel = list.get(position);
        ((TextView) convertView.findViewById(nameId)).setText(channel.getStrCaption());
        (clickId == 0 ? convertView : convertView.findViewById(clickId)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) delegate.onClickChannellist(channel, position);
            }
        });
        return convertView;
    }
}
