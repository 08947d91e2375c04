/*
 * Lists favourite groups by name in a plain list, inflating one row per group and caching its
 * views in a view holder. The adapter holds the caller's list by reference. setFavouriteGroups and
 * showFavoriteGroup both only swap that reference, so the caller has to call notifyDataSetChanged
 * for the rows to refresh. Each row shows only the group name; the ids are plain positions.
 */
package com.mobile.widget.yl.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.FavouriteGroup;
import com.mobile.widget.yl.R;

import java.util.List;

public class FavoriteGroupListAdapter extends BaseAdapter {

    private Context context;
    private MdlgFavoriteGroupView favoriteGroupView;
    private List<FavouriteGroup> favouriteGroups;

    public FavoriteGroupListAdapter(Context context, List<FavouriteGroup> favouriteGroups) {
        this.context = context;
        this.favouriteGroups = favouriteGroups;
    }

    public List<FavouriteGroup> getFavouriteGroups() {
        return favouriteGroups;
    }

    public void setFavouriteGroups(List<FavouriteGroup> favouriteGroups) {
        this.favouriteGroups = favouriteGroups;
    }

    @Override
    public int getCount() {
        // Expects a non-null list; an empty list shows no rows.
        return favouriteGroups.size();
    }

    @Override
    public Object getItem(int position) {
        return favouriteGroups.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is its position, so it changes when earlier groups are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.activity_setting_favoritegroup_item, null);
            viewHolder = new ViewHolder();
            viewHolder.favoriteGroupItemName = (TextView) convertView.findViewById(R.id.tv_favorite_grouplist_itemtxt);
            viewHolder.favoriteGroupItemNameRl = (RelativeLayout) convertView.findViewById(R.id.rl_favorite_grouplist_itemrl);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Calls toString on the name, so each group needs a non-null name here.
        viewHolder.favoriteGroupItemName.setText(favouriteGroups.get(position).getGroupName().toString());
        return convertView;
    }


    /**
     * Does the same as setFavouriteGroups: it replaces the list without redrawing.
     */
    public void showFavoriteGroup(List<FavouriteGroup> favouriteGroups) {
        this.favouriteGroups = favouriteGroups;
    }

    /**
     * Declared static, so the holders keep no reference to the adapter.
     */
    static class ViewHolder {
        TextView favoriteGroupItemName;
        RelativeLayout favoriteGroupItemNameRl;
    }
}
