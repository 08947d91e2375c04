package com.mobile.widget.pd.view.login;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.pd.R;
import com.mobile.widget.pd.common.TD_Values;

/**
 * RFID server address form of the pd login: shows and saves the IP and port into
 * TD_Values.WEB_SERVICE_URL, then closes its screen.
 */
public class MfrmLoginConfigView extends BaseView {

    private EditText ipEdit;
    private EditText portEdit;
    private View saveBtn;

    public MfrmLoginConfigView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initData(Object... objs) {
    }

    @Override
    protected void setInflate() {
        view = LayoutInflater.from(context).inflate(R.layout.activity_login_config_view, this);
    }

    @Override
    protected void initViews() {
        ipEdit = (EditText) findViewById(com.mobile.scps.R.id.edit_pd_server_ip);
        portEdit = (EditText) findViewById(com.mobile.scps.R.id.edit_pd_server_port);
        saveBtn = findViewById(com.mobile.scps.R.id.btn_pd_server_save);
        // Uri.parse does not throw. getHost is null when the URL has no scheme and host, and then
        // both fields stay blank.
        Uri uri = Uri.parse(TD_Values.WEB_SERVICE_URL);
        if (uri.getHost() != null) {
            ipEdit.setText(uri.getHost());
            portEdit.setText(uri.getPort() > 0 ? String.valueOf(uri.getPort()) : "");
        }
    }

    @Override
    protected void addListener() {
        saveBtn.setOnClickListener(this);
    }

    @Override
    protected void onClickListener(View v) {
        String ip = ipEdit.getText().toString().trim();
        String port = portEdit.getText().toString().trim();
        // The IP only has to be non-empty, and the port must be one to five digits: "8080" passes,
        // while "80a" or an empty port fails. The error is shown on the port field for either
        // failure.
        if (ip.length() == 0 || !port.matches("\\d{1,5}")) {
            portEdit.setError(context.getString(com.mobile.scps.R.string.pd_server_address_error));
            return;
        }
        // The address is kept only in this static field, and later requests built from
        // WEB_SERVICE_URL use the new value.
        TD_Values.WEB_SERVICE_URL = "http://" + ip + ":" + port;
        ((Activity) context).finish();
    }
}
