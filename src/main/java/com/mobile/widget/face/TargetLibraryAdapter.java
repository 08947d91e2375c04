/*
 * Renders each target library as a row that shows its caption and an icon matching its selection
 * flag. It holds the list instance it is given, so flags changed by the caller appear after
 * notifyDataSetChanged. Rows are reused through a ViewHolder kept in the view tag.
 */
package com.mobile.widget.face;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class TargetLibraryAdapter extends BaseAdapter {
    private Context context;

    private List<TargetLibrary> targetLibraries;

    public TargetLibraryAdapter(Context _Context, List<TargetLibrary> _TargetLibraries) {
        context = _Context;
        targetLibraries = _TargetLibraries;
    }

    @Override
    public int getCount() {
        return targetLibraries == null ? 0 : targetLibraries.size();
    }

    @Override
    public Object getItem(int position) {
        return targetLibraries == null ? null : targetLibraries.get(position);
    }

    @Override
    public long getItemId(int position) {
        return targetLibraries == null ? 0 : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A row is inflated and its views looked up only when no recycled view is supplied.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.target_library_item, null);
            holder = new ViewHolder();
            holder.targetLibraryCaptionTxt = (TextView) convertView.findViewById(R.id.txt_target_library_caption);
            holder.selectStateImg = (ImageView) convertView.findViewById(R.id.img_select_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        TargetLibrary targetLibrary = targetLibraries.get(position);
        holder.targetLibraryCaptionTxt.setText(targetLibrary.getStrCaption());
        // The icon is set in both branches because a recycled row keeps the icon of the item it
        // showed before.
        if (targetLibrary.isSelect()) {
            holder.selectStateImg.setImageResource(R.drawable.img_select);
        } else {
            holder.selectStateImg.setImageResource(R.drawable.img_normal);
        }
        return convertView;
    }

    /**
     * Only the reference is swapped; the caller must call notifyDataSetChanged for the rows to
     * change.
     */
    public void updataList(List<TargetLibrary> _TargetLibraries) {
        targetLibraries = _TargetLibraries;
    }

    static class ViewHolder{
        ImageView selectStateImg;
        TextView targetLibraryCaptionTxt;
    }
}
