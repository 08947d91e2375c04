/*
 * Form view for adding a device. It collects an ID or address, a name, a username and a password,
 * checks them and builds a Host that it passes to the delegate on save or preview. The ID field is
 * read as a 22-digit P2P serial or as an IP or domain with an optional port; getDDNSInfo stores
 * the parsed address and port in fields that are read when the DDNS host is built. Back, QR,
 * discovery-arrow and sync clicks are forwarded to the delegate, which feeds data back through
 * setID, setText and updataDeviceSelfDiscoveryListView.
 */
package com.mobile.widget.easy7.device.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.macro.Enum;
import com.mobile.support.common.util.CheckInput;
import com.mobile.support.common.util.T;
import com.mobile.wiget.util.L;

import java.util.List;
import java.util.UUID;

/**
 * 设备添加
 */
public class MfrmAddDeviceView extends BaseView implements DeviceSearchListView
        .DeviceSearchListViewDelegate {
    private ImageView backImg;//返回按钮
    private Button addDeviceSaveBtn;//保存
    private Button addDevicePreviewBtn;//保存并预览
    private TextView titleTxt;//标题
    private EditText productIdEditTxt;//设备序列号/DDNS
    private EditText deviceCaptionEditTxt;//设备名称
    private EditText deviceUsernameEditTxt;//用户名
    private EditText devicePasswordEditTxt;//密码
    private LinearLayout deviceSaveLL;//底部保存按钮整个控件
    private ImageView saveImgBtn;//保存按钮上的☑
    private LinearLayout devicePreviewLL;//底部预览按钮背景
    private ImageView previewImgBtn;//预览按钮上的✔
    private RelativeLayout productIdRL;//整个设备序列号控件
    private ImageButton qrcodeBtn; //二维码
    private ImageView iviporport;//展开搜索列表的箭头
    private DeviceSearchListView deviceSearchListView;// 设备搜索列表
    private ImageView imgbtnSync;//同步
    /**
     * Exact length of a digits-only P2P serial, and the prefix length that setID takes from a
     * scanned code.
     */
    private int P2P_ID_LENGTH = 22;
    private final String ADMIN = "admin";
    private int DDNSPortMax = 65535;
    private int DDNSPortMin = 0;
    /**
     * Rebuilt by getAddDeviceInfo on each valid save or preview; a list pick also stores one here.
     */
    private Host host;
    /**
     * Written by getDDNSInfo while it classifies the input; DDNSAddress is set even when the port
     * then fails.
     */
    private String DDNSAddress;
    private int DDNSPort;

    public MfrmAddDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setInflate() {
        LayoutInflater infalter = LayoutInflater.from(context);
        // 绑定布局
        view = infalter.inflate(R.layout.activity_device_add, this);
    }

    @Override
    public void initData(Object... data) {
    }

    @Override
    protected void initViews() {
        titleTxt = (TextView) findViewById(R.id.txt_title);
        titleTxt.setText(R.string.device_add);
        productIdRL = (RelativeLayout) findViewById(R.id.rl__device_productid);
        productIdEditTxt = (EditText) findViewById(R.id.edittxt_device_add_productid);//设备
        // 序列号/DDNS
        deviceCaptionEditTxt = (EditText) findViewById(R.id.edittxt_device_add_caption);//设备
        // 名称
        deviceUsernameEditTxt = (EditText) findViewById(R.id.edittxt_device_add_username);
        // /用户名
        devicePasswordEditTxt = (EditText) findViewById(R.id.edittxt_device_add_password);
        // /密码
        backImg = (ImageView) findViewById(R.id.img_back);//返回
        addDeviceSaveBtn = (Button) findViewById(R.id.btn_deviceadd_save);//保存
        addDevicePreviewBtn = (Button) findViewById(R.id.btn_deviceadd_preview);//保存并预览
        deviceSaveLL = (LinearLayout) findViewById(R.id.linearlayout_device_save);
        // 底部保存按钮整个控件
        saveImgBtn = (ImageView) findViewById(R.id.img_deviceadd_save);// 保存按钮上的☑
        devicePreviewLL = (LinearLayout) findViewById(R.id
                .linearlayout_device_preview);// 底部预览按钮背景
        previewImgBtn = (ImageView) findViewById(R.id.img_deviceadd_preview);// 预览按钮上的✔
        qrcodeBtn = (ImageButton) findViewById(R.id.imgbtn_qrcode);//二维码
        iviporport = (ImageView) findViewById(R.id.device_device_arrow_down);
        // Built in code, not found in the layout; it is shown anchored to productIdRL when the
        // arrow is clicked.
        deviceSearchListView = new DeviceSearchListView(context);
        imgbtnSync = (ImageView) findViewById(R.id.imgbtn_sync);//同步按钮
    }

    @Override
    protected void addListener() {
        backImg.setOnClickListener(this);
        deviceSaveLL.setOnClickListener(this);
        saveImgBtn.setOnClickListener(this);
        devicePreviewLL.setOnClickListener(this);
        addDeviceSaveBtn.setOnClickListener(this);
        addDevicePreviewBtn.setOnClickListener(this);
        previewImgBtn.setOnClickListener(this);
        qrcodeBtn.setOnClickListener(this);
        iviporport.setOnClickListener(this);
        deviceSearchListView.setDelegate(this);
        imgbtnSync.setOnClickListener(this);//同步按钮监听
    }

    /*
    * 输入ID，所有的都默认
    * */
    public void setID(String code) {
        // A null code or one shorter than 22 characters leaves the form untouched. A longer code
        // keeps its first 22 characters for the ID and the name, the username becomes "admin", and
        // the password is not filled.
        if (code == null || code.length() < P2P_ID_LENGTH) {
        } else {
            String captionId = code.substring(0, P2P_ID_LENGTH);
            productIdEditTxt.setText(captionId);
            deviceCaptionEditTxt.setText(captionId);
            deviceUsernameEditTxt.setText(ADMIN);
        }
    }

    /*
    * 输入的是地址，根据是用原来的host
    * */
    public void setText(String address, String caption, String username) {
        // Fills three fields from the parsed JSON; the password field is left as it was.
        productIdEditTxt.setText(address);
        deviceUsernameEditTxt.setText(username);
        deviceCaptionEditTxt.setText(caption);

    }

    @Override
    protected void onClickListener(View view) {
        int id = view.getId();
        if (id == R.id.img_back) {
            // Hides the keyboard for each input before the delegate closes the screen.
            closeSoftKeyBoard(deviceCaptionEditTxt);
            closeSoftKeyBoard(devicePasswordEditTxt);
            closeSoftKeyBoard(deviceUsernameEditTxt);
            closeSoftKeyBoard(productIdEditTxt);
            if (delegate instanceof MfrmAddDeviceViewDelegate) {
                ((MfrmAddDeviceViewDelegate) delegate).onClickBackBtn();
            }

        } else if (id == R.id.linearlayout_device_save || id == R.id
                .btn_deviceadd_save || id == R.id.img_deviceadd_save) {//保存按钮点击事件
            // Validation runs first and short-circuits, so the delegate only ever gets a freshly
            // built Host.
            if (getAddDeviceInfo() && delegate instanceof MfrmAddDeviceViewDelegate) {
                ((MfrmAddDeviceViewDelegate) delegate).onClickSaveBtn(host);
            }
        } else if (id == R.id.linearlayout_device_preview || id == R.id
                .btn_deviceadd_preview || id == R.id.img_deviceadd_preview) {//预览按钮,先
            // 添加
            // 设备后并且预览
            if (getAddDeviceInfo() && delegate instanceof MfrmAddDeviceViewDelegate) {
                ((MfrmAddDeviceViewDelegate) delegate).onClickPreViewBtn(host);
            }
        } else if (id == R.id.imgbtn_qrcode) {// 二维码图标按钮
            if (delegate instanceof MfrmAddDeviceViewDelegate) {
                ((MfrmAddDeviceViewDelegate) delegate).onClickQrCodeBtn();
            }
        } else if (id == R.id.device_device_arrow_down) {
            // Shows the list and asks the delegate to start discovery, which fills it.
            deviceSearchListView.showIpOrPortList(productIdRL);
            if (delegate instanceof MfrmAddDeviceViewDelegate) {
                ((MfrmAddDeviceViewDelegate) delegate).onClickDeviceSelfDiscoveryStart();
            }

        } else if (id == R.id.imgbtn_sync) {//同步按钮点击事件
            if (delegate instanceof MfrmAddDeviceViewDelegate) {
                ((MfrmAddDeviceViewDelegate) delegate).onClickSync();
            }
        }
    }

    public void closeSoftKeyBoard(EditText editText) {
        InputMethodManager inputMethodManager = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘的方式
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    /*
    * 输入信息检测
    * */
    private boolean getAddDeviceInfo() {
        String productId = productIdEditTxt.getText().toString().trim();
        String deviceCaption = deviceCaptionEditTxt.getText().toString().trim();
        String deviceUsername = deviceUsernameEditTxt.getText().toString().trim();
        String devicePassword = devicePasswordEditTxt.getText().toString().trim();
        // All four fields are required after trimming, so input made only of spaces counts as
        // empty.
        if (TextUtils.isEmpty(productId) || TextUtils.isEmpty(deviceCaption)
                || TextUtils.isEmpty(deviceUsername) || TextUtils.isEmpty(devicePassword)) {
            T.showShort(context, R.string.device_input_can_not_be_empty);
            return false;
        }
        int type = checkDeviceAddress(productId);
        // 2 means the ID field is neither a serial nor a usable address.
        if (type == 2) {
            T.showShort(context, R.string.device_address_input_is_error);
            return false;
        }
        if (!CheckInput.InputName(deviceUsername)) {
            T.showShort(context, context.getResources().getString(R.string
                    .device_remotesetting_edittext_username));
            return false;
        }
        if (!CheckInput.CheckPassword(devicePassword)) {
            T.showShort(context, context.getResources().getString(R.string
                    .device_remotesetting_edittext_password));
            return false;
        }
        // A new Host each time, so a host picked from the list is replaced and only the field text
        // counts.
        host = new Host();
        if (type == Enum.ConnType.P2P.getValue()) {
            host.setStrId(productId);
            host.setStrCaption(deviceCaption);
            host.setStrProductId(productId);
            host.setPassword(devicePassword);
            host.setUsername(deviceUsername);
            host.setStrOwnerId(CommonMacro.APP_DEVICE_ID);
            host.setiConnType(type);
            host.setStrDevTypeCaption(Enum.ConnType.P2P.getName());
        } else if (type == Enum.ConnType.DDNS.getValue()) {
            // DDNS hosts have no serial, so a random UUID without dashes (32 hex characters)
            // serves as the ID.
            String strId = UUID.randomUUID().toString().replace("-", "");
            host.setStrId(strId);
            host.setStrCaption(deviceCaption);
            host.setAddress(DDNSAddress);
            host.setiPort(DDNSPort);
            host.setPassword(devicePassword);
            host.setUsername(deviceUsername);
            host.setiConnType(type);
            host.setiSubConnType(Enum.SubConnType.IPDOMAIN.getValue());
            host.setStrDevTypeCaption(Enum.ConnType.DDNS.getName());
        }

        return true;

    }

    private int checkDeviceAddress(String mIdDDNS) {
        int ret = 0;
        // Digits only with exactly 22 characters gives 0; anything else, such as 21 digits, is
        // parsed as an address.
        if (TextUtils.isDigitsOnly(mIdDDNS) && mIdDDNS.length() == P2P_ID_LENGTH) {//全为数字且长度符合
            //P2P序列号
            ret = 0;
        } else {
            ret = getDDNSInfo(mIdDDNS);
        }
        return ret;
    }

    /* 检测输入的IP是否合法，端口范围*/
    private int getDDNSInfo(String strIpPort) {
        int flag = 2; //输入字符有错  0：P2P  1：DDNS  2：有错
        if (!strIpPort.contains(":")) {//判断有没有“：”。没有：添加3000
            if (CheckInput.CheckIP(strIpPort)) {
                strIpPort = strIpPort + ":" + "3000";
            } else {
                return flag;
            }
        }
        // Splits at the last colon. With a colon present, the address part is only checked for
        // being non-empty, so "abc:8080" gives the address "abc" and port 8080.
        DDNSAddress = strIpPort.substring(0, strIpPort.lastIndexOf(":"));
        String port = strIpPort.substring(strIpPort.lastIndexOf(":") + 1);
        // Both bounds are exclusive, so ports 1 to 65534 pass and 0 and 65535 fail.
        // A digit string too long for an int gives the error flag.
        try {
            if (!TextUtils.isEmpty(DDNSAddress) && !TextUtils.isEmpty(port)
                    && TextUtils.isDigitsOnly(port)
                    && DDNSPortMin < Integer.valueOf(port)
                    && Integer.valueOf(port) < DDNSPortMax) {
                flag = 1;
                // The port is stored only when the whole check passes.
                DDNSPort = Integer.valueOf(port);
            }
        } catch (NumberFormatException e) {
            flag = 2;
        }
        return flag;
    }


    /*
   * ip号搜索更新
   * */
    public void updataDeviceSelfDiscoveryListView(List<Host> hostlist) {
        deviceSearchListView.updateHostlist(hostlist);
    }

    /*
    * ip号更新列表---点击事件
    * */
    @Override
    public void onClickDeviceSearchListItem(Host host) {
        if (host == null) {
            L.e("host == null");
        }
        this.host = host;
        // Copies the picked host into the form; a save then rebuilds the Host from these fields.
        productIdEditTxt.setText(host.getStrProductId());
        deviceCaptionEditTxt.setText(host.getStrCaption());
        deviceUsernameEditTxt.setText(host.getUsername());
        devicePasswordEditTxt.setText(host.getPassword());
    }

    @Override
    public void setDelegate(Object delegate) {
        // The cast means a delegate that does not implement MfrmAddDeviceViewDelegate throws
        // ClassCastException here.
        this.delegate = (MfrmAddDeviceViewDelegate) delegate;
    }

    public void setSyncBtnState(boolean isStar) {
        // false hides the sync button; true shows it.
        if (!isStar) {
            imgbtnSync.setVisibility(GONE);
        } else {
            imgbtnSync.setVisibility(VISIBLE);
        }
    }

    /**
     * Callbacks the controller implements; the view calls each one only after checking that the
     * delegate is this type.
     */
    public interface MfrmAddDeviceViewDelegate {
        void onClickBackBtn();

        void onClickSaveBtn(Host host);

        void onClickPreViewBtn(Host host);

        void onClickQrCodeBtn();

        void onClickDeviceSelfDiscoveryStart();
        void onClickSync();
    }
}
