/*
 * Backs a list of CrossArea rows that can switch between browsing and checking. getView picks an
 * icon by typeId; when checkIsOpen is set, it shows a check mark on type-101 rows and hides the
 * arrow on every row. Selection lives in each CrossArea's own select flag, not in the adapter, so
 * the list given to the constructor or to update is used as is and its objects are changed in
 * place. Single and bulk toggles recount the selection. The optional onCheckItemChangeListener
 * then hears all or not-all, whether anything is selected, and the count.
 */
package com.mobile.widget.yl.crossrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.support.common.util.T;
import com.mobile.widget.yl.R;
import com.mobile.widget.yl.entity.CrossArea;

import java.util.ArrayList;
import java.util.List;

public class YL_MfrmCrossSelectAdapter extends BaseAdapter {
    private Context context;
    /**
     * Enables check marks on type-101 rows; setting it does not redraw by itself.
     */
    private boolean checkIsOpen = false;
    private LayoutInflater layoutInflater;
    private List<CrossArea> devicesAll = new ArrayList<>();
    /**
     * Whether every type-101 row is selected, as last set by a toggle or bulk call.
     */
    private boolean isAllSelect = false;
    private onCheckItemChangeListener oncCheckItemChangeListener;

    public boolean isAllSelect() {
        return isAllSelect;
    }

    public YL_MfrmCrossSelectAdapter(List<CrossArea> values, Context context) {
        // The caller's list is kept by reference, so later changes to it appear after
        // notifyDataSetChanged.
        this.devicesAll = values;
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return devicesAll.size();
    }

    @Override
    public Object getItem(int position) {
        return devicesAll.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // New rows build their holder once; recycled rows get it back from the view's tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_yl_crossselect_list, null);
            viewHolder = new ViewHolder();
            viewHolder.img_item_listview_pt_devicelist_type = (ImageView) convertView
                    .findViewById(R.id.img_item_listview_pt_devicelist_type);
            viewHolder.text_item_listview_pt_devicelist_name = (TextView) convertView
                    .findViewById(R.id.text_item_listview_pt_devicelist_name);
            viewHolder.img_item_listview_pt_devicelist_next = (ImageView) convertView
                    .findViewById(R.id.img_item_listview_pt_devicelist_next);
            viewHolder.img_item_listview_pt_devicelist_check = (ImageView) convertView
                    .findViewById(R.id.img_item_listview_pt_devicelist_check);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        CrossArea device = devicesAll.get(position);
        // Type-101 rows get the cross icon, every other type the area icon.
        if (device.getTypeId() == 101) {
            Glide.with(context).load(R.drawable.cross).into(viewHolder.img_item_listview_pt_devicelist_type);
        } else {
            Glide.with(context).load(R.drawable.area).into(viewHolder.img_item_listview_pt_devicelist_type);
        }
        // Concatenating with an empty string turns a null caption into the text null.
        viewHolder.text_item_listview_pt_devicelist_name.setText("" + device.getCaption());

        // Each branch sets both icons' visibility, because recycled rows keep the previous row's
        // state. In checking mode, type-101 rows show only the check and other rows show neither
        // icon; in browsing mode, every row shows only the arrow.
        if (checkIsOpen && device.getTypeId() == 101) {
            viewHolder.img_item_listview_pt_devicelist_check.setVisibility(View.VISIBLE);
            viewHolder.img_item_listview_pt_devicelist_next.setVisibility(View.GONE);
            if (device.isSelect()) {
                Glide.with(context).load(R.drawable.img_pt_devicvelist_check_s)
                        .into(viewHolder.img_item_listview_pt_devicelist_check);
            } else {
                Glide.with(context).load(R.drawable.img_pt_devicvelist_check)
                        .into(viewHolder.img_item_listview_pt_devicelist_check);
            }
        } else if (checkIsOpen && device.getTypeId() != 101) {
            viewHolder.img_item_listview_pt_devicelist_next.setVisibility(View.GONE);
            viewHolder.img_item_listview_pt_devicelist_check.setVisibility(View.GONE);
        } else {
            viewHolder.img_item_listview_pt_devicelist_check.setVisibility(View.GONE);
            viewHolder.img_item_listview_pt_devicelist_next.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    public void update(List<CrossArea> devices) {
        this.devicesAll = devices;
    }

    public boolean isCheckIsOpen() {
        return checkIsOpen;
    }

    public void setCheckIsOpen(boolean checkIsOpen) {
        this.checkIsOpen = checkIsOpen;
    }

    public interface onCheckItemChangeListener {
        public void onAllCheck();

        public void onNotAllCheck();

        public void onCheckCountChange(int count);

        public void isHasSelected(boolean bool);
    }


    private class ViewHolder {
        private ImageView img_item_listview_pt_devicelist_type;
        private TextView text_item_listview_pt_devicelist_name;
        private ImageView img_item_listview_pt_devicelist_next;
        private ImageView img_item_listview_pt_devicelist_check;
    }

    /**
     * 判断该位置是否为路口，不是则提示选择路口
     *
     * @param position
     * @return
     */
    public boolean checkIsCross(int position) {
        boolean isChoiceNext = true;
        // An out-of-range position throws; a row that is not type 101 shows the toast before false
        // is returned.
        CrossArea device = devicesAll.get(position);
        if (device.getTypeId() == 101) {
            isChoiceNext = true;
        } else {
            isChoiceNext = false;
            T.showShort(context, context.getResources().getString(R.string.yl_select_road_please));
        }
        return isChoiceNext;
    }

    /**
     * 切换某一条路口的选中状态
     *
     * @param position
     */
    public void toggleCheckItem(int position) {
        CrossArea device = devicesAll.get(position);
        // Rows that are not type 101 only show the toast; their select flag is not changed.
        if (device.getTypeId() != 101) {
            T.showShort(context, context.getResources().getString(R.string.yl_select_road_please));
        } else {
            device.setSelect(!device.isSelect());//得到当前的状态，然后取反
            this.notifyDataSetChanged();
            // Example: three type-101 rows with two selected give size 3 and currentSelect 2, so
            // onNotAllCheck fires; selecting the third makes both 3, and onAllCheck fires.
            int size = 0;
            int currentSelect = 0;
            for (CrossArea device2 : devicesAll) {
                if (device2.getTypeId() == 101) {
                    size++;
                }
                if (device2.isSelect()) {
                    currentSelect++;
                }
            }
            // Only road entries count towards "all", since area entries can never be selected.
            if (size == currentSelect) {
                isAllSelect = true;
                if (oncCheckItemChangeListener != null) {
                    oncCheckItemChangeListener.onAllCheck();
                }
            } else {
                isAllSelect = false;
                if (oncCheckItemChangeListener != null) {
                    oncCheckItemChangeListener.onNotAllCheck();
                }
            }
            // The listener hears all or not-all first, then whether anything is selected, then the
            // count.
            int selectedCount = getAllCheckItemList().size();
            if (oncCheckItemChangeListener != null) {
                if (selectedCount == 0) {
                    oncCheckItemChangeListener.isHasSelected(false);
                } else {
                    oncCheckItemChangeListener.isHasSelected(true);
                }
            }

            if (oncCheckItemChangeListener != null) {
                oncCheckItemChangeListener.onCheckCountChange(selectedCount);
            }
        }
    }

    public void setOncCheckItemChangeListener(
            onCheckItemChangeListener oncCheckItemChangeListener) {
        this.oncCheckItemChangeListener = oncCheckItemChangeListener;
    }

    public List<CrossArea> getAllCheckItemList() {
        // Builds a new list on each call, holding the same CrossArea objects in list order.
        List<CrossArea> allCheckItemList = new ArrayList<CrossArea>();
        for (CrossArea device : devicesAll) {
            if (device.isSelect()) {
                allCheckItemList.add(device);
            }
        }
        return allCheckItemList;
    }

    /**
     * 设置取消全选的逻辑，将所有路口的选定状态置为false
     */
    private void setUncheckItemAll() {
        // Only type-101 rows are touched, and the list is not redrawn here.
        for (CrossArea device : devicesAll) {
            if (device.getTypeId() == 101) {
                device.setSelect(false);
            }
        }
        isAllSelect = false;
    }

    /**
     * Unlike the toggles, this neither redraws nor reports a count; the listener only hears
     * onNotAllCheck.
     */
    public void clearAllCheck() {
        setUncheckItemAll();
        if (oncCheckItemChangeListener != null) {
            oncCheckItemChangeListener.onNotAllCheck();
        }
    }

    /**
     * 将所有路口置为选中
     */
    private void setCheckItemAll() {
        for (CrossArea device : devicesAll) {
            if (device.getTypeId() == 101) {
                device.setSelect(true);
            }
        }
        isAllSelect = true;
    }

    public void toggleCheckItemAll() {
        // The choice follows the stored isAllSelect rather than a fresh count, so after a single
        // toggle it follows that toggle's result.
        if (isAllSelect) {
            setUncheckItemAll();
        } else {
            setCheckItemAll();
        }
        this.notifyDataSetChanged();
        if (oncCheckItemChangeListener != null) {
            if (isAllSelect) {
                // After checking all, the count is recomputed from the rows; after unchecking, it
                // is reported as 0 without counting.
                oncCheckItemChangeListener.onCheckCountChange(getAllCheckItemList().size());
            } else {
                oncCheckItemChangeListener.onCheckCountChange(0);
            }

        }
    }
}
