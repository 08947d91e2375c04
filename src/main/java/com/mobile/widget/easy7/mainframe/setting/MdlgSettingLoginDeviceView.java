/*
 * Shows the user's hosts as a drop-down list in a popup, and reports the tapped host through a
 * delegate. The caller first fills the list with updateHostlist, can set the width with
 * setPopuwindowsWidth, then opens it with showPopuwindow. A tap on a row passes that host to the
 * delegate and closes the popup.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.mobile.common.vo.Host;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

/**
 * 登陆注册全局设置使用Dlg--我的绑定设备列表View
 */
public class MdlgSettingLoginDeviceView implements
        AdapterView.OnItemClickListener {

    private LinearLayout linearLayout;
    private PopupWindow myDeviceListPopupWindow;
    private ListView myDeviceListView;
    private MdlgSettingLoginDeviceViewDelegate delegate;
    /**
     * Starts empty rather than null, so a tap before any update fails the bounds check instead of
     * throwing.
     */
    private List<Host> hostlist = new ArrayList<Host>();
    private Context context;
    private MyDeviceAdapter myDeviceAdapter;

    public MdlgSettingLoginDeviceView(Context context) {
        this.context = context;
        initViews();
        addListener();
    }

    private void initViews() {
        linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(
                R.layout.dlg_setting_login_my_device_view, null);
        myDeviceListView = (ListView) linearLayout
                .findViewById(R.id.lv_setting_my_device);
        // Full width and content height by default; setPopuwindowsWidth can change the width
        // before the popup is shown.
        myDeviceListPopupWindow = new PopupWindow(linearLayout,
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        myDeviceListPopupWindow.setFocusable(true);
        // With a background drawable set, a touch outside the popup closes it.
        myDeviceListPopupWindow.setOutsideTouchable(true);
        myDeviceListPopupWindow.setBackgroundDrawable(new BitmapDrawable(null,
                ""));

    }

    private void addListener() {
        myDeviceListView.setOnItemClickListener(this);
    }

    /**
     * 显示PopuWindow
     * 
     * @param parentView
     */
    public void showPopuwindow(View parentView) {
        // Opens the popup directly below the given anchor view.
        myDeviceListPopupWindow.showAsDropDown(parentView);
    }

    public void setPopuwindowsWidth(int width){
        myDeviceListPopupWindow.setWidth(width);
    }

    /**
     * 刷新列表
     * 
     * @param hostlist
     */
    public void updateHostlist(List<Host> hostlist) {
        // A null list is logged and ignored, so the last list shown stays in place.
        if (hostlist == null) {
            L.e("hostlist == null");
            return;
        }
        this.hostlist = hostlist;
        // The adapter is created on the first non-null list; later lists are handed to the same
        // adapter and the ListView is told to redraw.
        if (myDeviceAdapter == null) {
            myDeviceAdapter = new MyDeviceAdapter(context, hostlist);
            myDeviceListView.setAdapter(myDeviceAdapter);
        } else {
            myDeviceAdapter.updataList(hostlist);
            myDeviceAdapter.notifyDataSetChanged();
        }
    }

    public void dissPopuwindow() {
        if (myDeviceListPopupWindow != null) {
            myDeviceListPopupWindow.dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
            int postion, long id) {
        // Rejects a position past the end of the current list. The delegate is then used without a
        // check, so it must already be set.
        if (hostlist == null || postion >= this.hostlist.size()) {
            L.e("hostlist == null || poistion >= this.hostlist.size()");
            return;
        }
        delegate.onClickMyDeviceListItem(hostlist.get(postion));
        dissPopuwindow();
    }

    public PopupWindow getPopupWindow() {
        return myDeviceListPopupWindow;
    }

    public void setDelegate(MdlgSettingLoginDeviceViewDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 接口委托接口
     */
    public interface MdlgSettingLoginDeviceViewDelegate {
        void onClickMyDeviceListItem(Host host);
    }
}
