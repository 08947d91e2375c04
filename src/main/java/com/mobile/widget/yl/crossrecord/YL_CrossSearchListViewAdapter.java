/*
 * Adapter for a list of cross areas with two modes, chosen by setIsLongPress. In normal mode a row
 * tap goes to the delegate's onClickItem and the row shows an arrow. In long-press mode a tap
 * toggles the area's isSelect flag, recounts the selection and redraws, and rows show selected or
 * unselected icons. Selection lives on the CrossArea objects themselves, so it is shared with
 * whoever holds the list passed to update. Every long press is forwarded to the delegate's
 * onLongClick in either mode.
 */
package com.mobile.widget.yl.crossrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.widget.yl.R;
import com.mobile.widget.yl.entity.CrossArea;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class YL_CrossSearchListViewAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater layoutInflater;
    private List<CrossArea> data;
    private boolean isLongPress;

    private YL_SearchListViewAdapterDelegate delegate;

    public YL_CrossSearchListViewAdapter(Context context) {
        this.context = context;

        layoutInflater = LayoutInflater.from(this.context);
    }

    /**
     * 更新List
     */
    public void update(List<CrossArea> data) {
        // A null list is ignored and the previous data is kept; getCount treats a never-set list
        // as empty.
        if (null == data) {
            L.e("data = null!");
            return;
        }

        this.data = data;
    }

    /**
     * 设置接口
     */
    public void setDelegate(YL_SearchListViewAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        int count = 0;
        if (null == data) {
            L.e("data = null!");
        } else {
            count = data.size();
        }

        return count;
    }

    @Override
    public Object getItem(int position) {
        // Requires update to have been called first.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.include_yl_cross_search_adapter_text, null);
            holder = new Holder();
            holder.deviceTypeImageView = (ImageView) convertView.findViewById(R.id.img_pt_device_type);
            holder.deviceNameTextView = (TextView) convertView.findViewById(R.id.txt_video_hosttext);
            holder.deviceNextView = (ImageView) convertView.findViewById(R.id.img_pt_device_next);
            holder.deviceNextRL = (RelativeLayout) convertView.findViewById(R.id.rl_pt_device_next);
            holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_pt_device_list);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        if (null != data) {
            CrossArea crossArea = data.get(position);
            holder.deviceNameTextView.setText(crossArea.getCaption()); // 路名
        }

        if (isLongPress) {
            if (data.get(position).isSelect()) {
                holder.deviceNextView.setImageResource(R.drawable.img_filemanage_selectall_normal);
            } else {
                holder.deviceNextView.setImageResource(R.drawable.img_filemanage_fileunselecte);
            }
        } else {
            holder.deviceNextView.setImageResource(R.drawable.img_alarm_moredetails_arrow);
        }

        // New listeners capture the current position on each bind, so a recycled row acts on the
        // item it now shows.
        holder.relativeLayout.setOnClickListener(new OnClickListener(position));
        holder.relativeLayout.setOnLongClickListener(new OnLongClickListener(position));
        return convertView;
    }

    /**
     * Counts the selected areas and reports to the delegate, which must be set: the title count,
     * whether all are selected, and whether any is. Example: 3 areas with 2 selected give
     * setTitleText(2), isCheckAll(false), isHasSelected(true). An empty list gives 0,
     * isCheckAll(true) and isHasSelected(false), since 0 equals the size.
     */
    private void getSelectItemCount() {
        if (null == data) {
            L.e("data = null!");
            return;
        }

        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelect()) {
                count++;
            }
        }
        delegate.setTitleText(count); // 设置标题

        if (count == data.size()) {
            delegate.isCheckAll(true);
        } else {
            delegate.isCheckAll(false);
        }

        if (0 == count) {
            delegate.isHasSelected(false);
        } else {
            delegate.isHasSelected(true);
        }
    }

    /**
     * Same count as getSelectItemCount but without telling the delegate; unlike it, this needs
     * data to be set already.
     */
    public int getSelectedItem() {
        int count = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isSelect()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns a new list holding the selected CrossArea objects themselves, in list order.
     */
    public List<CrossArea> getAllSelectItemList() {
        List<CrossArea> list = new ArrayList<CrossArea>();
        for (CrossArea crossArea : data) {
            if (crossArea.isSelect()) {
                list.add(crossArea);
            }
        }
        return list;
    }

    /**
     * 设置是否长按模式
     */
    public void setIsLongPress(boolean isLongPress) {
        // Changes only the flag; call notifyDataSetChanged so the rows switch between arrow and
        // select icons.
        this.isLongPress = isLongPress;
    }

    public boolean getIsLongPress() {
        return this.isLongPress;
    }

    /**
     * 全选
     */
    public void selectAll(Boolean flag) {
        if (null == data) {
            L.e("data = null!");
            return;
        }

        // Marks every area, then recounts and redraws, so the delegate sees the new count at once;
        // for 4 areas, selectAll(true) leads to setTitleText(4) and isCheckAll(true).
        Iterator<CrossArea> iterator = data.iterator();
        while (iterator.hasNext()) {
            iterator.next().setSelect(flag);
        }
        getSelectItemCount();
        notifyDataSetChanged();
    }

    /**
     * 设置数据状态
     */
    public void setDataIsSelect(int position, boolean flag) {
        if (null == data) {
            L.e("data = null!");
            return;
        }

        // Positions at or past the end are skipped. Unlike a tap, this neither recounts nor
        // redraws, so callers must do that themselves.
        if (position >= data.size()) {
            L.e("position > data.size()!");
            return;
        }
        data.get(position).setSelect(flag);
    }

    // ----------------类-----------------------
    private class Holder {
        public RelativeLayout relativeLayout;
        public ImageView deviceTypeImageView;
        public TextView deviceNameTextView;
        public ImageView deviceNextView;
        public RelativeLayout deviceNextRL;
    }

    // -------------------连续点击事件-------------------
    private class OnClickListener implements android.view.View.OnClickListener {

        /**
         * This class shadows View.OnClickListener inside the adapter, which is why getView can
         * write new OnClickListener(position); the field holds the row position captured at bind
         * time.
         */
        int position;

        public OnClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // In long-press mode a tap toggles the selection instead of opening the item, then
            // updates the delegate before redrawing the icons.
            if (false == isLongPress) {
                delegate.onClickItem(position);
            } else {
                data.get(position).setSelect(!data.get(position).isSelect());
                getSelectItemCount();
                notifyDataSetChanged();
            }
        }
    }

    // -------------------长按事件-------------------
    private class OnLongClickListener implements android.view.View.OnLongClickListener {

        private int position;

        public OnLongClickListener(int position) {
            this.position = position;
        }

        @Override
        public boolean onLongClick(View v) {
            delegate.onLongClick(position);
            // Returning true consumes the long press, so the same touch does not also fire the
            // row's click.
            return true;
        }
    }

    // ------------接口--------------------------
    public interface YL_SearchListViewAdapterDelegate {
        /**
         * 判断是否有已经选择的项
         */
        void isHasSelected(boolean isHasSelected);

        /**
         * 长按事件
         */
        void onLongClick(int position);

        /**
         * 单击项事件
         */
        void onClickItem(int position);

        /**
         * 设置标题
         */
        void setTitleText(int count);

        /**
         * 判断是否全选了
         */
        void isCheckAll(boolean flag);
    }
}
