/*
 * Shows the blacklist fetched from the server and passes card clicks on to the car finder.
 * onCreateViewFunc wires the view's delegate and fires the first query. refreshBlacklistData
 * builds a request from the view's search text and queues it on NetWorkServer with this fragment
 * as listener. onStart and onFinish show and hide the progress bar around the request, and
 * onSucceed parses the reply into Blacklist items for the view. When the search text is empty and
 * the host activity is a MfrmMainFragment, a copy of the list also goes to that activity.
 */
package com.mobile.widget.pd.view.blacklist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mobile.support.common.base.BaseFragmentController;
import com.mobile.support.common.util.NetWorkServer;
import com.mobile.support.common.util.T;
import com.mobile.widget.pd.R;
import com.mobile.widget.pd.common.TD_Values;
import com.mobile.widget.pd.view.car.MfrmCarFragment;
import com.mobile.widget.pd.view.main.MfrmMainFragment;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Blacklist tab of the pd main screen: the RFID server's blacklist, filtered by owner name. The
 * unfiltered list also replaces the main screen's list that is written to the reader.
 */
public class MfrmBlacklistFragment extends BaseFragmentController implements OnResponseListener<String>,
        MfrmBlacklistView.MfrmBlacklistViewDelegate {

    private MfrmBlacklistView mfrmBlacklistView;
    private boolean writeBlackList = false;

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_blacklist_fragment, container, false);
        mfrmBlacklistView = (MfrmBlacklistView) view.findViewById(R.id.mfrmBlacklistView);
        mfrmBlacklistView.setDelegate(this);
        // Runs only after mfrmBlacklistView is assigned, because refreshBlacklistData reads its
        // search text and the progress callbacks use it.
        refreshBlacklistData();
        return view;
    }

    @Override
    protected void getBundleData() {
    }

    public boolean isWriteBlackList() {
        return writeBlackList;
    }

    public void setWriteBlackList(boolean writeBlackList) {
        this.writeBlackList = writeBlackList;
    }

    public void closeSoftKeyBoard() {
        mfrmBlacklistView.closeSoftKeyBoard();
    }

    public void refreshBlacklistData() {
        // onSucceed ignores the what code, so the 0 here has no effect on how the reply is
        // handled.
        NetWorkServer.getInstance().add(0, blacklistRequest(mfrmBlacklistView.getText()), this);
    }

    /** The RFID server's blacklist: all cards, or those whose owner is named like ownerName. */
    public static Request<String> blacklistRequest(String ownerName) {
        Request<String> request = new StringRequest(TD_Values.WEB_SERVICE_URL + "/RfidServer/rest/rfidManager/queryBlackList");
        request.add("queryAll", true);
        // An empty owner name sends no caption, leaving only queryAll. For example, "" sends
        // queryAll=true, while "abc" sends queryAll=true and caption=abc.
        if (!"".equals(ownerName)) {
            request.add("caption", ownerName);
        }
        return request;
    }

    /** The cards of the content.currentList of a queryBlackList reply. */
    public static List<Blacklist> parseBlacklist(JSONObject result) throws JSONException {
        // getJSONObject and getJSONArray throw JSONException when content or currentList is
        // missing; onSucceed turns that into the failure toast.
        JSONArray array = result.getJSONObject("content").getJSONArray("currentList");
        List<Blacklist> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            Blacklist b = new Blacklist();
            // optString gives "" for a missing field, so a partial item still yields a row with
            // blanks instead of failing the whole parse. lostPlace is stored as the address.
            b.setId(item.optString("id"));
            b.setDescription(item.optString("description"));
            b.setOwnerName(item.optString("ownerName"));
            b.setAddress(item.optString("lostPlace"));
            list.add(b);
        }
        return list;
    }

    @Override
    public void onItemClick(String cardNum) {
        // getInstance can return null, and then the click is dropped.
        if (MfrmCarFragment.getInstance() != null) {
            MfrmCarFragment.getInstance().onItemClick(cardNum);
        }
    }

    @Override
    public void onStart(int what) {
        mfrmBlacklistView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        List<Blacklist> list = null;
        try {
            JSONObject result = new JSONObject(response.get());
            // The reply needs both HTTP 200 and ret 0, otherwise list stays null. A body that
            // isn't JSON throws in the constructor and also leaves list null.
            if (response.responseCode() == 200 && result.getInt("ret") == 0) {
                list = parseBlacklist(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null list covers both a failed check and any parse exception, so one toast reports all
        // of them.
        if (list == null) {
            T.showShort(context, R.string.card_num_get_info_failed);
            return;
        }
        mfrmBlacklistView.setBlacklistData(list);
        // The search text is read when the reply arrives. Only an unfiltered result reaches the
        // activity, so a filtered search never shrinks its list. The activity gets a separate
        // ArrayList, so the view and the activity don't share one list object.
        if ("".equals(mfrmBlacklistView.getText()) && getActivity() instanceof MfrmMainFragment) {
            ((MfrmMainFragment) getActivity()).setBlacklist(new ArrayList<>(list));
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        T.showShort(context, R.string.network_error);
    }

    @Override
    public void onFinish(int what) {
        // Runs after both success and failure, hiding the bar that onStart showed.
        mfrmBlacklistView.circleProgressBarView.hideProgressBar();
    }

    @Override
    public void MessageNotify(int nCmdID, String message, int Extend, int Service) {
    }

    @Override
    public void MainNotifyFun(int notifyType, int w, String szTxt, int l, Object obj) {
    }
}
