/*
 * Shows a dropdown PopupWindow that lists hosts by product id and reports the chosen host to a
 * DeviceSearchListViewDelegate. The constructor inflates the list and wires the click listener.
 * updateHostlist creates the DeviceSearchAdapter on the first non-null list and afterwards swaps
 * the data in place. showIpOrPortList anchors the popup below a given view, and a row click passes
 * the host on and closes the popup.
 */
package com.mobile.widget.easy7.device.device;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mobile.common.vo.Host;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

public class DeviceSearchListView implements AdapterView.OnItemClickListener {
    private LinearLayout linearLayout;
    private ListView listView;
    private DeviceSearchAdapter deviceSearchAdapter;
    private PopupWindow deviceSearchListPopupWindow;
    private List<Host> hostlist = new ArrayList<>();
    private Context context;
    private DeviceSearchListViewDelegate delegate;

    public DeviceSearchListView(Context context) {
        this.context = context;
        initViews();
        addListener();
    }

    private void initViews() {
        linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dlg_device_search_view, null);
        listView = (ListView) linearLayout.findViewById(R.id.lv_select_iporportlist);
        deviceSearchListPopupWindow = new PopupWindow(linearLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Focusable and outside-touchable, with a background drawable set, so the back key or a
        // touch outside the popup dismisses it.
        deviceSearchListPopupWindow.setFocusable(true);
        deviceSearchListPopupWindow.setOutsideTouchable(true);
        deviceSearchListPopupWindow.setBackgroundDrawable(new BitmapDrawable(null, ""));
    }

    private void addListener() {
        listView.setOnItemClickListener(this);
    }

    public void showIpOrPortList(View v) {
        deviceSearchListPopupWindow.showAsDropDown(v, 0, 0);
    }

    public void updateHostlist(List<Host> hostlist) {
        // A null list is logged and ignored, so the previous list stays shown.
        if (hostlist == null) {
            L.e("hostlist == null");
        } else {
            this.hostlist = hostlist;
            // The adapter is created lazily, so the ListView stays empty until the first non-null
            // list arrives.
            if (deviceSearchAdapter == null) {
                deviceSearchAdapter = new DeviceSearchAdapter(context, hostlist);
                listView.setAdapter(deviceSearchAdapter);
            } else {
                deviceSearchAdapter.updataList(hostlist);
                deviceSearchAdapter.notifyDataSetChanged();
            }
        }
    }

    public void dissIpOrPortList() {
        if (deviceSearchListPopupWindow != null) {
            deviceSearchListPopupWindow.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int poistion, long id) {
        // setDelegate must have been called before any row is clicked.
        if (hostlist == null || poistion >= this.hostlist.size()) {
            L.e("hosts == null || poistion >= this.hosts.size()");
        } else {
            delegate.onClickDeviceSearchListItem(hostlist.get(poistion));
            dissIpOrPortList();
        }
    }

    public PopupWindow getPopupWindow() {
        return deviceSearchListPopupWindow;
    }

    public void setDelegate(DeviceSearchListViewDelegate delegate) {
        this.delegate = delegate;
    }

    public interface DeviceSearchListViewDelegate {
        void onClickDeviceSearchListItem(Host host);
    }

}
