/*
 * Adapter for the sign-type dialog: each row is one inner list of SignType, shown as up to three
 * selectable cells. Selection is kept on the SignType objects through setSelect and is
 * single-choice across all rows. getView stores the row position, cell index and tick image on
 * each cell as keyed tags, and onClick reads them back to find the SignType and update its image.
 * The dialog's confirm button reads the choice through getSelectSignType.
 */
package com.mobile.scps.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.scps.R;
import com.mobile.yl.entity.SignType;

import java.util.List;

/**
 * 签到，签退类型选择适配器
 */
public class SignAdapter extends BaseAdapter implements View.OnClickListener {

    private Context context;
    /**
     * Outer list gives the rows, each inner list the cells of one row; the same objects carry the
     * selection flags.
     */
    private List<List<SignType>> signTypeList;

    public SignAdapter(Context con, List<List<SignType>> signTypeList) {
        this.context = con;
        this.signTypeList = signTypeList;
    }

    @Override
    public int getCount() {
        // A null list shows no rows.
        return null != signTypeList ? signTypeList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row's data.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SignTypeItem signTypeItem;
        if (convertView == null) {
            signTypeItem = new SignTypeItem();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sign_type_adapter, null);
            signTypeItem.signTypeSelectRL1 = (RelativeLayout) convertView.findViewById(R.id.rl_select_type1);
            signTypeItem.signTypeSelectRL2 = (RelativeLayout) convertView.findViewById(R.id.rl_select_type2);
            signTypeItem.signTypeSelectRL3 = (RelativeLayout) convertView.findViewById(R.id.rl_select_type3);
            signTypeItem.signType1 = (TextView) convertView.findViewById(R.id.txt_sign_type1);
            signTypeItem.signType2 = (TextView) convertView.findViewById(R.id.txt_sign_type2);
            signTypeItem.signType3 = (TextView) convertView.findViewById(R.id.txt_sign_type3);
            signTypeItem.signTypeSelect1 = (ImageView) convertView.findViewById(R.id.img_select1);
            signTypeItem.signTypeSelect2 = (ImageView) convertView.findViewById(R.id.img_select2);
            signTypeItem.signTypeSelect3 = (ImageView) convertView.findViewById(R.id.img_select3);
            convertView.setTag(signTypeItem);
        } else {
            signTypeItem = (SignTypeItem) convertView.getTag();
        }
        // Cells beyond the third in a row are never displayed, and a missing or null entry hides
        // its cell; for example, a row [A, B] shows cells 1 and 2 and hides cell 3.
        List<SignType> signTypeList1 = signTypeList.get(position);
        if (signTypeList1.size() > 0 && null !=signTypeList1.get(0)) {
            signTypeItem.signTypeSelectRL1.setVisibility(View.VISIBLE);
            signTypeItem.signType1.setText(signTypeList1.get(0).getCaption());
            signTypeItem.signTypeSelectRL1.setOnClickListener(this);
            // Tags are rewritten on every bind because recycled rows keep the tags of their
            // previous position. Keyed tags let one view carry its position, its index and its
            // tick image at once.
            signTypeItem.signTypeSelectRL1.setTag(R.id.sign_type_position, position);
            signTypeItem.signTypeSelectRL1.setTag(R.id.sign_type_index, 0);
            signTypeItem.signTypeSelectRL1.setTag(R.id.sign_type_select_view, signTypeItem.signTypeSelect1);
            // The tick image follows the flag on every bind, so rows redrawn after a selection
            // change show the current state.
            if (signTypeList1.get(0).isSelect()) {
                signTypeItem.signTypeSelect1.setImageResource(R.drawable.img_remoteplay_radiobutton_checked);
            } else {
                signTypeItem.signTypeSelect1.setImageResource(R.drawable.seek_thumb);
            }
        } else {
            signTypeItem.signTypeSelectRL1.setVisibility(View.GONE);
        }
        if (signTypeList1.size() > 1 && null !=signTypeList1.get(1)) {
            signTypeItem.signTypeSelectRL2.setVisibility(View.VISIBLE);
            signTypeItem.signType2.setText(signTypeList1.get(1).getCaption());
            signTypeItem.signTypeSelectRL2.setOnClickListener(this);
            signTypeItem.signTypeSelectRL2.setTag(R.id.sign_type_position, position);
            signTypeItem.signTypeSelectRL2.setTag(R.id.sign_type_index, 1);
            signTypeItem.signTypeSelectRL2.setTag(R.id.sign_type_select_view, signTypeItem.signTypeSelect2);
            if (signTypeList1.get(1).isSelect()) {
                signTypeItem.signTypeSelect2.setImageResource(R.drawable.img_remoteplay_radiobutton_checked);
            } else {
                signTypeItem.signTypeSelect2.setImageResource(R.drawable.seek_thumb);
            }
        } else {
            signTypeItem.signTypeSelectRL2.setVisibility(View.GONE);
        }
        if (signTypeList1.size() > 2 && null !=signTypeList1.get(2)) {
            signTypeItem.signTypeSelectRL3.setVisibility(View.VISIBLE);
            signTypeItem.signType3.setText(signTypeList1.get(2).getCaption());
            signTypeItem.signTypeSelectRL3.setOnClickListener(this);
            signTypeItem.signTypeSelectRL3.setTag(R.id.sign_type_position, position);
            signTypeItem.signTypeSelectRL3.setTag(R.id.sign_type_index, 2);
            signTypeItem.signTypeSelectRL3.setTag(R.id.sign_type_select_view, signTypeItem.signTypeSelect3);
            if (signTypeList1.get(2).isSelect()) {
                signTypeItem.signTypeSelect3.setImageResource(R.drawable.img_remoteplay_radiobutton_checked);
            } else {
                signTypeItem.signTypeSelect3.setImageResource(R.drawable.seek_thumb);
            }
        } else {
            signTypeItem.signTypeSelectRL3.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Only replaces the reference, so the caller must call notifyDataSetChanged for the rows to
     * refresh. Flags already set on the new objects carry over.
     */
    public void updataList(List<List<SignType>> scPolices) {
        this.signTypeList = scPolices;
    }

    private class SignTypeItem {
        private RelativeLayout signTypeSelectRL1;
        private RelativeLayout signTypeSelectRL2;
        private RelativeLayout signTypeSelectRL3;
        private TextView signType1;
        private TextView signType2;
        private TextView signType3;
        private ImageView signTypeSelect1;
        private ImageView signTypeSelect2;
        private ImageView signTypeSelect3;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_select_type1:
            case R.id.rl_select_type2:
            case R.id.rl_select_type3:
                // The tags set in getView identify the cell; for example, position 1 with index 0
                // is the first cell of the second row.
                int position = (int) v.getTag(R.id.sign_type_position);
                int index = (int) v.getTag(R.id.sign_type_index);
                SignType signType = signTypeList.get(position).get(index);
                ImageView selectImg1 = (ImageView) v.getTag(R.id.sign_type_select_view);
                // Tapping a selected cell clears it and leaves nothing selected. For an unselected
                // cell, clearing runs before setSelect(true), since the reverse order would wipe
                // the new choice as well. The image is set directly so the tapped cell changes at
                // once.
                if (signType.isSelect()) {
                    selectImg1.setImageResource(R.drawable.seek_thumb);
                    signType.setSelect(false);
                } else {
                    // 单选：先清除其他已选类型
                    updateSelect();
                    selectImg1.setImageResource(R.drawable.img_remoteplay_radiobutton_checked);
                    signType.setSelect(true);
                }
                break;
        }
    }

    /**
     * Walks every row and cell, skipping null entries, and clears each flag. The notify call makes
     * the visible rows redraw their tick images.
     */
    private void updateSelect() {
        for (int i = 0; i < signTypeList.size(); i++) {
            List<SignType> policeList1 = signTypeList.get(i);
            for (SignType signType : policeList1) {
                if (null != signType && signType.isSelect()) {
                    signType.setSelect(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the first selected type in row-then-cell order, or null when none is selected.
     * Because onClick keeps at most one flag set, that is the single choice.
     */
    public SignType getSelectSignType() {
        for (int i = 0; i < signTypeList.size(); i++) {
            List<SignType> policeList1 = signTypeList.get(i);
            for (SignType signType : policeList1) {
                if (null != signType && signType.isSelect()) {
                    return signType;
                }
            }
        }
        return null;
    }
}
