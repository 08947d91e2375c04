/*
 * Turns connectivity-change broadcasts into a user notice and a SIP re-registration. The current
 * network code from NetUtils.getAPNType is compared with the last one stored in the shared static
 * CommonMacro.PHONE_NET_STATE, and nothing happens unless they differ. On a change it shows a long
 * toast naming the new network type, stores the new code, and calls sipReRegTimer on the
 * BusinessController singleton.
 */
package com.mobile.widget.easy7.common.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.mobile.support.common.common.CommonMacro;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.NetUtils;
import com.mobile.support.common.util.T;
import com.mobile.wiget.business.BusinessController;

public class NetStateChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only connectivity-change broadcasts are handled; any other action does nothing.
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // 当前的网络情况
            int state = NetUtils.getAPNType(context);

            // 与前次的网络情况进行比较
            if (state != CommonMacro.PHONE_NET_STATE) {
                // Codes other than 0, 1 and 2 fall to default and show the unknown-network toast,
                // and are still stored below like any other code.
                switch (state) {
                    // wifi
                    case 2:
                        T.show(context, context.getResources().getString(R.string.net_state_to_wifi), Toast.LENGTH_LONG);
                        break;
                    // 移动网络
                    case 1:
                        T.show(context, context.getResources().getString(R.string.net_state_to_mibile), Toast.LENGTH_LONG);
                        break;
                    // 无网络
                    case 0:
                        T.show(context, context.getResources().getString(R.string.net_state_to_no), Toast.LENGTH_LONG);
                        break;
                    default:
                        T.show(context, context.getResources().getString(R.string.net_state_to_unknown), Toast.LENGTH_LONG);

                        break;
                }

                // 记录网络状态并重新注册
                CommonMacro.PHONE_NET_STATE = state;
                BusinessController.getInstance().sipReRegTimer();
            }

        }
    }
}
