/*
 * Fragment that searches the RFID server's blacklist by owner name and lists each hit's card id,
 * owner and lost place. A search sends the request built by MfrmBlacklistFragment through
 * NetWorkServer, with this fragment as listener. onSucceed parses the reply with
 * MfrmBlacklistFragment.parseBlacklist and replaces the list, while clean empties both the search
 * box and the rows.
 */
package com.mobile.widget.pd.view.alarm;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mobile.support.common.base.BaseFragmentController;
import com.mobile.support.common.util.NetWorkServer;
import com.mobile.support.common.util.T;
import com.mobile.widget.pd.R;
import com.mobile.widget.pd.view.blacklist.Blacklist;
import com.mobile.widget.pd.view.blacklist.MfrmBlacklistFragment;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Alarm tab of the pd main screen: the cars reported lost (card, owner, place of loss), searched by
 * owner name on the RFID server.
 */
public class MfrmAlarmFragment extends BaseFragmentController implements OnResponseListener<String> {

    private EditText ownerNameEdit;
    private ListView alarmList;
    private ArrayAdapter<Blacklist> adapter;

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_alarm_management_controller, container, false);
        ownerNameEdit = (EditText) view.findViewById(R.id.edit_ownername_platecard);
        alarmList = (ListView) view.findViewById(R.id.listview_alarm);
        // The adapter starts with an empty list; getView is overridden because each row fills
        // three TextViews instead of ArrayAdapter's single toString text.
        adapter = new ArrayAdapter<Blacklist>(view.getContext(), R.layout.fragment_alarm_list, new ArrayList<Blacklist>()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses the recycled row when one is given and otherwise inflates a new one
                // without attaching it.
                View row = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.fragment_alarm_list, parent, false);
                Blacklist item = getItem(position);
                ((TextView) row.findViewById(R.id.activity_alarm_cardnum)).setText(item.getId());
                ((TextView) row.findViewById(R.id.activity_alarm_carowner)).setText(item.getOwnerName());
                ((TextView) row.findViewById(R.id.activity_alarm_lost_place)).setText(item.getAddress());
                return row;
            }
        };
        alarmList.setAdapter(adapter);
        return view;
    }

    @Override
    protected void getBundleData() {
    }

    public void onClickClean() {
        ownerNameEdit.setText("");
        adapter.clear();
    }

    public void onClickSearch() {
        // The name is trimmed first, so surrounding spaces never reach the server; the callbacks
        // receive 0 as the request id.
        NetWorkServer.getInstance().add(0, MfrmBlacklistFragment.blacklistRequest(ownerNameEdit.getText().toString().trim()), this);
    }

    public void closeSoftKeyBoard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard through the edit box's window token.
        imm.hideSoftInputFromWindow(ownerNameEdit.getWindowToken(), 0);
    }

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        List<Blacklist> list;
        try {
            JSONObject result = new JSONObject(response.get());
            // Any ret other than 0 counts as failure: a toast shows and the rows on screen stay as
            // they were.
            if (result.getInt("ret") != 0) {
                T.showShort(context, R.string.card_num_get_info_failed);
                return;
            }
            list = MfrmBlacklistFragment.parseBlacklist(result);
        } catch (Exception e) {
            // Bad JSON or a parse error gets the same toast and also leaves the rows untouched.
            T.showShort(context, R.string.card_num_get_info_failed);
            return;
        }
        // On success the old rows are replaced; an empty result still clears the list and then
        // shows the no-data toast.
        adapter.clear();
        adapter.addAll(list);
        if (list.isEmpty()) {
            T.showShort(context, R.string.no_data);
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        // A network failure only shows a toast, and the list keeps its earlier rows.
        T.showShort(context, R.string.network_error);
    }

    @Override
    public void onFinish(int what) {
    }

    @Override
    public void MessageNotify(int nCmdID, String message, int Extend, int Service) {
    }

    @Override
    public void MainNotifyFun(int notifyType, int w, String szTxt, int l, Object obj) {
    }
}
