/*
 * onCreate fills both fields from the stored user when that user has a platform address, and
 * save() validates the input before writing it back through PT_LoginUtils. The save button runs
 * save(); the other registered click, the back icon, closes the screen without saving.
 */
package com.mobile.scps.login;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.mobile.scps.R;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;

/**
 * Advanced login configuration: the platform address (IP or domain name) and port, saved as
 * ptIp/ptPort of the stored PTUser, where the login screen reads them.
 */
public class MfrmLoginConfigController extends Activity implements View.OnClickListener {

	private EditText ipEdit;
	private EditText portEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mfrm_login_config);
		ipEdit = (EditText) findViewById(R.id.edit_login_config_ip);
		portEdit = (EditText) findViewById(R.id.edit_login_config_port);
		findViewById(R.id.img_login_config_back).setOnClickListener(this);
		findViewById(R.id.btn_login_config_save).setOnClickListener(this);
		PTUser user = PT_LoginUtils.getUserInfo(this);
		// The port is shown only together with an address, so a user without an address sees both
		// fields empty.
		if (user != null && !TextUtils.isEmpty(user.getPtIp())) {
			ipEdit.setText(user.getPtIp());
			portEdit.setText(String.valueOf(user.getPtPort()));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_login_config_save) {
			save();
		} else {
			finish();
		}
	}

	private void save() {
		String ip = ipEdit.getText().toString().trim();
		String portText = portEdit.getText().toString().trim();
		// Text longer than five characters counts as 0 and fails the range check below. This also
		// keeps parseInt away from overflow: "99999" parses to 99999 and is then rejected as above
		// 65535.
		int port = TextUtils.isEmpty(portText) || portText.length() > 5 ? 0 : Integer.parseInt(portText);
		if (TextUtils.isEmpty(ip) || !ip.matches("[A-Za-z0-9.\\-]+")) {
			T.showShort(this, R.string.a_platform_ip_error);
		} else if (port < 1 || port > 65535) {
			T.showShort(this, R.string.a_platform_port_error);
		} else {
			PTUser user = PT_LoginUtils.getUserInfo(this);
			if (user == null) {
				user = new PTUser();
				// Nobody has logged in yet: the splash must not try an automatic login.
				user.setLogOut(true);
			}
			// An existing user keeps all its other fields; only the address and port change.
			user.setPtIp(ip);
			user.setPtPort(port);
			PT_LoginUtils.saveUserInfo(this, user);
			T.showShort(this, R.string.a_save_success);
			finish();
		}
	}
}
