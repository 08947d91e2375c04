/*
 * Shows a server notification screen. getBundleData copies a title, an info text and a status code
 * from the launching intent's extras, and onCreateFunc inflates the layout and passes the title
 * and info to the notification view. The view calls onClickSure when its confirm image is tapped,
 * and the back key is sent to the same method, so both ways out close the screen with the same
 * fade.
 */
package com.mobile.widget.easy7.mainframe.notify;

import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.support.common.base.BaseController;
import com.mobile.widget.easy7.R;

public class MfrmServerNotifyController extends BaseController implements MfrmServerNotifyView.MfrmServerNotifyViewDelegate
{
    private String serverTitle;
    private String serverInfo;
    private int    serverStatus;
    private MfrmServerNotifyView mfrmServerNotifyView;

	@Override
	public void MessageNotify(int nfd, String buf, int nlen, int userPtr)
	{
	}

	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata)
	{
	}

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_server_notify_controller);
        // The view can only be found after setContentView, because findViewById searches the
        // layout that was just set.
        mfrmServerNotifyView = (MfrmServerNotifyView) findViewById(R.id.mfrm_server_notfy_view);
        this.mfrmServerNotifyView.setDelegate(this);
        // Only getBundleData sets these two strings. If either is still null or empty here,
        // setServerView leaves both texts as the layout defines them.
        mfrmServerNotifyView.setServerView(serverTitle,serverInfo);
    }

    @Override
    protected void getBundleData() {
        Bundle data = getIntent().getExtras();
        if(data != null){
            this.serverTitle  = data.getString("ServerTitle");
            this.serverInfo   = data.getString("ServerInfo");
            // Bundle.getInt returns 0 when the key is absent, so a missing status reads as 0.
            this.serverStatus = data.getInt("ServerStatus");
        }
    }

    @Override
    public void onClickSure()
    {
        if(serverStatus == 1){
        }
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean bRet = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Returning true consumes the back key, so the default back handling is skipped
                // and onClickSure alone closes the screen.
                bRet = true;
                onClickSure();
                break;
            default:
                bRet = super.onKeyDown(keyCode, event);
                break;
        }
        return bRet;
    }
	
}
