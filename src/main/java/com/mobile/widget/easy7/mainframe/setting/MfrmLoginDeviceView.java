/*
 * Collects a device id, user name and password, validates them locally and passes them to a
 * MfrmLoginDeviceViewDelegate. The arrow button opens a dropdown of known hosts sized to the
 * caption row and asks the delegate to fill it through updataMyDeviceListView; picking a host
 * writes its id into the id field. The id must be either a 22-digit P2P id or an address:port pair
 * with a port from 1 to 65534. The parsed address and port are kept in fields, but only the raw
 * trimmed text reaches the delegate.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.CheckInput;
import com.mobile.support.common.util.T;
import com.mobile.wiget.util.L;

import java.util.List;

public class MfrmLoginDeviceView extends BaseView implements MdlgSettingLoginDeviceView.MdlgSettingLoginDeviceViewDelegate
{
	private EditText					loginDeviceId;
	private EditText					loginDeviceUsername;
	private EditText					loginDevicePassword;
	private Button						loginDeviceBottomLogin;
	private ImageView					loginDeviceTopBackImg;
	private ImageView					loginDeviceArrowDown;
	private MdlgSettingLoginDeviceView	mdlgSettingLoginDeviceView;
	private RelativeLayout				settingLoginDeviceCaptionLL;
	private Host						host;
	private String						deviceId;
	private String						userName;
	private String						userPassword;
	/**
	 * Length that, together with digits-only content, marks an id as P2P.
	 */
	private int							P2P_ID_LENGTH	= 22;
	private int							DDNSPort;
	private int							DDNSPortMax		= 65535;
	/**
	 * getDDNSInfo uses both bounds exclusively, so accepted ports run from 1 to 65534.
	 */
	private int							DDNSPortMin		= 0;
	private String						DDNSAddress;

	public MfrmLoginDeviceView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void setInflate()
	{
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.activity_setting_login_device_view, this);
	}

	@Override
	public void initData(Object... data)
	{

	}

	@Override
	protected void initViews()
	{
		loginDeviceTopBackImg = (ImageView) findViewById(R.id.img_setting_login_device_top_return);
		loginDeviceArrowDown = (ImageView) findViewById(R.id.img_setting_login_device_arrow_down);
		loginDeviceBottomLogin = (Button) findViewById(R.id.btn_setting_login_device_bottom_login);
		loginDeviceId = (EditText) findViewById(R.id.edittxt_setting_login_device_ip);
		loginDeviceUsername = (EditText) findViewById(R.id.edittxt_setting_login_device_username);
		loginDevicePassword = (EditText) findViewById(R.id.edittxt_setting_login_device_password);
		settingLoginDeviceCaptionLL = (RelativeLayout) findViewById(R.id.relativelayout_setting_login_device_devicecaption);
		mdlgSettingLoginDeviceView = new MdlgSettingLoginDeviceView(context);
		mdlgSettingLoginDeviceView.setDelegate(this);

	}

	@Override
	protected void addListener()
	{
		loginDeviceTopBackImg.setOnClickListener(this);
		loginDeviceArrowDown.setOnClickListener(this);
		loginDeviceBottomLogin.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View view)
	{
		if (view.getId() == R.id.img_setting_login_device_top_return)
		{
			if (delegate instanceof MfrmLoginDeviceViewDelegate)
			{
				((MfrmLoginDeviceViewDelegate) delegate).onClickBackBtn();
			}
		}
		else if (view.getId() == R.id.img_setting_login_device_arrow_down)
		{
			// The popup takes the caption row's current width so it lines up with that row; the
			// host list is filled after it is shown.
			mdlgSettingLoginDeviceView.setPopuwindowsWidth(settingLoginDeviceCaptionLL.getWidth());
			mdlgSettingLoginDeviceView.showPopuwindow(settingLoginDeviceCaptionLL);
			if (delegate instanceof MfrmLoginDeviceViewDelegate)
			{
				((MfrmLoginDeviceViewDelegate) delegate).onClickShowMyDeviceList();
			}
		}
		else if (view.getId() == R.id.btn_setting_login_device_bottom_login)
		{
			if (getAddDeviceInfo())
			{
				if (delegate instanceof MfrmLoginDeviceViewDelegate)
				{
					((MfrmLoginDeviceViewDelegate) delegate).onClickLogin(deviceId, userName, userPassword);
				}
			}
		}

	}

	/**
	 * Reads and trims all three fields into the values sent to the delegate, then stops at the
	 * first failed check and shows its tip; returns true only when every check passes.
	 */
	private boolean getAddDeviceInfo()
	{
		boolean isSuccess = false;
		deviceId = loginDeviceId.getText().toString().trim();
		userName = loginDeviceUsername.getText().toString().trim();
		userPassword = loginDevicePassword.getText().toString().trim();
		if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(userName) || TextUtils.isEmpty(userPassword))
		{
			T.showShort(this.context, R.string.device_input_can_not_be_empty);
		}
		else if (checkDeviceAddress(deviceId) == 2)
		{
			// Only result 2 is rejected; 0 for a P2P id and 1 for address:port both pass.
			T.showShort(this.context, R.string.device_address_input_is_error);
		}
		else if (!CheckInput.InputName(userName))
		{
			T.showShort(this.context, context.getResources().getString(R.string.device_remotesetting_edittext_username));

		}
		else if (!CheckInput.CheckPassword(userPassword))
		{
			T.showShort(this.context, context.getResources().getString(R.string.device_remotesetting_edittext_password));
		}
		else
		{
			isSuccess = true;
		}
		return isSuccess;
	}

	private int checkDeviceAddress(String addStr)
	{
		// Returns 0 for a P2P id, 1 for address:port and 2 for neither; for example 22 digits
		// gives 0, while 21 digits with no colon gives 2.
		int result = 2;
		if (TextUtils.isDigitsOnly(addStr) && addStr.length() == P2P_ID_LENGTH)
		{
			result = 0;// P2P
		}
		else
		{
			result = getDDNSInfo(addStr);
		}
		return result;
	}

	private int getDDNSInfo(String addStr)
	{
		int result = 2;
		if (!addStr.contains(":"))
		{
			return result;// 不含:肯定不是DDNS地址
		}
		else
		{
			// Splitting at the last colon keeps earlier colons in the address, so a:b:80 gives
			// address a:b and port 80.
			DDNSAddress = addStr.substring(0, addStr.lastIndexOf(":"));
			String DDNSPortStr = addStr.substring(addStr.lastIndexOf(":") + 1);
			// An empty port string counts as digits only, so it goes on to the parse below.
			boolean isNumericPort = TextUtils.isDigitsOnly(DDNSPortStr);
			if (!isNumericPort)
			{
				return result;// port不为正整数
			}
			else
			{
				// an empty or oversized port does not parse
				try
				{
					// Example: host:8080 gives 1, while host:0 and host:65535 fail the strict
					// bounds and stay 2.
					if (DDNSPortMin < Integer.valueOf(DDNSPortStr) && Integer.valueOf(DDNSPortStr) < DDNSPortMax)
					{
						DDNSPort = Integer.valueOf(DDNSPortStr);
						result = 1;// ddns地址
					}
				} catch (NumberFormatException e)
				{
					return result;
				}
			}

		}
		return result;
	}

	public void updataMyDeviceListView(List<Host> hostlist)
	{
		mdlgSettingLoginDeviceView.updateHostlist(hostlist);
	}

	@Override
	public void onClickMyDeviceListItem(Host h)
	{
		// The null is logged and the item is ignored.
		if (h == null)
		{
			L.e("host == null");
			return;
		}
		host = h;
		// Connection type 1 fills in address:port, the form the controller also matches against;
		// any other type fills in the product id.
		if (h.getiConnType() == 1)
		{
			loginDeviceId.setText(h.getAddress() + ":" + h.getiPort());
		}
		else
		{
			loginDeviceId.setText(h.getStrProductId());
		}
	}

	public void setDelegate(MfrmLoginDeviceViewDelegate delegate)
	{
		this.delegate = delegate;
	}

	public interface MfrmLoginDeviceViewDelegate
	{

		public void onClickBackBtn();

		public void onClickShowMyDeviceList();

		public void onClickLogin(String deviceId2, String userName2, String userPassword2);
	}

}
