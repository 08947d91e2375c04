/*
 * Feeds an ExpandableListView with favourite groups as parent rows and each group's channels as
 * child rows. Selection is kept on the model objects themselves: each group and each channel has a
 * select flag, which its delete button toggles and draws as a pressed or plain icon. Toggling a
 * group sets all of its channels to match. Toggling a channel re-derives the group flag, which is
 * true only when every channel in the group is selected. Each toggle ends by calling the
 * delegate's onClickChangeStatue, while the edit button sends the group id to
 * onclickEditGroupName.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.common.vo.Channel;
import com.mobile.common.vo.FavouriteGroup;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

import java.util.List;

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
    /**
     * The adapter writes select flags directly on the objects in this list, so callers holding the
     * same groups see selection changes without any copying.
     */
    private List<FavouriteGroup> favouriteGroups;
    private Context context;
    private ExpandableListViewAdapterDelegate delegate;

    public ExpandableListViewAdapter(Context context, List<FavouriteGroup> groups) {
        this.context = context;
        this.favouriteGroups = groups;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The count comes straight from the group's channel list, so channels added or removed
        // there appear after the next refresh.
        return favouriteGroups.get(groupPosition).getChannels().size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return favouriteGroups.get(groupPosition).getChannels().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // A child id is only its position, which is unique within a group but repeats across
        // groups.
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ViewHolderChild viewHolderChild;
        // A recycled row carries its ViewHolder in the tag, so the findViewById lookups run only
        // once per inflated row.
        if (convertView == null) {
            viewHolderChild = new ViewHolderChild();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_favoritegroup_children_name, null);
            viewHolderChild.channelNameText = (TextView) convertView.findViewById(R.id.tv_channelname);
            viewHolderChild.deleteChannelNameImg = (ImageButton) convertView.findViewById(R.id.imgbtn_delete_channel_name);
            convertView.setTag(viewHolderChild);
        } else {
            viewHolderChild = (ViewHolderChild) convertView.getTag();
        }
        String channelCaption = favouriteGroups.get(groupPosition).getChannels().get(childPosition).getStrCaption();
        viewHolderChild.channelNameText.setText(channelCaption);

        Channel channel = favouriteGroups.get(groupPosition).getChannels().get(childPosition);
        // Both branches set the icon on every bind, because a recycled row still shows the
        // previous channel's state.
        if (channel.isSelect()) {
            viewHolderChild.deleteChannelNameImg.setBackgroundResource(R.drawable.img_filemanage_selectall_press);
        } else {
            viewHolderChild.deleteChannelNameImg.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);
        }

        FavouriteGroup group = favouriteGroups.get(groupPosition);
        // A new listener capturing this row's positions is attached on each bind, so a recycled
        // button acts on the channel it now shows, not the one it showed before.
        viewHolderChild.deleteChannelNameImg.setOnClickListener(new OnDeleteChildChannel(group, groupPosition, childPosition));


        return convertView;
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
        ViewHolderGroup viewHolderGroup;
        // For a null list or a position at or past the end, this logs an error and returns null
        // instead of a row.
        if (favouriteGroups == null || favouriteGroups.size() <= groupPosition) {
            L.e("favouriteGroups == null || favouriteGroups.size() <= groupPosition");
            return null;
        }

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

        FavouriteGroup favouriteGroup = favouriteGroups.get(groupPosition);
        // A null entry in the list also logs an error and returns null.
        if (favouriteGroup == null) {
            L.e("favouriteGroup == null");
            return null;
        }

        viewHolderGroup.groupNameText.setText(favouriteGroup.getGroupName());

        // The group icon is redrawn from the flag on every bind, for the same recycling reason as
        // the child rows.
        if (favouriteGroup.isSelect()) {
            viewHolderGroup.deleteGroupNameImg.setBackgroundResource(R.drawable.img_filemanage_selectall_press);
        } else {
            viewHolderGroup.deleteGroupNameImg.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);
        }

        // Both listeners are rebuilt on each bind so they capture the group now shown in this row.
        viewHolderGroup.modifyGroupNameImg.setOnClickListener(new OnModifyGroupNameClick(favouriteGroup, groupPosition));
        viewHolderGroup.deleteGroupNameImg.setOnClickListener(new OnDeleteGroupNameClick(favouriteGroup, groupPosition));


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

    /**
     * Only the reference is swapped, so the list is not redrawn until the caller notifies that the
     * data changed.
     */
    public void update(List<FavouriteGroup> groups) {
        this.favouriteGroups = groups;
    }

    public void setDelegate(ExpandableListViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * onclickEditGroupName receives the id of the group whose edit button was tapped.
     * onClickChangeStatue is called after any group or channel select toggle, so the host can
     * react to the new selection.
     */
    public interface ExpandableListViewAdapterDelegate {
        void onclickEditGroupName(String groupId);

        void onClickChangeStatue();
    }

    private class ViewHolderChild {
        TextView channelNameText;
        ImageButton deleteChannelNameImg;
    }

    private class ViewHolderGroup {
        TextView groupNameText;
        ImageButton modifyGroupNameImg;
        ImageButton deleteGroupNameImg;
    }

    /**
     * Captures the group bound when the row was drawn, and sends its id to the delegate only when
     * a delegate is set.
     */
    private class OnModifyGroupNameClick implements View.OnClickListener {
        private FavouriteGroup favouriteGroup;
        private int position;

        public OnModifyGroupNameClick(FavouriteGroup group, int groupPosition) {
            this.favouriteGroup = group;
            this.position = groupPosition;
        }

        @Override
        public void onClick(View view) {
            ImageButton modifyGroupNameImg = (ImageButton) view;
            if (delegate != null) {
                delegate.onclickEditGroupName(favouriteGroup.getGroupId());
            }
        }
    }

    /**
     * Flips the group flag and sets every channel in the group to the new value. For example, with
     * the group unselected, A selected and B not, one click makes the group, A and B all selected.
     */
    private class OnDeleteGroupNameClick implements View.OnClickListener {
        private FavouriteGroup favouriteGroup;
        private int position;

        public OnDeleteGroupNameClick(FavouriteGroup group, int groupPosition) {
            this.favouriteGroup = group;
            this.position = groupPosition;
        }

        @Override
        public void onClick(View view) {
            ImageButton deleteGroupNameImg = (ImageButton) view;
            if (favouriteGroup.isSelect()) {
                favouriteGroup.setSelect(false);
                deleteGroupNameImg.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);

                for (int i = 0; i < favouriteGroup.getChannels().size(); i++) {
                    Channel channel = favouriteGroup.getChannels().get(i);
                    channel.setSelect(false);
                }

            } else {
                favouriteGroup.setSelect(true);
                deleteGroupNameImg.setBackgroundResource(R.drawable.img_filemanage_selectall_press);

                for (int i = 0; i < favouriteGroup.getChannels().size(); i++) {
                    Channel channel = favouriteGroup.getChannels().get(i);
                    channel.setSelect(true);
                }
            }
            // This runs after both the group and channel flags are updated, so the host sees a
            // consistent selection.
            delegate.onClickChangeStatue();
        }
    }

    /**
     * Toggles one channel, then recomputes its group's flag from all of the group's channels.
     */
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
            ImageButton deleteChannelNameImg = (ImageButton) v;
            // The channel is found again by position in the adapter's current list, not through
            // the captured group, so the click acts on whatever list update last installed.
            Channel channel = favouriteGroups.get(groupPosition).getChannels().get(childPosition);
            if (channel.isSelect()) {
                channel.setSelect(false);
                deleteChannelNameImg.setBackgroundResource(R.drawable.img_filemanage_fileunselecte);
            } else {
                channel.setSelect(true);
                deleteChannelNameImg.setBackgroundResource(R.drawable.img_filemanage_selectall_press);
            }

            // For example, with A selected and B not, clicking B selects it, the loop finds no
            // unselected channel, and the group becomes selected. Clicking A next deselects A, and
            // the group with it.
            boolean isAllSelect = true;

            for (int i = 0; i < favouriteGroups.get(groupPosition).getChannels().size(); i++) {
                if (!favouriteGroups.get(groupPosition).getChannels().get(i).isSelect()) {
                    isAllSelect = false;
                }
            }

            if(isAllSelect){
                favouriteGroups.get(groupPosition).setSelect(true);

            }else{
                favouriteGroups.get(groupPosition).setSelect(false);
            }

            delegate.onClickChangeStatue();

        }
    }
}
