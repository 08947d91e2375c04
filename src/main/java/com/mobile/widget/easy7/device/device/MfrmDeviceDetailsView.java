/*
 * Holds the rows of the device details screen and passes taps on to a delegate, while the
 * controller pushes data into it. setInflate inflates the layout, initViews looks up the child
 * views and addListener attaches the click handlers. setHost and the other setters depend on
 * initViews having already found those views: setHost fills the name, id and type labels, and
 * later calls set the version text, the update label and the auto-time image, or hide the P2P-only
 * rows.
 */
package com.mobile.widget.easy7.device.device;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.po.DeviceVersion;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.macro.Enum.ConnType;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

public class MfrmDeviceDetailsView extends BaseView {

    public static final String CODE = "basics";
    public static final String BUNDLE_KEY = "channel";
    private ImageView deviceDetailsBackImg;
    private TextView deviceNameText;
    private TextView deviceTypeNameText;
    private TextView deviceIdText;
    private ImageButton autoTimeImgBtn;
    /**
     * Public so the controller can show it and hide it around each request.
     */
    public CircleProgressBarView circleProgressBarView;// 进度控件
    private RelativeLayout checkNewVersionLayout;// 版本检查
    private RelativeLayout rlDeviceIdfather;
    private RelativeLayout rlDeviceDetailsAutotime;
    private RelativeLayout rlDeviceChecknewversion;

    private TextView deviceIsNewVersion;         // 是否有新版本
    private TextView deviceVersion;              // 版本号

    MfrmDeviceDetailsDelegate delegate;

    public MfrmDeviceDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected void setInflate() {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.activity_device_details, this);
    }

    @Override
    public void initData(Object... objData) {

    }

    protected void initViews() {
        deviceDetailsBackImg = (ImageView) findViewById(R.id.img_device_back);
        deviceNameText = (TextView) findViewById(R.id.txt_device_name);
        deviceTypeNameText = (TextView) findViewById(R.id.txt_device_typename);
        deviceIdText = (TextView) findViewById(R.id.txt_device_id);
        autoTimeImgBtn = (ImageButton) findViewById(R.id.imgbtn_device_autotime);
        circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView_device);
        checkNewVersionLayout = (RelativeLayout) findViewById(R.id.rl_device_checknewversion);
        rlDeviceIdfather = (RelativeLayout) findViewById(R.id.rl_device_idfather);
        rlDeviceDetailsAutotime = (RelativeLayout) findViewById(R.id.rl_device_details_autotime);
        rlDeviceChecknewversion = (RelativeLayout) findViewById(R.id.rl_device_checknewversion);

        deviceIsNewVersion = (TextView) findViewById(R.id.txt_device_isnewversion);
        deviceVersion = (TextView) findViewById(R.id.txt_device_version);
        latestVersion = new DeviceVersion();
        latestVersion.setUpdate(false);
    }

    protected void addListener() {
        deviceDetailsBackImg.setOnClickListener(this);
        autoTimeImgBtn.setOnClickListener(this);
        checkNewVersionLayout.setOnClickListener(this);
    }

    /**
     * Maps the clicked view id to a delegate call. Each branch first checks that the base class's
     * delegate implements MfrmDeviceDetailsDelegate, so any other delegate receives no callback.
     */
    protected void onClickListener(View v) {
        int id = v.getId();
        if (id == R.id.img_device_back) {
            if (super.delegate instanceof MfrmDeviceDetailsDelegate) {
                ((MfrmDeviceDetailsDelegate) super.delegate).onClickBack();
            }
        } else if (id == R.id.imgbtn_device_autotime) {
            // 自动对时（开关）
            if (super.delegate instanceof MfrmDeviceDetailsDelegate) {
                ((MfrmDeviceDetailsDelegate) super.delegate).onClickAutoTimeImgBtn();
            }
        } else if (id == R.id.imgbtn_device_isnewversion || id == R.id.rl_device_checknewversion) {
            // 是否有新版本
            if (super.delegate instanceof MfrmDeviceDetailsDelegate) {
                ((MfrmDeviceDetailsDelegate) super.delegate).onClickDeviceVersion();
            }
        }
    }

    /**
     * A null host is logged and leaves the previous host and labels in place. Otherwise the host
     * is stored and the labels are filled at once.
     */
    public void setHost(Host host) {
        if (host == null || "".equals(host)) {
            L.e("host==null");
        } else {
            this.host = host;
            this.setDeviceDetailInfo();
        }
    }

    /**
     * The type label depends on the connection type. Example: a P2P host shows ConnType.P2P's
     * name, while a host whose type is neither P2P nor DDNS shows its own device-type caption.
     */
    public void setDeviceDetailInfo() {
        if (host == null) {
            L.e("host==null");
        } else {
            deviceNameText.setText(host.getStrCaption());
			deviceIdText.setText(host.getStrProductId());

            if (host.getiConnType() == ConnType.P2P.getValue()) {
                deviceTypeNameText.setText(ConnType.P2P.getName());
            } else if (host.getiConnType() == ConnType.DDNS.getValue()) {
                deviceTypeNameText.setText(ConnType.DDNS.getName());
            } else {
                deviceTypeNameText.setText(host.getStrDevTypeCaption());
            }
        }
    }

    /**
     * Hides the device id, auto-time and version-check rows, which only the P2P path fills.
     * rlDeviceChecknewversion and checkNewVersionLayout point to the same view, found by the same
     * id.
     */
    public void setDDNSDisaper(){
        rlDeviceIdfather.setVisibility(View.GONE);
        rlDeviceDetailsAutotime.setVisibility(View.GONE);
        rlDeviceChecknewversion.setVisibility(View.GONE);
    }

    /**
     * Shows the turn_on background for true and turn_off for false; the controller passes its
     * current autoDvrTimeEnabled flag.
     */
    public void setAutoTimeImgBtn(Boolean autoDvrTimeEnabled) {
        if (autoDvrTimeEnabled) {
            autoTimeImgBtn.setBackgroundResource(R.drawable.turn_on);
        } else {
            autoTimeImgBtn.setBackgroundResource(R.drawable.turn_off);
        }
    }

    /**
     * Used for both paths: the cached kernel version of a DDNS host and the version string from a
     * P2P device reply.
     */
    public void setDeviceInfo(String ddnsVersion) {
        deviceVersion.setText(ddnsVersion);
    }

    /**
     * Red text marks an available update; setDeviceUpdateFalse switches back to black with the
     * already-latest text.
     */
    public void setDeviceUpdateTrue(){
        deviceIsNewVersion.setText(R.string.device_detail_found_new_version);
        deviceIsNewVersion.setTextColor(getResources().getColor(R.color.red));
    }

    public void setDeviceUpdateFalse(){
        deviceIsNewVersion.setText(R.string.device_detail_already_latest_version);
        deviceIsNewVersion.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Callbacks that onClickListener raises for the back image, the auto-time button and the
     * version row.
     */
    public interface MfrmDeviceDetailsDelegate {
        void onClickBack();

        void onClickDeviceName();

        void onClickAutoTimeImgBtn();

        void onClickDeviceVersion();
    }

    /**
     * Set only through setHost, and read by setDeviceDetailInfo to fill the labels.
     */
    private Host host = null;// 从其他activity传过来的设备信息
    List<Channel> channels = new ArrayList<Channel>();
    List<TextView> texts = new ArrayList<TextView>();

    private DeviceVersion latestVersion = null;
}
