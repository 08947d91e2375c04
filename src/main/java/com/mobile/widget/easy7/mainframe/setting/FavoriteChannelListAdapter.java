/*
 * Lists the channels of one favourite group and has an optional check mode. When checkIsOpen is
 * true, each row shows a check image loaded through Glide that reflects the channel's select flag;
 * otherwise the image is hidden. Selection lives on the Channel objects, so toggleCheckItem,
 * getAllCheckItemList and clearAllCheck read and write the same flags the rows display.
 */
package com.mobile.widget.easy7.mainframe.setting;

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
import com.mobile.widget.easy7.R;

import java.util.ArrayList;
import java.util.List;

public class FavoriteChannelListAdapter extends BaseAdapter {

    /**
     * Starts empty, so an adapter built with a null group reports a count of 0. Its context and
     * inflater are then left unset.
     */
    private List<Channel> channelList = new ArrayList<Channel>();
    private Context context;

    private LayoutInflater layoutInflater;
    private boolean checkIsOpen = false;


    public FavoriteChannelListAdapter(FavouriteGroup favouriteGroup, Context context) {
        if (favouriteGroup != null) {
            // The adapter keeps the list that getChannels returns and sets select flags on its
            // elements, so the group's channels carry the selection.
            this.channelList = favouriteGroup.getChannels();
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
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
    public Object getItem(int arg0) {
        return channelList.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parentView) {
        ViewHolder viewHolder = null;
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
            // A null channel leaves the recycled caption, and the check below shows it unchecked.
            viewHolder.txtChannelName.setText((channel.getStrCaption()).toString());
        }
        // The check mode is read on every bind, so after setCheckIsOpen the rows change only once
        // the list is redrawn.
        if (checkIsOpen) {
            viewHolder.imgChannelCheck.setVisibility(View.VISIBLE);
            // A null channel falls to the else branch and shows the unchecked image.
            if (channel != null && channel.isSelect()) {
                Glide.with(context).load(R.drawable.img_pt_devicvelist_check_s).into(viewHolder.imgChannelCheck);
            } else {
                Glide.with(context).load(R.drawable.img_pt_devicvelist_check).into(viewHolder.imgChannelCheck);
            }
        } else {
            // GONE rather than INVISIBLE, so the row's layout gives no space to the hidden check.
            viewHolder.imgChannelCheck.setVisibility(View.GONE);
        }
        return view;
    }

    public boolean isCheckIsOpen() {
        return checkIsOpen;
    }

    public void setCheckIsOpen(boolean checkIsOpen) {
        this.checkIsOpen = checkIsOpen;
    }

    /**
     * Flips one channel's flag and redraws at once. pos must be a valid index into channelList.
     */
    public void toggleCheckItem(int pos) {
        channelList.get(pos).setSelect(!channelList.get(pos).isSelect());
        notifyDataSetChanged();
    }

    /**
     * Builds a new list in display order holding only the selected channels. It is empty when
     * nothing is selected.
     */
    public List<Channel> getAllCheckItemList() {
        List<Channel> selectList = new ArrayList<Channel>();
        for (Channel store : channelList) {
            if (store.isSelect()) {
                selectList.add(store);
            }
        }
        return selectList;
    }

    /**
     * Unlike toggleCheckItem, this does not call notifyDataSetChanged, so visible checks stay
     * until the next redraw.
     */
    public void clearAllCheck() {
        for (Channel store : channelList) {
            if (store.isSelect()) {
                store.setSelect(false);
            }
        }
    }

    private class ViewHolder {
        public TextView txtChannelName;
        public ImageView imgChannelCheck;
    }
}
