/*
 * Backs an expandable list of favourite groups, each showing its channels as child rows, and lets
 * the user toggle a selection mark on groups and channels. Rows reuse their views through view
 * holders, and every bind attaches new click listeners that capture the group and its positions.
 * Toggling a group gives all of its channels the group's new state. Toggling a channel recomputes
 * the group flag, which is true only when all of the group's channels are selected. The flags are
 * stored on the FavouriteGroup and Channel objects, so they survive recycling. After either toggle
 * the delegate's onClickChangeStatue runs, and the edit button passes the group id to
 * onclickEditGroupName.
 */
package com.mobile.widget.yl.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.widget.yl.R;
import com.mobile.wiget.util.L;

import java.util.List;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {

    private Context context;
    private List<FavouriteGroup> favouriteGroups; //收藏夹方案列表
    /**
     * Receives toggle and edit events. It stays null until setDelegate is called.
     */
    private ExpandableListViewAdapterDelegate delegate;

    public ExpandableListViewAdapter(Context context, List<FavouriteGroup> favouriteGroups) {
        this.context = context;
        this.favouriteGroups = favouriteGroups;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects each group's channel list to be non-null; an empty list gives a group with no
        // children.
        return favouriteGroups.get(groupPosition).getChannels().size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return favouriteGroups.get(groupPosition).getChannels().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the child's position, so it follows the slot in the list, not the channel
        // object.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild viewHolderChild;
        // The first bind inflates the row and caches its views in the tag; later binds reuse the
        // holder from a recycled view.
        if (convertView == null) {
            viewHolderChild = new ViewHolderChild();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_favoritegroup_children_name, null);
            viewHolderChild.channelNameText = (TextView) convertView.findViewById(R.id.tv_channelname);
            viewHolderChild.deleteChannelNameImg = (ImageButton) convertView.findViewById(R.id.imgbtn_delete_channel_name);
            convertView.setTag(viewHolderChild);
        } else {
            viewHolderChild = (ViewHolderChild) convertView.getTag();
        }

        //监控数据源改变显示值
        String channelName = favouriteGroups.get(groupPosition).getChannels().get(childPosition).getStrCaption();
        viewHolderChild.channelNameText.setText(channelName);
        final Channel channel = favouriteGroups.get(groupPosition).getChannels().get(childPosition);

        // The icon is taken from the channel's stored flag on every bind, so a recycled row cannot
        // keep the state of the row it last showed.
        if (channel.isSelect()) {
            viewHolderChild.deleteChannelNameImg.setBackgroundResource(R.drawable.img_filemanage_selectall_press);
        } else {
            viewHolderChild.deleteChannelNameImg.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);
        }
        //获取收藏夹组
        FavouriteGroup favouriteGroup = favouriteGroups.get(groupPosition);
        // A fresh listener is set on each bind so it carries this row's positions instead of those
        // of the row the view was recycled from.
        viewHolderChild.deleteChannelNameImg.setOnClickListener(new OnDeleteChildChannel(favouriteGroup, groupPosition, childPosition));
        return convertView;
    }

    private class ViewHolderChild {
        ImageButton deleteChannelNameImg;
        TextView channelNameText;
    }

    @Override
    public int getGroupCount() {
        return favouriteGroups.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return favouriteGroups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Guards against a position past the end, e.g. after update swapped in a shorter list; the
        // method returns null instead of throwing.
        if (favouriteGroups == null || favouriteGroups.size() <= groupPosition) {
            L.e("favouriteGroups == null || favouriteGroups.size() <= groupPosition");
            return null;
        }
        ViewHolderGroup viewHolderGroup;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_setting_favoritegroup_parent_name, null);
            viewHolderGroup = new ViewHolderGroup();
            viewHolderGroup.groupNameText = (TextView) convertView.findViewById(R.id.tv_groupname);
            viewHolderGroup.modifyGroupNameImg = (ImageButton) convertView.findViewById(R.id.imgbtn_edit_group_name);
            viewHolderGroup.deleteGroupNameImg = (ImageButton) convertView.findViewById(R.id.imgbtn_delete_group_name);
            convertView.setTag(viewHolderGroup);
        } else {
            viewHolderGroup = (ViewHolderGroup) convertView.getTag();
        }
        //获取收藏夹组
        final FavouriteGroup favouriteGroup = favouriteGroups.get(groupPosition);
        //监控数据源改变显示值
        if (favouriteGroup == null) {
            L.e("favouriteGroup == null");
            return null;
        }
        viewHolderGroup.groupNameText.setText(favouriteGroup.getGroupName());
        if (favouriteGroup.isSelect()) {
            viewHolderGroup.deleteGroupNameImg.setBackgroundResource(R.drawable.img_filemanage_selectall_press);
        } else {
            viewHolderGroup.deleteGroupNameImg.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);
        }
        // Both listeners are rebuilt per bind so they capture the group now at this position.
        viewHolderGroup.modifyGroupNameImg.setOnClickListener(new OnModifyGroupNameClick(favouriteGroup, groupPosition));
        viewHolderGroup.deleteGroupNameImg.setOnClickListener(new OnDeleteGroupNameClick(favouriteGroup, groupPosition));
        return convertView;
    }

    private class ViewHolderGroup {
        TextView groupNameText;
        ImageButton modifyGroupNameImg;
        ImageButton deleteGroupNameImg;
    }

    @Override
    public boolean hasStableIds() {
        // Reports stable ids although groups and children use positional ids, so ids move with
        // positions when the list changes.
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {

        return true;
    }

    /**
     * Only replaces the list reference; the caller has to call notifyDataSetChanged for the rows
     * to redraw.
     */
    public void update(List<FavouriteGroup> favouriteGroups) {
        this.favouriteGroups = favouriteGroups;
    }

    /**
     * The group-name edit button forwards only the group id, leaving selection flags unchanged.
     */
    private class OnModifyGroupNameClick implements View.OnClickListener {
        private FavouriteGroup favouriteGroup;
        private int position;

        public OnModifyGroupNameClick(FavouriteGroup favouriteGroup, int position) {
            this.favouriteGroup = favouriteGroup;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ImageButton modifyGroupName = (ImageButton) v;
            // Without a delegate the click does nothing.
            if (delegate!=null){
                delegate.onclickEditGroupName(favouriteGroup.getGroupId());
            }

        }
    }

    private class OnDeleteGroupNameClick implements View.OnClickListener {
        private FavouriteGroup favouriteGroup;
        private int position;

        public OnDeleteGroupNameClick(FavouriteGroup favouriteGroup, int position) {
            this.favouriteGroup = favouriteGroup;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            ImageButton deleteGroupName = (ImageButton) v;
            // The group flag is flipped, then every channel is forced to match it. E.g. an
            // unselected group with 2 of 3 channels selected becomes selected with all 3 channels
            // selected.
            if (favouriteGroup.isSelect()) {
                favouriteGroup.setSelect(false);
                // Only the clicked button's background is changed here, because the row is not
                // rebound; the child rows show their new icons only when they are rebound.
                deleteGroupName.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);
                for (int i = 0; i < favouriteGroup.getChannels().size(); i++) {
                    Channel channel = favouriteGroup.getChannels().get(i);
                    channel.setSelect(false);
                }

            } else {
                favouriteGroup.setSelect(true);
                deleteGroupName.setBackgroundResource(R.drawable.img_filemanage_selectall_press);
                for (int i = 0; i < favouriteGroup.getChannels().size(); i++) {
                    Channel channel = favouriteGroup.getChannels().get(i);
                    channel.setSelect(true);
                }
            }
            // Lets the delegate react after the group and its channels have been updated.
            delegate.onClickChangeStatue();

        }
    }

    private class OnDeleteChildChannel implements View.OnClickListener {
        FavouriteGroup favouriteGroup;
        int groupPosition;
        int childPosition;

        public OnDeleteChildChannel(FavouriteGroup favouriteGroup, int groupPosition, int childPosition) {
            this.favouriteGroup = favouriteGroup;
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public void onClick(View v) {
            ImageButton deleteChannelImg = (ImageButton) v;
            // Reads the channel again from the current list by position instead of using the
            // captured group, so it follows a list swapped in by update.
            final Channel channel = favouriteGroups.get(groupPosition).getChannels().get(childPosition);
            if (channel.isSelect()) {
                channel.setSelect(false);
                deleteChannelImg.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);
            } else {
                channel.setSelect(true);
                deleteChannelImg.setBackgroundResource(R.drawable.img_filemanage_selectall_press);
            }
            //判断子节点是否全选
            boolean childState = true;
            // Any unselected channel clears childState and the loop does not stop early. E.g.
            // channels [on, off, on] give false, so the group flag is cleared.
            for (int i = 0; i < favouriteGroups.get(groupPosition).getChannels().size(); i++) {
                if (favouriteGroups.get(groupPosition).getChannels().get(i).isSelect()) {
                    continue;
                }
                childState = false;
            }
            //childState = false 有未选中 全选控件不选中
            if (childState) {
                favouriteGroups.get(groupPosition).setSelect(true);
            } else {
                favouriteGroups.get(groupPosition).setSelect(false);
            }
            // Called after both the channel and the group flags are set, so the delegate sees a
            // consistent state.
            delegate.onClickChangeStatue();
        }
    }

    public void setDelegate(ExpandableListViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * Implemented by the host screen to hear about selection toggles and requests to edit a group
     * name.
     */
    public interface ExpandableListViewAdapterDelegate {
        void onClickChangeStatue();

        void onclickEditGroupName(String favouriteGroupId);
    }
}
