/*
 * Edits one device's connection entry on a form and hands the edited Host to a delegate. initData
 * fills the fields from the Host, showing a DDNS device as address:port and any other device as
 * its product id. On save, checkModifyInfo validates the fields, classifies the address through
 * checkDeviceAddress and getDDNSInfo, and writes the values back into that same Host before the
 * delegate's onClickSaveBtn receives it. getDDNSInfo leaves the parsed address and port in fields
 * that checkModifyInfo then reads, so the two must run in that order.
 */
package com.mobile.widget.easy7.device.device;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.macro.Enum.ConnType;
import com.mobile.widget.easy7.common.macro.Enum.SubConnType;
import com.mobile.support.common.util.CheckInput;
import com.mobile.support.common.util.T;
import com.mobile.wiget.util.L;

public class MfrmModifyDeviceView extends BaseView {

	/**
	 * An all-digit address of exactly this length is taken as a P2P id; anything else is parsed as
	 * address:port.
	 */
	private static final int P2P_ID_LENGTH = 22;

	/**
	 * Callbacks reached through the base class delegate; each is called only when the delegate
	 * implements this interface.
	 */
	public interface MfrmModifyDeviceViewDelegate {
		public void onClickSaveBtn(Host host);

		public void onClickBackBtn();
	}

	// Device address, caption, username and password
	private EditText productIdEditTxt, deviceCaptionEditTxt,
			deviceUsernameEditTxt, devicePasswordEditTxt;

	private TextView titleTxt;

	private Button saveBtn;

	private ImageView backImg;

	private LinearLayout deviceModifySaveLL;

	/**
	 * Host given to initData; it is edited in place on save, so the caller sees the changes in its
	 * own object.
	 */
	private Host host;

	/**
	 * Set by getDDNSInfo from the text before the last colon, even when the port later proves
	 * invalid.
	 */
	private String DDNSAddress;

	/**
	 * Both bounds are exclusive, so a port is accepted only from 1 to 65534.
	 */
	private int DDNSPort, DDNSPortMax = 65535, DDNSPortMin = 0;

	public MfrmModifyDeviceView(Context _context, AttributeSet _attrs) {
		super(_context, _attrs);
	}

	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.activity_device_modify, this);
	}

	@Override
	public void initData(Object... data) {
		// Relies on initViews having already found the edit texts.
		if (null != data && data.length > 0) {
			host = (Host) data[0];

			// Shown as address:port so that getDDNSInfo can parse the same text back on save.
			if (host.getiConnType() == ConnType.DDNS.getValue()) {
				productIdEditTxt.setText(host.getAddress() + ":"
						+ host.getiPort());
			} else {
				productIdEditTxt.setText(host.getStrProductId());
			}
			productIdEditTxt.setTextColor(context.getResources().getColor(
					R.color.device_device_id_color));
			deviceCaptionEditTxt.setText(host.getStrCaption());
			deviceUsernameEditTxt.setText(host.getUsername());
			devicePasswordEditTxt.setText(host.getPassword());
		} else {
			L.e("data == null");
		}

	}

	@Override
	protected void initViews() {
		titleTxt = (TextView) findViewById(R.id.txt_title);
		titleTxt.setText(R.string.device_modify_device);

		productIdEditTxt = (EditText) findViewById(R.id.edittxt_device_modify_productid);
		deviceCaptionEditTxt = (EditText) findViewById(R.id.edittxt_device_modify_caption);
		deviceUsernameEditTxt = (EditText) findViewById(R.id.edittxt_device_modify_username);
		devicePasswordEditTxt = (EditText) findViewById(R.id.edittxt_device_modify_password);

		saveBtn = (Button) findViewById(R.id.imgbtn_save);
		backImg = (ImageView) findViewById(R.id.img_back);
		deviceModifySaveLL = (LinearLayout) findViewById(R.id.linearlayout_device_modify_save);
	}

	@Override
	protected void addListener() {
		saveBtn.setOnClickListener(this);
		backImg.setOnClickListener(this);
		deviceModifySaveLL.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View view) {
		switch (view.getId()) {
		case R.id.linearlayout_device_modify_save:
		case R.id.imgbtn_save:
			// The Host is updated and passed on only after all checks pass; a failed check has
			// already shown its own toast.
			if (checkModifyInfo()) {
				if (delegate instanceof MfrmModifyDeviceViewDelegate) {
					((MfrmModifyDeviceViewDelegate) delegate)
							.onClickSaveBtn(host);
				}
			}

			break;
		case R.id.img_back:
			if (delegate instanceof MfrmModifyDeviceViewDelegate) {
				((MfrmModifyDeviceViewDelegate) delegate).onClickBackBtn();
			}

			break;

		default:
			break;
		}

	}

	private boolean checkModifyInfo() {
		boolean checkFlag = false;

		String productId = productIdEditTxt.getText().toString().trim();
		String deviceCaption = deviceCaptionEditTxt.getText().toString().trim();
		String deviceUsername = deviceUsernameEditTxt.getText().toString()
				.trim();
		String devicePassword = devicePasswordEditTxt.getText().toString()
				.trim();

		// Fields are trimmed first, so input of only spaces counts as empty.
		if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(deviceCaption)
				&& !TextUtils.isEmpty(deviceUsername)
				&& !TextUtils.isEmpty(devicePassword)) {

			// 2 means the address is neither a P2P id nor a valid address:port.
			int type = checkDeviceAddress(productId);
			if (type == 2) {
				T.showShort(context,
						R.string.device_address_input_is_error);
			} else if (!CheckInput.InputName(deviceUsername)) {
				T.showShort(
						context,
						context.getResources().getString(
								R.string.device_remotesetting_edittext_username));
			} else if (!CheckInput.CheckPassword(devicePassword)) {
				T.showShort(
						context,
						context.getResources().getString(
								R.string.device_remotesetting_edittext_password));
			} else {
				// The Host fields are written only when the code equals the P2P or DDNS connection
				// value; checkFlag is set true either way.
				if (type == ConnType.P2P.getValue()) {
					host.setStrCaption(deviceCaption);
					host.setStrProductId(productId);
					host.setPassword(devicePassword);
					host.setUsername(deviceUsername);
					host.setStrOwnerId(CommonMacro.APP_DEVICE_ID);
					host.setiConnType(type);
				} else if (type == ConnType.DDNS.getValue()) {
					host.setStrCaption(deviceCaption);
					// DDNSAddress and DDNSPort were left by the getDDNSInfo call inside
					// checkDeviceAddress just above.
					host.setAddress(DDNSAddress);
					host.setiPort(DDNSPort);
					host.setPassword(devicePassword);
					host.setUsername(deviceUsername);
					host.setiConnType(type);
					host.setiSubConnType(SubConnType.IPDOMAIN.getValue());
				}
				checkFlag = true;
			}
		} else {
			T.showShort(context, R.string.device_input_can_not_be_empty);
		}

		return checkFlag;
	}

	/**
	 * 输入类型判断
	 * 
	 * @param address
	 * @return 返回类型 0:P2PID 1:IPDOMAIN 2:不正确的
	 */
	private int checkDeviceAddress(String address) {
		// Example: 22 digits give 0; 21 digits, or any string containing a colon, fall through to
		// getDDNSInfo.
		return TextUtils.isDigitsOnly(address)
				&& address.length() == P2P_ID_LENGTH ? 0
				: getDDNSInfo(address);
	}

	private int getDDNSInfo(String _strAddress) {
		// 判断是否具备ddns连接方式的构成条件
		int type = 2;
		String port = "";
		// Splits at the last colon, so "a:b:8000" gives address "a:b" and port 8000; with no colon
		// the result stays 2.
		if (_strAddress.contains(":")) {
			DDNSAddress = _strAddress.substring(0,
					_strAddress.lastIndexOf(":"));
			port = _strAddress.substring(_strAddress.lastIndexOf(":") + 1);
			try {
				// An empty port, as in "name:", or a value outside the bounds keeps type 2; a
				// digit string too long for an int throws and is caught below.
				if (!TextUtils.isEmpty(port) && TextUtils.isDigitsOnly(port)
						&& DDNSPortMin < Integer.valueOf(port)
						&& Integer.valueOf(port) < DDNSPortMax) {
					type = 1;
					DDNSPort = Integer.valueOf(port);
				}
			} catch (NumberFormatException e) {
				type = 2;
			}
		}
		return type;
	}
}
