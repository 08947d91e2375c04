/*
 * Backs a list view of alarms. It keeps its own alarm list and recycles one row per alarm, showing
 * a type icon loaded through Glide, a type or description text, the time and the channel caption.
 * setData replaces the list and addData appends to it. Both first rebuild a map of hosts keyed by
 * product id from BusinessController, then recompute the assembled description of every held alarm
 * through AlarmTypeUtils. Neither method calls notifyDataSetChanged, so callers must do that after
 * changing the data. Clicks on views tagged with a CheckTag toggle a selected background and
 * report the change to the optional delegate.
 */
package com.mobile.widget.easy7.device.alarm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.mobile.common.po.Alarm;
import com.mobile.common.vo.Host;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.pt.alarm.PT_AlarmTypeUtils;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 报警列表适配器
 *
 */
public class AlarmManageAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * getList returns this same list object, so changes a caller makes to it appear in the rows.
     */
    private List<Alarm> alarmsList = new ArrayList<Alarm>();
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Rebuilt on every setData and addData call and looked up with each alarm's host id.
     */
    private Map<String, Host> hostsMap = new HashMap<String, Host>();
    /**
     * Only a scratch reference to the alarm of the row most recently bound in getView.
     */
    private Alarm alarm;
    private AlarmManagerAdapterDelegate delegate;

    /**
     * Receives the row position, that alarm's id and the new checked state after each toggle in
     * onClick.
     */
    public interface AlarmManagerAdapterDelegate {
        void signItem(int position, String alarmId, boolean isCheck);
    }

    public AlarmManageAdapter(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setDelegate(AlarmManagerAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        return alarmsList.size();
    }

    @Override
    public Object getItem(int position) {
        return alarmsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AlarmHolderChild alarmHolderChild;
        // A row is inflated only when there is no recycled view; the found child views are cached
        // in a holder kept as the view's tag, so reused rows skip the findViewById lookups.
        if (convertView == null) {
            alarmHolderChild = new AlarmHolderChild();
            convertView = layoutInflater.inflate(R.layout.activity_pt_alarm_list, null);
            alarmHolderChild.img_picture = (ImageView) convertView.findViewById(R.id.img_pt_picture);
            alarmHolderChild.txt_alarmtype = (TextView) convertView.findViewById(R.id.txt_pt_alarmtype);
            alarmHolderChild.txt_alarmdate = (TextView) convertView.findViewById(R.id.txt_pt_alarmdate);
            alarmHolderChild.txt_alarmsource = (TextView) convertView.findViewById(R.id.txt_pt_alarmsource);
            convertView.setTag(alarmHolderChild);
        } else {
            alarmHolderChild = (AlarmHolderChild) convertView.getTag();
        }
        alarm = alarmsList.get(position);
        int alarmImg = PT_AlarmTypeUtils.getAlarmImgByTypeId(alarm.getiAlarmTypeId());
        Glide.with(context).load(alarmImg).thumbnail(0.1f).into(alarmHolderChild.img_picture);
        // Type 30 alarms show the type name when the object type is 5 and the description
        // otherwise; every other alarm type shows the type name.
        if (alarm.getiAlarmTypeId() == 30) {
            if (alarm.getObjTypeId() == 5) {
                alarmHolderChild.txt_alarmtype.setText(alarm.getStrAlarmType());
            } else {
                alarmHolderChild.txt_alarmtype.setText(alarm.getStrDescription());
            }
        } else {
            alarmHolderChild.txt_alarmtype.setText(alarm.getStrAlarmType());
        }
        alarmHolderChild.txt_alarmdate.setText(alarm.getDtTime() + "");
        alarmHolderChild.txt_alarmsource.setText(alarm.getChannelCaption() + "");
        return convertView;
    }


    public List<Alarm> getList() {
        return alarmsList;
    }

    public void addData(List<Alarm> list) {
        hostsMap.clear();
        List<Host> hosts = BusinessController.getInstance().getAllHosts();
        if (hosts != null) {
            Iterator<Host> iterator = hosts.iterator();
            while (iterator.hasNext()) {
                Host host = iterator.next();
                // Hosts with a null or empty product id are left out, so alarms cannot be matched
                // to them.
                if (host.getStrProductId() == null || ("").equals(host.getStrProductId())) {
                    continue;
                }
                hostsMap.put(host.getStrProductId(), host);
            }
        }
        alarmsList.addAll(list);
        // This walks the whole list, not only the new alarms, so earlier alarms are recomputed
        // against the current hosts. An alarm whose host id is not in the map gets a null host and
        // keeps its plain description.
        for (Alarm alarm : alarmsList) {
            alarm.setMontageAlarmDescription(AlarmTypeUtils.montageAlarmDescription(context, alarm, hostsMap.get(alarm.getStrHostId())));
        }
    }

    public void setData(List<Alarm> alarmList) {
        hostsMap.clear();
        List<Host> hosts = BusinessController.getInstance().getAllHosts();
        if (hosts != null) {
            Iterator<Host> iterator = hosts.iterator();
            while (iterator.hasNext()) {
                Host host = iterator.next();
                if (host.getStrProductId() == null || ("").equals(host.getStrProductId())) {
                    continue;
                }
                hostsMap.put(host.getStrProductId(), host);
            }
        }
        // The list is cleared first, so setData replaces the content while addData appends.
        alarmsList.clear();
        alarmsList.addAll(alarmList);
        for (Alarm alarm : alarmsList) {
            alarm.setMontageAlarmDescription(AlarmTypeUtils.montageAlarmDescription(context, alarm, hostsMap.get(alarm.getStrHostId())));
        }
    }

    @Override
    public void onClick(View v) {
        // The clicked view must carry a CheckTag, whose id is the alarm's position in alarmsList.
        CheckTag checkTag = (CheckTag) v.getTag();
        if (checkTag.isCheck) {
            v.setBackgroundResource(R.drawable.img_listitem_unselected);
            checkTag.isCheck = false;
        } else {
            v.setBackgroundResource(R.drawable.img_filemanage_selectall_normal);
            checkTag.isCheck = true;
        }
        if (delegate != null) {
            delegate.signItem(checkTag.id, alarmsList.get(checkTag.id).getId(), checkTag.isCheck);
        }
    }


    private class AlarmHolderChild {
        private ImageView img_picture;
        private TextView txt_alarmtype;
        private TextView txt_alarmdate;
        private TextView txt_alarmsource;
        private ImageView img_redpoint;
        private ImageView img_alarm_child_read;
    }

    /**
     * Selection state for one row: id is the row position used to look up the alarm, and isCheck
     * is flipped on each click.
     */
    private class CheckTag {
        private int id;
        private boolean isCheck = false;

        public CheckTag(int id, boolean isCheck) {
            this.id = id;
            this.isCheck = isCheck;
        }
    }
}
