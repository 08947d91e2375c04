/*
 * Opens the login advanced-configuration screen: it sets that layout and registers itself as the
 * view's delegate. Its message callbacks and bundle reading do nothing.
 */
package com.mobile.widget.pd.view.login;

import android.os.Bundle;

import com.mobile.support.common.base.BaseController;
import com.mobile.widget.pd.R;

public class MfrmLoginConfigController extends BaseController {

    private MfrmLoginConfigView mfrmLoginConfigView;

    @Override
    protected void getBundleData() {
    }

    @Override
    public void MessageNotify(int notifyType, String revData, int nLen0, int nLen1) {
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_config_controller);
        mfrmLoginConfigView = (MfrmLoginConfigView) findViewById(R.id.mfrmAdvancedConfigurationView);
        // The view must be found after setContentView, or findViewById returns null and this call
        // fails.
        mfrmLoginConfigView.setDelegate(this);
    }

    @Override
    public void MainNotifyFun(int nId, int nLen, String szTxt, int nAdditional, Object anything) {
    }
}
