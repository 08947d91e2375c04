/*
 * Shows a list whose rows each hold up to three Police entries from one inner list, each with a
 * caption and a selection icon. getView fills each slot, hides empty ones, and tags the slot
 * layout with its row position, slot index and icon view. The shared onClick reads those tags to
 * find the Police and flip its select flag and icon in place. The flags on the Police objects are
 * the shared state that getSelectPolice later collects. updataList only swaps the reference, so
 * any redraw is left to the caller.
 */
package com.mobile.widget.yl.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.support.common.po.Police;
import com.mobile.widget.yl.R;

import java.util.ArrayList;
import java.util.List;

public class AlarmDetailPoliceAdapter extends BaseAdapter implements View.OnClickListener{
    private Context context;
    /**
     * One inner list per row; only indexes 0 to 2 of each inner list are displayed.
     */
    private List<List<Police>> policeLists;

    /**
     * Holder cached in the row view's tag so lookups by id happen once per inflated view; slots 1,
     * 2 and 3 map to list indexes 0, 1 and 2.
     */
    private class PoliceItem {
        private RelativeLayout policeSelectRL1;
        private RelativeLayout policeSelectRL2;
        private RelativeLayout policeSelectRL3;
        private TextView policeName1;
        private TextView policeName2;
        private TextView policeName3;
        private ImageView policeSelect1;
        private ImageView policeSelect2;
        private ImageView policeSelect3;
    }

    public AlarmDetailPoliceAdapter( Context context, List<List<Police>> policeLists) {
        this.context = context;
        this.policeLists = policeLists;
    }

    @Override
    public int getCount() {
        // A null or empty outer list yields zero rows, so getView is never asked for a position.
        return policeLists !=null && policeLists.size()>0 ? policeLists.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the row's list; callers must not cast it to a List.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PoliceItem policeItem;
        // A recycled convertView already carries its holder, so inflation and findViewById only
        // run for new views.
        if(convertView == null){
            policeItem = new PoliceItem();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_alarm_detail_police_adapter, null);
            policeItem.policeSelectRL1 = (RelativeLayout)convertView.findViewById(R.id.rl_select_name1);
            policeItem.policeSelectRL2 = (RelativeLayout)convertView.findViewById(R.id.rl_select_name2);
            policeItem.policeSelectRL3 = (RelativeLayout)convertView.findViewById(R.id.rl_select_name3);
            policeItem.policeName1 = (TextView)convertView.findViewById(R.id.txt_police_name1);
            policeItem.policeName2 = (TextView)convertView.findViewById(R.id.txt_police_name2);
            policeItem.policeName3 = (TextView)convertView.findViewById(R.id.txt_police_name3);
            policeItem.policeSelect1 = (ImageView)convertView.findViewById(R.id.img_select1);
            policeItem.policeSelect2 = (ImageView)convertView.findViewById(R.id.img_select2);
            policeItem.policeSelect3 = (ImageView)convertView.findViewById(R.id.img_select3);
            convertView.setTag(policeItem);
        }
        else{
            policeItem = (PoliceItem)convertView.getTag();
        }
        // The inner list at this position must be non-null, since size() is called on it directly.
        List<Police> policeList = policeLists.get(position);
        // Each slot sets visibility in both branches because recycled views keep old state; a row
        // with two entries reusing a three-entry view must hide slot 3 here.
        if(policeList.size()>0 && policeList.get(0)!=null){
            policeItem.policeSelectRL1.setVisibility(View.VISIBLE);
            policeItem.policeName1.setText(policeList.get(0).getCaption());
            policeItem.policeSelectRL1.setOnClickListener(this);
            // Tags are keyed by resource ids so one view can hold three values, and they are
            // rewritten on every bind because a recycled slot may now belong to another position.
            policeItem.policeSelectRL1.setTag(R.id.police_position,position);
            policeItem.policeSelectRL1.setTag(R.id.police_index,0);
            policeItem.policeSelectRL1.setTag(R.id.police_select_view,policeItem.policeSelect1);
            // The icon is redrawn from the model flag each bind, so scrolling never loses a
            // selection made earlier by onClick.
            if(policeList.get(0).isSelect()){
                policeItem.policeSelect1.setImageResource(R.drawable.img_remoteplay_radiobutton_checked);
            }
            else{
                policeItem.policeSelect1.setImageResource(R.drawable.seek_thumb);
            }

        }
        else{
            policeItem.policeSelectRL1.setVisibility(View.GONE);
        }
        if(policeList.size()>1 && policeList.get(1)!=null){
            policeItem.policeSelectRL2.setVisibility(View.VISIBLE);
            policeItem.policeName2.setText(policeList.get(1).getCaption());
            policeItem.policeSelectRL2.setOnClickListener(this);
            policeItem.policeSelectRL2.setTag(R.id.police_position,position);
            policeItem.policeSelectRL2.setTag(R.id.police_index,1);
            policeItem.policeSelectRL2.setTag(R.id.police_select_view,policeItem.policeSelect2);
            if(policeList.get(1).isSelect()){
                policeItem.policeSelect2.setImageResource(R.drawable.img_remoteplay_radiobutton_checked);
            }
            else{
                policeItem.policeSelect2.setImageResource(R.drawable.seek_thumb);
            }
        }
        else{
            policeItem.policeSelectRL2.setVisibility(View.GONE);
        }
        if(policeList.size()>2 && policeList.get(2)!=null){
            policeItem.policeSelectRL3.setVisibility(View.VISIBLE);
            policeItem.policeName3.setText(policeList.get(2).getCaption());
            policeItem.policeSelectRL3.setOnClickListener(this);
            policeItem.policeSelectRL3.setTag(R.id.police_position,position);
            policeItem.policeSelectRL3.setTag(R.id.police_index,2);
            policeItem.policeSelectRL3.setTag(R.id.police_select_view,policeItem.policeSelect3);
            if(policeList.get(2).isSelect()){
                policeItem.policeSelect3.setImageResource(R.drawable.img_remoteplay_radiobutton_checked);
            }
            else{
                policeItem.policeSelect3.setImageResource(R.drawable.seek_thumb);
            }
        }
        else{
            policeItem.policeSelectRL3.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the three slot layouts carry the position, index and icon tags, so other ids are
        // ignored.
        if (id == R.id.rl_select_name1 || id == R.id.rl_select_name2 || id == R.id.rl_select_name3) {
            // Position and index are read back and used against policeLists as it stands at click
            // time.
            int position = (Integer)v.getTag(R.id.police_position);
            int index = (Integer)v.getTag(R.id.police_index);
            Police police = policeLists.get(position).get(index);
            ImageView selectImg1 = (ImageView)v.getTag(R.id.police_select_view);
            // Toggles the model and the icon together without rebinding the list; several entries
            // in a row can be selected at once.
            if(police.isSelect()){
                selectImg1.setImageResource(R.drawable.seek_thumb);
                police.setSelect(false);
            }
            else{
                selectImg1.setImageResource(R.drawable.img_remoteplay_radiobutton_checked);
                police.setSelect(true);
            }
        }
    }
    /**获取选中的警员*/
    public List<Police> getSelectPolice(){
        List<Police> policeList = new ArrayList<Police>();
        // Result order follows row order, then index within each inner list, and includes entries
        // past index 2 that getView never shows.
        for(int i=0;i<policeLists.size();i++){
            List<Police> policeList1 = policeLists.get(i);
            // Null entries inside an inner list are skipped here, as getView tolerates them.
            for(Police police:policeList1){
                if(police != null && police.isSelect())
                    policeList.add(police);
            }
        }
        // A new list is built on each call; it is empty when nothing is selected.
        return policeList;
    }
    public void updataList(List<List<Police>> policeLists){
        // Selection flags live on the Police objects, so those in the old list are not carried
        // over.
        this.policeLists = policeLists;
    }
}
