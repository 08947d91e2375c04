/*
 * Shows hosts as expandable groups with their channels as children, each row carrying a tick image
 * that the user toggles to pick channels. The adapter works directly on the Host and Channel
 * objects in the list it was given: clicks flip their flags, redraw the tapped image and then call
 * the delegate. selectChannelNum is the single running count of picked channels shared by both
 * click listeners, and it holds every selection to at most 16. The delegate is called without a
 * null check, so setDelegate must run before the user can tap anything.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.util.L;

import java.util.List;

/**
 * 本地配置--主机左侧的通道列表
 */
public class HostChannelExpandableListViewAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<Host> hosts;
    /**
     * Running count of selected channels, seeded from the constructor's favouriteChannelLength.
     * Both listeners raise or lower it on each change and compare it against 16 before adding a
     * selection.
     */
    private int selectChannelNum;
    /**
     * Notified after each completed toggle, but not when a single-channel pick is refused at the
     * 16 limit.
     */
    private HostChannelExpandableListViewAdapterDelegate delegate;

    public HostChannelExpandableListViewAdapter(Context context,
                                                List<Host> hosts, int favouriteChannelLength) {
        this.context = context;
        // The list is kept by reference, not copied, so the flags the listeners set land on the
        // caller's Host and Channel objects.
        this.hosts = hosts;
        this.selectChannelNum = favouriteChannelLength;
    }

    @Override
    public int getGroupCount() {

        return hosts.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return hosts.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // The group position doubles as its id, and hasStableIds below reports these
        // position-based ids as stable.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        // On a bad position or a null host this returns no view instead of throwing, and logs the
        // case.
        if (hosts == null || hosts.size() <= groupPosition) {
            L.e("hosts == null || hosts.size() <= groupPosition");
            return null;
        }
        // A recycled row reuses the holder stored in its tag, so the view lookups run only when a
        // row is first inflated.
        ViewHolderGroup holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_setting_host_channel_parent_name, null);
            holder = new ViewHolderGroup();
            holder.groupNameText = (TextView) convertView
                    .findViewById(R.id.txt_parent_group_name);
            holder.groupNameImg = (ImageView) convertView
                    .findViewById(R.id.img_group_name);
            holder.selectGroupNameImg = (ImageView) convertView
                    .findViewById(R.id.img_select_parent_group_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderGroup) convertView.getTag();
        }
        Host host = hosts.get(groupPosition);
        if (host == null) {
            L.e("host == null");
            return null;
        }
        holder.groupNameText.setText(host.getStrCaption());
        // The group tick mirrors isFavouriteChoose, which the two listeners keep in step with the
        // host's channels.
        if (host.isFavouriteChoose()) {
            holder.selectGroupNameImg
                    .setBackgroundResource(R.drawable.img_filemanage_selectall_press);
        } else {
            holder.selectGroupNameImg
                    .setBackgroundResource(R.drawable.img_filemanage_fileunselecte);
        }
        if (isExpanded) {
            holder.groupNameImg
                    .setBackgroundResource(R.drawable.img_alarm_moredetails_arrow_down);
        } else {
            holder.groupNameImg
                    .setBackgroundResource(R.drawable.img_alarm_moredetails_arrow);
        }
        // A new listener is attached on every bind because a recycled row may now show a different
        // host.
        holder.selectGroupNameImg.setOnClickListener(new OnSelectGroupNameClick(
                host, groupPosition));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes a non-null host with a non-null channel list at this position; unlike
        // getGroupView there is no guard.
        return hosts.get(groupPosition).getChannels().size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        return hosts.get(groupPosition).getChannels().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild holder = null;
        if (convertView == null) {
            holder = new ViewHolderChild();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_settting_host_channel_children_name, null);
            holder.channelNameText = (TextView) convertView
                    .findViewById(R.id.txt_host_channel_channelname);
            holder.selectChannelNameImg = (ImageView) convertView
                    .findViewById(R.id.img_host_channel_select_children_channel_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolderChild) convertView.getTag();
        }
        String channelName = hosts.get(groupPosition).getChannels()
                .get(childPosition).getStrCaption();
        holder.channelNameText.setText(channelName);
        final Channel channel = hosts.get(groupPosition).getChannels()
                .get(childPosition);
        // Channels already marked favourite always show as ticked and are made unclickable, and no
        // click listener is attached to them.
        if (channel.isFavourite()) {
            holder.selectChannelNameImg
                    .setBackgroundResource(R.drawable.img_filemanage_selectall_press);
            holder.selectChannelNameImg.setClickable(false);
        } else {
            // For other channels the tick follows isSelect, and tapping it goes through
            // OnSelectChildChannel, which is bound to this host and child index.
            if (channel.isSelect()) {
                holder.selectChannelNameImg
                        .setBackgroundResource(R.drawable.img_filemanage_selectall_press);
            } else {
                holder.selectChannelNameImg
                        .setBackgroundResource(R.drawable.img_filemanage_fileunselecte);
            }
            Host host = hosts.get(groupPosition);
            holder.selectChannelNameImg
                    .setOnClickListener(new OnSelectChildChannel(host,
                            childPosition));
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    private class ViewHolderGroup {
        TextView groupNameText;
        ImageView groupNameImg;
        ImageView selectGroupNameImg;
    }

    private class ViewHolderChild {
        TextView channelNameText;
        ImageView selectChannelNameImg;
    }

    /**
     * 点击主机分组名称；选择收藏
     */
    private class OnSelectGroupNameClick implements View.OnClickListener {
        private int position;
        private Host host;

        public OnSelectGroupNameClick(Host host, int position) {
            this.host = host;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ImageView selectGroupNameImg = (ImageView) v;
            // Deselect branch: every non-favourite channel is cleared, and the count drops only
            // for channels that were actually selected. For example, with 3 of 5 selected and a
            // count of 10, the count ends at 7.
            if (host.isFavouriteChoose()) {
                host.setFavouriteChoose(false);
                selectGroupNameImg
                        .setBackgroundResource(R.drawable.img_filemanage_fileunselecte);
                for (int i = 0; i < host.getChannels().size(); i++) {
                    Channel channel = host.getChannels().get(i);
                    if (!channel.isFavourite()) {
                        if (channel.isSelect()) selectChannelNum--;
                        channel.setSelect(false);
                    }

                }

            } else {
                host.setFavouriteChoose(true);
                selectGroupNameImg
                        .setBackgroundResource(R.drawable.img_filemanage_selectall_press);
                // Select branch, traced: with a count of 14 and channels A, B and C unselected, A
                // takes the count to 15 and B to 16. At C the first test fails, so the 16-limit
                // toast appears, the host flag is reset to false and the loop stops. A and B stay
                // selected. If 16 is reached exactly on the last channel, the loop ends with no
                // toast and the host stays marked.
                for (int i = 0; i < host.getChannels().size(); i++) {
                    Channel channel = host.getChannels().get(i);
                    if (!channel.isFavourite() && selectChannelNum < 16
                            && !channel.isSelect()) {
                        channel.setSelect(true);
                        selectChannelNum++;
                    } else if (selectChannelNum >= 16) {
                        T.showShort(context,
                                R.string.device_videoplay_favoritecolection_max_16);
                        host.setFavouriteChoose(false);
                        break;
                    }
                }
            }
            // Lets the owner react to the new selection state, for example by redrawing the list.
            delegate.onClickChangeStatue();
        }

    }

    /**
     * 点击主机分组名称下面，选择收藏
     */
    private class OnSelectChildChannel implements View.OnClickListener {

        private int childPosition;
        private Host host;

        public OnSelectChildChannel(Host host, int childPosition) {
            this.host = host;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            ImageView selectChannelNameImg = (ImageView) v;
            // The channel is looked up at click time from the host and index captured when the row
            // was bound.
            Channel channel = host.getChannels().get(childPosition);
            if (channel.isSelect()) {
                channel.setSelect(false);
                selectChannelNum--;
                selectChannelNameImg
                        .setBackgroundResource(R.drawable.img_filemanage_fileunselecte);
            } else {
                // At the limit, a new selection is refused with a toast and the method returns
                // before the group flag and the delegate are touched.
                if (selectChannelNum >= 16) {
                    T.showShort(context,
                            R.string.device_videoplay_favoritecolection_max_16);
                    return;
                }
                channel.setSelect(true);
                selectChannelNum++;
                selectChannelNameImg
                        .setBackgroundResource(R.drawable.img_filemanage_selectall_press);
            }
            // The host counts as fully chosen only if every one of its channels, favourite ones
            // included, reports isSelect; a single unselected channel clears the flag.
            boolean select = true;
            for (int i = 0; i < host.getChannels().size(); i++) {
                Channel channel2 = host.getChannels().get(i);
                if (!channel2.isSelect()) {
                    select = false;
                }
            }
            if (select) {
                host.setFavouriteChoose(true);
            } else {
                host.setFavouriteChoose(false);
            }
            delegate.onClickChangeStatue();
        }

    }

    public void setDelegate(HostChannelExpandableListViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * The owner implements this to hear about every accepted tick change made in the list.
     */
    public interface HostChannelExpandableListViewAdapterDelegate {
        void onClickChangeStatue();
    }
}
