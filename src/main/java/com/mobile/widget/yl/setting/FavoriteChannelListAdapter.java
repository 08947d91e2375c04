/*
 * Shows one favourite group's channels as a flat list, with a check image per row that can be
 * shown or hidden. The adapter keeps the group's own channel list rather than a copy. So
 * toggleCheckItem and clearAllCheck change the Channel objects themselves, and getAllCheckItemList
 * reads those same flags back in list order. The check images appear only while checkIsOpen is
 * true and are loaded into each row through Glide.
 */
package com.mobile.widget.yl.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.widget.yl.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteChannelListAdapter extends BaseAdapter {

    private Context context;
    /**
     * Starts as an empty list, so a null group still gives a count of zero. In that case context
     * and layoutInflater also stay null.
     */
    private List<Channel> channelList = new ArrayList<Channel>();
    private LayoutInflater layoutInflater;
    // 是否显示选择框
    private boolean checkIsOpen = false;

    public FavoriteChannelListAdapter(FavouriteGroup favourite, Context context) {
        if (favourite != null) {
            // Shares the group's list reference, so selection changes made here are visible on the
            // FavouriteGroup too.
            this.channelList = favourite.getChannels();
            this.context = context;
            this.layoutInflater = LayoutInflater.from(this.context);
        }
    }

    public List<Channel> getChannelList() {
        return channelList;
    }

    public void setChannelList(List<Channel> channelList) {
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
        return channelList.size();
    }

    @Override
    public Object getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not channel identities.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parentView) {
        ViewHolder viewHolder;
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_favorite_channel_list, null);
            viewHolder = new ViewHolder();
            viewHolder.txtChannelName = (TextView) view.findViewById(R.id.txt_item_favorite_channel_list_name);
            viewHolder.imgChannelCheck = (ImageView) view.findViewById(R.id.img_item_favorite_channel_list_check);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        Channel channel = channelList.get(position);
        if (channel != null) {
            // A null channel gets no caption here and is shown unchecked below while the check
            // boxes are shown.
            viewHolder.txtChannelName.setText(channel.getStrCaption().toString());
        }
        if (checkIsOpen) {
            viewHolder.imgChannelCheck.setVisibility(View.VISIBLE);
            // A null channel, or one that is not selected, gets the unchecked image.
            if (channel != null && channel.isSelect()) {
                Glide.with(context).load(R.drawable.img_pt_devicvelist_check_s).into(viewHolder.imgChannelCheck);
            } else {
                Glide.with(context).load(R.drawable.img_pt_devicvelist_check).into(viewHolder.imgChannelCheck);
            }
        } else {
            viewHolder.imgChannelCheck.setVisibility(View.GONE);
        }

        return view;
    }

    private class ViewHolder {
        public TextView txtChannelName;
        public ImageView imgChannelCheck;
    }

    public boolean isCheckIsOpen() {
        return checkIsOpen;
    }

    /**
     * Does not redraw; notifyDataSetChanged is needed before the check images appear or disappear.
     */
    public void setCheckIsOpen(boolean checkIsOpen) {
        this.checkIsOpen = checkIsOpen;
    }

    //对选中项取反
    public void toggleCheckItem(int position) {
        // Flips the flag on the shared Channel and redraws at once, unlike setCheckIsOpen and
        // clearAllCheck, which do not redraw.
        channelList.get(position).setSelect(!channelList.get(position).isSelect());
        this.notifyDataSetChanged();
    }

    //获取所有选中项的列表
    public List<Channel> getAllCheckItemList() {
        // Returns a new list that holds the same Channel objects. E.g. flags [true, false, true]
        // give channels 0 and 2.
        List<Channel> result = new ArrayList<Channel>();
        for (Channel channel : channelList) {
            if (channel.isSelect()) {
                result.add(channel);
            }
        }
        return result;
    }


    /**
     * Clears every flag without calling notifyDataSetChanged, so visible checks remain until the
     * next redraw.
     */
    public void clearAllCheck() {
        for (Channel channel : channelList) {
            if (channel.isSelect()) {
                channel.setSelect(false);
            }
        }
    }

}
