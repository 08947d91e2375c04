/*
 * Binds a list of Host records to rows that show each device's name, connection type, address or
 * product id, status animation, update marker and a QR code image. getView reuses row views
 * through a ViewHolder and stores the row position in each clickable child's tag; onClick and
 * onLongClick read that tag back to hand the matching Host to the DeviceManagerAdapterDelegate. On
 * each bind, setQrCode encodes host details as JSON and has BusinessController write a QR image
 * file, whose path Glide then loads into the row. getDeviceType supplies the type label that also
 * decides which address caption the row shows.
 */
package com.mobile.widget.easy7.device.device;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.mobile.common.vo.Host;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.CheckInput;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 主机列表适配器
 */
public class DeviceManagerAdapter extends BaseAdapter implements View.OnClickListener, View.OnLongClickListener {

    private Context context;
    /**
     * Backing list, shared with callers through getList and setList; getCount treats null as
     * empty.
     */
    private List<Host> list;
    private DeviceManagerAdapterDelegate delegate;

    public DeviceManagerAdapter(Context context) {
        this.context = context;
        list = new ArrayList<>();
    }

	/** 返回列表*/
    public List<Host> getList() {
        return list;
    }

	/** 设置列表*/
    public void setList(List<Host> list) {
        // Stores the caller's list itself without calling notifyDataSetChanged, so the caller must
        // do that to redraw.
        this.list = list;
    }

	/** 绑定代理*/
    public void setDelegate(DeviceManagerAdapterDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

	/** 返回指定条目*/
    @Override
    public Object getItem(int position) {
        // Unlike getCount, this does not guard against a null list or an out-of-range position.
        return list.get(position);
    }

	/** 返回位置*/
    @Override
    public long getItemId(int position) {
        return (long) position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Out-of-range positions return the recycled view unchanged, which may be null.
        if (list == null || position >= list.size())
            return convertView;
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_device_list, null);
            viewHolder = new ViewHolder();
            viewHolder.deviceCaptionTxt = (TextView) convertView.findViewById(R.id.txt_device_name);
            viewHolder.deviceProductIdTxt = (TextView) convertView.findViewById(R.id.txt_device_product_id);
            viewHolder.deviceTypeTxt = (TextView) convertView.findViewById(R.id.txt_device_type);
            viewHolder.deviceStatusImgView = (ImageView) convertView.findViewById(R.id.imgbtn_device_status);
            viewHolder.deleteDeviceImgBtn = (ImageButton) convertView.findViewById(R.id.imgbtn_device_delete);
            viewHolder.editDeviceImgBtn = (ImageButton) convertView.findViewById(R.id.imgbtn_device_edit);
            viewHolder.deviceInfoImgBtn = (ImageButton) convertView.findViewById(R.id.imgbtn_device_info);
            viewHolder.deviceQrcodeimgView = (ImageView) convertView.findViewById(R.id.imgview_device_ercode);
            viewHolder.editDeviceLL = (LinearLayout) convertView.findViewById(R.id.linearlayout_device_edit);
            viewHolder.deleteDeviceLL = (LinearLayout) convertView.findViewById(R.id.linearlayout_device_delete);
            viewHolder.deviceInfoRl = (RelativeLayout) convertView.findViewById(R.id.linearlayout_device_info);
            viewHolder.updateFlag = (ImageView) convertView.findViewById(R.id.img_device_info_update_flag);

            convertView.setTag(viewHolder);
        } else
            viewHolder = (ViewHolder) convertView.getTag();

        // Tags are reset on every bind because a recycled row may now stand for another position.
        // The QR view uses keyed tags so it can carry both the position and the image path.
        viewHolder.deleteDeviceImgBtn.setTag(position);
        viewHolder.deleteDeviceImgBtn.setOnClickListener(this);
        viewHolder.editDeviceImgBtn.setTag(position);
        viewHolder.editDeviceImgBtn.setOnClickListener(this);
        viewHolder.deviceInfoImgBtn.setTag(position);
        viewHolder.deviceInfoImgBtn.setOnClickListener(this);
        viewHolder.deviceQrcodeimgView.setTag(R.id.device_manager_adapter, position);
        viewHolder.deviceQrcodeimgView.setOnLongClickListener(this);
        viewHolder.editDeviceLL.setTag(position);
        viewHolder.editDeviceLL.setOnClickListener(this);
        viewHolder.deleteDeviceLL.setTag(position);
        viewHolder.deleteDeviceLL.setOnClickListener(this);
        viewHolder.deviceInfoRl.setTag(position);
        viewHolder.deviceInfoRl.setOnClickListener(this);

        final Host host = list.get(position);
        if (host != null) {

            // The QR file is regenerated on every bind; img_defult_2 appears instead when the load
            // fails.
            String path = setQrCode(host);
            viewHolder.deviceQrcodeimgView.setTag(R.id.device_manager_adapter_2, path);
            // The signature joins caption, username, connection type, product id, address, port
            // and channel count with underscores, e.g. "Cam_user_0_ID_host_80_4". Because the file
            // path stays the same for a given host, this is what changes Glide's cache key when
            // any of those fields change.
            Glide.with(context).load(path)
                    .signature(new StringSignature(host.getStrCaption() + "_" + host.getUsername()
                            + "_" + host.getiConnType() + "_" + host.getStrProductId() + "_" + host.getAddress()
                            + "_" + host.getiPort() + "_" + host.getiChannelCount()))
                    .error(R.drawable.img_defult_2)
                    .into(viewHolder.deviceQrcodeimgView);

            viewHolder.deviceCaptionTxt.setText(context.getResources().getString(R.string.device_name) + ":" + host.getStrCaption());//设备名称
            viewHolder.deviceTypeTxt.setText(context.getResources().getString(R.string.device_type) + ":" + getDeviceType(host));//设备类型
            // The label is compared with the literals "P2P" and "DDNS"; any other label, including
            // the localized IP-connect text, falls through to the IP caption with address:port.
            if (getDeviceType(host).equals("P2P")) {
                viewHolder.deviceProductIdTxt.setText(context.getResources().getString(R.string.device_product_id) + ":" + host.getStrProductId());
            } else if (getDeviceType(host).equals("DDNS")) {
                viewHolder.deviceProductIdTxt.setText(context.getResources().getString(R.string.device_domain_name) + ":" + host.getAddress() + ":" + host.getiPort());
            } else {
                viewHolder.deviceProductIdTxt.setText(context.getResources().getString(R.string.device_ip_name) + ":" + host.getAddress() + ":" + host.getiPort());
            }


            //设备在线状态
            viewHolder.deviceStatusImgView.setBackgroundResource(R.drawable.device_online_status);
            // The device_online_status background must be an AnimationDrawable for this cast;
            // setOneShot(false) makes it loop.
            viewHolder.animation = (AnimationDrawable) viewHolder.deviceStatusImgView
                    .getBackground();
            viewHolder.animation.setOneShot(false);
            // Order of checks: a password error reported by LogonController shows a static image
            // first; otherwise isOnline 0 runs the animation, and any other value stops it and
            // shows device_online4.
            if (LogonController.getInstance().isPwdError(host.getStrId())) {
                viewHolder.deviceStatusImgView
                        .setBackgroundResource(R.drawable.logon_pwd_error);
            } else if (host.getIsOnline() == 0) {
                //离线状态
                viewHolder.animation.start();
                L.d("start" + position);
            } else {
                //在线状态
                viewHolder.animation.stop();
                L.d("stop" + position);
                viewHolder.deviceStatusImgView
                        .setBackgroundResource(R.drawable.device_online4);

            }

            // The update marker is shown only when the host is not on its latest version.
            if(host.isLatestVersion()){
                viewHolder.updateFlag.setVisibility(View.GONE);
            }else{
                viewHolder.updateFlag.setVisibility(View.VISIBLE);
            }
        }

        return convertView;
    }

    //判断主机类型
    public String getDeviceType(Host host) {
        // P2P yields the enum's name. A DDNS entry whose address passes CheckInput.CheckIP gets
        // the localized IP-connect string, and otherwise the DDNS name. Any other connection type
        // keeps the initial empty label.
        int hostType = host.getiConnType();
        String typeText = "";
        if (hostType == com.mobile.widget.easy7.common.macro.Enum.ConnType.P2P.getValue()) {
            typeText = com.mobile.widget.easy7.common.macro.Enum.ConnType.P2P.getName();
        } else if (hostType == com.mobile.widget.easy7.common.macro.Enum.ConnType.DDNS.getValue()) {
            if (CheckInput.CheckIP(host.getAddress())) {
                typeText = context.getResources().getString(R.string.device_ip_connect);
            } else {
                typeText = com.mobile.widget.easy7.common.macro.Enum.ConnType.DDNS.getName();
            }
        }
        return typeText;
    }

    /**
     * Returns the path of a freshly written QR bitmap named after the host's string id, or null
     * when host is null or the SDK call returns non-zero. Connection type 0 encodes the product id
     * as the address and type 1 encodes address:port, for example "host:8000"; both add caption,
     * username and channelCount keys.
     */
    public String setQrCode(Host host) {
        String url = null;
        String fileName = null;
        if (host == null) {
            L.e("host == null");
        } else {
            if (host.getiConnType() == 0) {
                JSONObject json = new JSONObject();
                try {
                    json.put("address", host.getStrProductId());
                    json.put("caption", host.getStrCaption());
                    json.put("username", host.getUsername());
                    json.put("channelCount", host.getiChannelCount());
                    url = json.toString();
                    fileName = CommonMacro.QRCODE_IMAGE_PATH + host.getStrId() + ".bmp";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (host.getiConnType() == 1) {
                JSONObject json = new JSONObject();
                try {
                    json.put("address", host.getAddress() + ":" + host.getiPort());
                    json.put("caption", host.getStrCaption());
                    json.put("username", host.getUsername());
                    json.put("channelCount", host.getiChannelCount());
                    url = json.toString();
                    fileName = CommonMacro.QRCODE_IMAGE_PATH + host.getStrId() + ".bmp";
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // For connection types other than 0 and 1, url and fileName are still null at this
            // call.
            int iRet = BusinessController.getInstance().sdkMakeQrcodePicture(url, fileName);
            if (iRet != 0) {
                L.e("sdkMakeQrcodePicture iRet != 0");
                fileName = null;
            }
        }
        return fileName;
    }


    @Override
    public void onClick(View v) {
        // Clicks are ignored until a delegate is set. The position comes from the tag stored in
        // getView and is checked against the list size, because the list can shrink after the row
        // was bound.
        if (delegate != null) {
            int id = v.getId();
            if (id == R.id.linearlayout_device_edit || id == R.id.imgbtn_device_edit) {
                    int position = (Integer) v.getTag();
                    if (position < list.size()) {
                        delegate.onEditHost(position, list.get(position));
                    }
            } else if (id == R.id.linearlayout_device_delete || id == R.id.imgbtn_device_delete) {
                    int position2 = (Integer) v.getTag();
                    if (position2 < list.size()) {
                        delegate.onDeleteHost(position2, list.get(position2));
                    }
            } else if (id == R.id.imgbtn_device_status) {
                // 状态图标不响应点击
            } else if (id == R.id.linearlayout_device_info || id == R.id.imgbtn_device_info) {
                    int showPositon = (Integer) v.getTag();
                    if (showPositon < list.size()) {
                        delegate.onShowHostInfo(showPositon, list.get(showPositon));
                    }
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (delegate != null) {
            // Reads the keyed position and path set in getView. Returning true consumes the long
            // press even when no delegate is set, so no click follows.
            int position = (Integer) v.getTag(R.id.device_manager_adapter);
            if (position < list.size()) {
                String path = (String) v.getTag(R.id.device_manager_adapter_2);
                delegate.onLongClickHostQRCode(position, list.get(position), path);
            }
        }
        return true;
    }

	/**
	 * 主机管理适配器代理
	 */
    public interface DeviceManagerAdapterDelegate {
        /**
         * onDeleteHost        删除该主机
         * onEditHost          编辑主机信息
         * onLongClickHostQRCode
         * onShowHostInfo      单击主机信息
         */
        void onDeleteHost(int positon, Host host);

        void onEditHost(int position, Host host);

        /**
         * path2 is the QR image path from setQrCode, or null when generation failed.
         */
        void onLongClickHostQRCode(int position, Host host, String path2);

        void onShowHostInfo(int showPositon, Host host);
    }

	/**
	 * 列表项视图缓存
	 */
    private class ViewHolder {
        /**
         * position               适配标记器
         * deviceQrcodeimgView    设备二维码视图
         * deviceStatusImgView    设备状态视图
         * deviceCaptionTxt       设备名称
         * deviceProductIdTxt     设备ID
         * deviceTypeTxt          设备类型
         * editDeviceImgBtn       编辑设备信息按键
         * deviceInfoImgBtn       设备信息按键
         * deleteDeviceImgBtn     删除设备信息按键
         * editDeviceLL
         * deleteDeviceLL
         * deviceInfoRl
         * animation
         */
        public int position;

        public ImageView deviceQrcodeimgView;

        public ImageView deviceStatusImgView;

        public TextView deviceCaptionTxt;

        public TextView deviceProductIdTxt;

        public TextView deviceTypeTxt;

        public ImageButton editDeviceImgBtn;

        public ImageButton deviceInfoImgBtn;

        public ImageButton deleteDeviceImgBtn;

        private LinearLayout editDeviceLL;

        private LinearLayout deleteDeviceLL;

        /**
         * The status background cast to AnimationDrawable; it is replaced on each bind.
         */
        private AnimationDrawable animation;

        private ImageView updateFlag;

        private RelativeLayout deviceInfoRl;
    }

}
