/*
 * Shows one level of a device tree as a list with a breadcrumb trail above it. Back presses, item
 * taps and long presses go to a CollectDeviceListViewDelegate held as the BaseView delegate. Each
 * time the caller drills into a device, it calls initListData or addListData, which pushes that
 * device as a crumb and swaps in its children as the list data. CrumbsView then reports jumps back
 * through onBackTo, so the delegate can reload that level. The status update methods edit the
 * shared devices list in place and then refresh the adapter, and they do nothing until at least
 * one crumb has been pushed.
 */
package com.mobile.scps.collection.collectionRecord;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.scps.R;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.po.PT_Device;
import com.mobile.support.common.po.PT_DeviceOnLine;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

public class CollectDeviceListView extends BaseView implements CrumbsView.OnCrumbsViewChangeListener, AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener ,CollectDeviceListAdapter.onCheckItemChangeListener{

    private ImageView                backImgBtnPTDeviceList;
    private ListView                 listPTDeviceList;
    private CollectDeviceListAdapter deviceListAdapter;
    /**
     * Holds the children of the current level. initListData, addListData and updateList replace it
     * wholesale, and the status update methods edit its entries in place.
     */
    private List<PT_Device>          devices = new ArrayList<PT_Device>();

    private CrumbsView  crumbsDeviceList;
    public CircleProgressBarView circleProgressBarView;
    private TextView collectionViewTitleTxt;
    private RelativeLayout layoutBtnPlayPTDevice;
    private TextView listTextView;
    private ImageView bottomImageView;
    private TextView bottomTextView;

    public CollectDeviceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        // Inflating with this as the root attaches the layout directly to this view, so the
        // findViewById calls in initViews search inside it.
        view = LayoutInflater.from(context).inflate(R.layout.activity_collect_devicelist, this);
    }

    @Override
    public void initData(Object... params) {

    }
    @Override
    protected void initViews() {
        crumbsDeviceList = (CrumbsView) findViewById(R.id.crumbs_device_list);
        collectionViewTitleTxt=(TextView) findViewById(R.id.text_collect_device_list_title);
        backImgBtnPTDeviceList = (ImageView) findViewById(R.id.img_collect_device_list_back);
        listPTDeviceList = (ListView) findViewById(R.id.list_pt_device_list);
        layoutBtnPlayPTDevice = (RelativeLayout) findViewById(R.id.layout_btn_play_pt_device);
        bottomImageView = (ImageView) findViewById(R.id.img_pt_device_video_play);
        bottomTextView = (TextView) findViewById(R.id.txt_pt_device_video_play);
        // The adapter starts on an empty list, and every later data change goes through
        // deviceListAdapter.update followed by notifyDataSetChanged.
        devices = new ArrayList<PT_Device>();
        deviceListAdapter = new CollectDeviceListAdapter(devices, context);
        listPTDeviceList.setAdapter(deviceListAdapter);
        listTextView = (TextView) findViewById(R.id.txt_pt_search_null);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
    }
    
    
    

    @Override
    protected void addListener() {
        backImgBtnPTDeviceList.setOnClickListener(this);
        layoutBtnPlayPTDevice.setOnClickListener(this);
        bottomImageView.setOnClickListener(this);
        bottomTextView.setOnClickListener(this);
        listPTDeviceList.setOnItemClickListener(this);
        listPTDeviceList.setOnItemLongClickListener(this);
        crumbsDeviceList.setOnCrumbsViewChangeListener(this);
        // Selection changes in the adapter's check mode are sent to isHasSelected, which restyles
        // the bottom play button.
        deviceListAdapter.setOncCheckItemChangeListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        // Only the back image is handled here; the other views registered in addListener cause no
        // action in this method.
        if (v.getId() == R.id.img_collect_device_list_back) {
            if(delegate instanceof CollectDeviceListViewDelegate){
                ((CollectDeviceListViewDelegate)delegate).onClickBack();
            }
        }
    }

    /**
     * Pops the newest crumb through CrumbsView.backItem, which fires onBackTo for the crumb that
     * is now last. It returns false while fewer than two crumbs exist, for example with only the
     * root crumb, so the caller knows there is no level left to return to.
     */
    public boolean onClickBack() {
       return crumbsDeviceList.backItem();
    }
    
    /**
     * Removes the newest crumb, even the root, without firing onBackTo, so the delegate is not
     * asked to reload a level.
     */
    public void onClickItemBack(){
        crumbsDeviceList.clearItem();
    }

    @Override
    public void onBackTo(CrumbsView.Holder old, CrumbsView.Holder holder) {
        // The empty-result text is hidden first so that the list for the level being returned to
        // is visible again.
        hideTextOnScreen();
        if(delegate instanceof CollectDeviceListViewDelegate){
            ((CollectDeviceListViewDelegate)delegate).onBackTo((PT_Device) holder.getObject());
        }
    }

    /**
     * Pushes device as the newest crumb and shows deviceList as its children, and does nothing
     * when either is null. When id is non-empty, every entry whose getId equals id is marked
     * selected; entries that do not match keep whatever select flag they already carry.
     */
    public void initListData(PT_Device device, List<PT_Device> deviceList, String id) {
        if (device != null && deviceList != null) {
            CrumbsView.Holder holder = new CrumbsView.Holder();
            holder.setId(device.getObjId());
            holder.setName(device.getCaption());
            holder.setObject(device);
            crumbsDeviceList.addItem(holder);
            devices = deviceList;

            if (!TextUtils.isEmpty(id)) {
                for (PT_Device device2 : devices) {
                    if (id.equals(device2.getId())) {
                        device2.setSelect(true);
                    }
                }
            }

            deviceListAdapter.update(devices);
            deviceListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Works like initListData but marks no entry as selected.
     */
    public void addListData(PT_Device device, List<PT_Device> rootDevices) {
        if (device != null && rootDevices != null) {
            CrumbsView.Holder holder = new CrumbsView.Holder();
            holder.setId(device.getObjId());
            holder.setName(device.getCaption());
            holder.setObject(device);
            crumbsDeviceList.addItem(holder);
            devices = rootDevices;

            deviceListAdapter.update(devices);
            deviceListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Pushes a crumb only and leaves the list contents as they are.
     */
    public void addItem(PT_Device device) {
        if (device != null) {
            CrumbsView.Holder holder = new CrumbsView.Holder();
            holder.setId(device.getObjId());
            holder.setName(device.getCaption());
            holder.setObject(device);
            crumbsDeviceList.addItem(holder);
        }
    }

    public List<PT_Device> getAllDevices() {
        List<PT_Device> devicesTemp = new ArrayList<PT_Device>();
        List<CrumbsView.Holder> holderList = crumbsDeviceList.getAllHolder();
        if (holderList == null || holderList.size() < 1) {
            return devicesTemp;
        }
        for (CrumbsView.Holder holder : holderList) {
            PT_Device device = new PT_Device();
            device.setObjId(((PT_Device) holder.getObject()).getId());
            device.setId(((PT_Device) holder.getObject()).getId());
            device.setCaption(((PT_Device) holder.getObject()).getCaption());
            devicesTemp.add(device);
        }
        return devicesTemp;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
        if(delegate instanceof CollectDeviceListViewDelegate){
            ((CollectDeviceListViewDelegate)delegate).onItemLongClick((PT_Device)deviceListAdapter.getItem(pos));
        }
        // Returning true consumes the long press, so onItemClick does not also run for it.
        return true;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // While the adapter's check mode is open, a tap toggles that row's check instead of
        // reporting the device to the delegate.
        if(deviceListAdapter.isCheckIsOpen()){
            deviceListAdapter.toggleCheckItem(pos);
        }else{
            if(delegate instanceof CollectDeviceListViewDelegate){
                ((CollectDeviceListViewDelegate)delegate).onListItemClick((PT_Device)deviceListAdapter.getItem(pos));
            }
        }
        
    }

    public void updateList(List<PT_Device> devices) {
        if (devices != null) {
            this.devices = devices;
            deviceListAdapter.update(this.devices);
            deviceListAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * Copies the online, offline and total counts onto list entries whose typeId is 100 and whose
     * objId equals an item's getId; all other entries keep their counts. The inner loop does not
     * break, so when several items match one entry the last one wins. The method returns without
     * refreshing when the input is empty or there is no root crumb holding a device.
     */
    public void updateOnlineCountStatus(List<PT_DeviceOnLine> deviceOnLines) {
        if (deviceOnLines == null || deviceOnLines.size() < 1) {
            return;
        }
        CrumbsView.Holder holderRoot = crumbsDeviceList.getRootHolder();
        if (holderRoot == null) {
            return;
        }
        PT_Device rootDevice = (PT_Device) holderRoot.getObject();
        if (rootDevice == null) {
            return;
        }

        for (PT_Device device : this.devices) {
            for (PT_DeviceOnLine deviceOnLine :deviceOnLines) {
                if (deviceOnLine.getId().equals(device.getObjId())&&device.getTypeId()==100) {
                    device.setDevOffLineCount(deviceOnLine.getDevOffLineCount());
                    device.setDevOnLineCount(deviceOnLine.getDevOnLineCount());
                    device.setDevSumCount( deviceOnLine.getDevSumCount());
                }
            }
        }
        deviceListAdapter.update(this.devices);
        deviceListAdapter.notifyDataSetChanged();
    }

    /**
     * For each entry, the first item with a matching objId decides the offline flag: true when the
     * entry's typeId is 5, false otherwise. Entries with no match in deviceOffLines keep their
     * previous flag.
     */
    public void updateOfflineDeviceStatus(List<PT_DeviceOnLine> deviceOffLines) {
        if (deviceOffLines == null || deviceOffLines.size() < 1) {
            return;
        }
        CrumbsView.Holder holderRoot = crumbsDeviceList.getRootHolder();
        if (holderRoot == null) {
            return;
        }

        PT_Device rootDevice = (PT_Device) holderRoot.getObject();
        if (rootDevice == null) {
            return;
        }

        for (PT_Device device : this.devices) {
            for (PT_DeviceOnLine deviceOffLine : deviceOffLines) {
                if (deviceOffLine.getObjId().equals(device.getObjId())) {
                    if(device.getTypeId()==5){
                        device.setOffline(true);
                        break;
                    }else {
                        device.setOffline(false);
                        break;
                    }
                }
            }
        }
        deviceListAdapter.update(this.devices);
        deviceListAdapter.notifyDataSetChanged();
    }

    /**
     * Uses the same matching as updateOfflineDeviceStatus, but the input list holds objId strings
     * directly.
     */
    public void updateOfflineDeviceStatusNew(List<String> deviceOffLines) {
        if (deviceOffLines == null || deviceOffLines.size() < 1) {
            return;
        }
        CrumbsView.Holder holderRoot = crumbsDeviceList.getRootHolder();
        if (holderRoot == null) {
            return;
        }

        PT_Device rootDevice = (PT_Device) holderRoot.getObject();
        if (rootDevice == null) {
            return;
        }

        for (PT_Device device : this.devices) {
            for (String deviceOffLine : deviceOffLines) {
                if (deviceOffLine.equals(device.getObjId())) {
                    if(device.getTypeId()==5){
                        device.setOffline(true);
                        break;
                    }else {
                        device.setOffline(false);
                        break;
                    }
                }
            }
        }
        deviceListAdapter.update(this.devices);
        deviceListAdapter.notifyDataSetChanged();
    }


    /**
     * Shows str in place of the list, for example as an empty-result message; hideTextOnScreen
     * swaps the two back.
     */
    public void setTextOnScreen(String str) {
        listTextView.setText(str);
        listTextView.setVisibility(VISIBLE);
        listPTDeviceList.setVisibility(View.GONE);
    }

    public void hideTextOnScreen() {
        listTextView.setVisibility(View.GONE);
        listPTDeviceList.setVisibility(View.VISIBLE);
    }
    
    public void setTitle(String str){
        // An empty title is only logged, so the previous title stays on screen.
        if(TextUtils.isEmpty(str)){
            L.e("TextUtils.isEmpty(str)");
        }else{
            collectionViewTitleTxt.setText(str);
        }
    }

    /**
     * The owner of this view implements this and sets it as the BaseView delegate; every callback
     * is skipped when the delegate is of another type.
     */
    public interface CollectDeviceListViewDelegate {
        public void onClickBack();

        public void onListItemClick(PT_Device device);

        public void onItemLongClick(PT_Device device);

        public void onBackTo(PT_Device device);
    }

    /**
     * Adapter callback: a true flag shows the normal select-all icon with black text, and a false
     * flag shows the unselected icon with the selected-text color.
     */
    @Override
    public void isHasSelected(boolean flag) {
        if(flag){
            bottomImageView.setImageResource(R.drawable.img_filemanage_selectall_normal);
            bottomTextView.setTextColor(context.getResources().getColor(R.color.black));
        }else{
            bottomImageView.setImageResource(R.drawable.img_filemanage_fileunselecte);
            bottomTextView.setTextColor(context.getResources().getColor(R.color.selectedtext_color));
        }
    }
}
