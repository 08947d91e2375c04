/*
 * Hosts the login-device screen as delegate of its view and checks typed credentials against the
 * hosts held by BusinessController. The view validates input before calling onClickLogin; this
 * controller then finds the device by product id or by address:port and compares user name and
 * password. A full match clears the whole "pattern" preferences file, the file the
 * gesture-password screen writes to, and closes the screen.
 */
package com.mobile.widget.easy7.mainframe.setting;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseController;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;

import java.util.ArrayList;
import java.util.List;

public class MfrmLoginDeviceController extends BaseController implements MfrmLoginDeviceView.MfrmLoginDeviceViewDelegate
{

	private MfrmLoginDeviceView	mfrmLoginDeviceView;
	private List<Host>			hostlist;
	SharedPreferences			sharedPreferences;
	SharedPreferences.Editor	editor;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_setting_login_device_controller);
		mfrmLoginDeviceView = (MfrmLoginDeviceView) findViewById(R.id.setting_login_device_mfrmadddeviceview);
		mfrmLoginDeviceView.setDelegate(this);
		hostlist = new ArrayList<Host>();
		// Opened under the same name the gesture-password screen uses, so clearing this editor
		// removes the saved gesture pattern.
		sharedPreferences = this.getSharedPreferences("pattern", Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
	}

	@Override
	protected void getBundleData()
	{

	}

	@Override
	public void onClickBackBtn()
	{
		finish();
	}

	@Override
	public void onClickShowMyDeviceList()
	{
		// Reloads hosts on every dropdown open, so the list reflects the current host set.
		hostlist = BusinessController.getInstance().getAllHosts();
		mfrmLoginDeviceView.updataMyDeviceListView(hostlist);
	}

	@Override
	public void onClickLogin(String deviceId, String userName, String userPassword)
	{
		boolean existflag = false;
		hostlist = BusinessController.getInstance().getAllHosts();
		Host hostTemp = new Host();
		if (hostlist == null || hostlist.size() == 0)
		{
			T.showShort(this, this.getResources().getString(R.string.setting_login_device_not_exist_tip));
		}
		else
		{
			for (int i = 0; i < hostlist.size(); i++)
			{
				if (deviceId.equals(hostlist.get(i).getStrProductId()) || (String.valueOf(hostlist.get(i).getAddress()).trim() + ":" + hostlist.get(i).getiPort()).equals(deviceId))
				{
					hostTemp = hostlist.get(i);
					if (userName.equals(hostTemp.getUsername()) && userPassword.equals(hostTemp.getPassword()))
					{
						existflag = true;
						// commit writes synchronously, so the cleared preferences are stored
						// before the screen closes.
						editor.clear();
						editor.commit();
						T.showShort(this, this.getResources().getString(R.string.setting_login_device_login_success_tip));
						this.finish();
					}
					else
					{
						T.showShort(this, this.getResources().getString(R.string.setting_login_device_login_fail_tip));
					}
				}
			}
			// existflag becomes true only on a full id and credential match, so this tip shows
			// whenever no host matched completely.
			if (!existflag)
			{
				T.showShort(this, this.getResources().getString(R.string.setting_login_device_not_exist_tip));
			}
		}

	}

	@Override
	public void MessageNotify(int what, String msg, int arg1, int arg2)
	{

	}

	@Override
	public void MainNotifyFun(int fd, int msgid, String msg, int arg1, Object userdata)
	{

	}
}
