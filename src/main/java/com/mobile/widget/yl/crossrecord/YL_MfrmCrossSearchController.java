/*
 * Runs the road search screen. Each edit in the YL_MfrmCrossSearchView arrives through the
 * delegate as onTextChange, which sends the caption and the logged-in user's id on a NoHttp queue
 * to querySearchCMSAreaTree on the user's stored IP and port. The queue's callbacks then drive the
 * view: onStart shows the spinner, onSucceed turns the JSON array into CrossArea objects and hands
 * them to the view, onFailed shows an error text, and onFinish hides the spinner. A tapped
 * type-101 entry ends the activity with result code 2, its caption and its gaysId. A confirmed
 * multi-selection ends it with code 2001 and the selected list.
 */
package com.mobile.widget.yl.crossrecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.yl.R;
import com.mobile.widget.yl.entity.CrossArea;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YL_MfrmCrossSearchController extends BaseController implements
        YL_MfrmCrossSearchView.YL_MfrmCrossSearchViewDelegate, OnResponseListener<String> {

    private YL_MfrmCrossSearchView mfrmDeviceSearchView;
    private PTUser user;
    private RequestQueue queue;
    /**
     * Tag passed as the request's what value; none of the callbacks below branch on it.
     */
    private final int SEARCH_ROAD = 1001;
    private String roadCaption = "";
    /**
     * Holds the parsed entries of the latest non-empty reply; this same list object is passed to
     * the view by updateData.
     */
    private List<CrossArea> crossAreaList = new ArrayList<>();

    @Override
    protected void getBundleData() {
        getIntent();
    }

    /**
     * 界面初始化
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        this.setContentView(R.layout.activity_yl_cross_search_controller);
        mfrmDeviceSearchView = (YL_MfrmCrossSearchView) this
                .findViewById(R.id.activity_yl_cross_search_view);
        mfrmDeviceSearchView.setDelegate(this);
        queue = NoHttp.newRequestQueue();
        // The user is read once here for onListItemClick, while onTextChange reads it again for
        // each search.
        user = PT_LoginUtils.getUserInfo(this);
    }

    @Override
    public void MessageNotify(int fd, String buf, int len, int user) {

    }

    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {

    }

    @Override
    public void OnClickBack() {
        this.finish();
    }

    /**
     * Back is consumed in both cases: in multi-select mode it only leaves that mode, otherwise it
     * closes the screen. Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mfrmDeviceSearchView.isCheckOpen()) {
                mfrmDeviceSearchView.cancelLongClick();
            } else {
                OnClickBack();
            }
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onDestroy() {
        // Pending searches are cancelled and the queue's workers stopped before the activity
        // itself is torn down.
        queue.cancelAll();
        queue.stop();
        super.onDestroy();
    }

    @Override
    public void onTextChange(String getEditT) {
        // With no stored user, a not-logged-in toast is shown, no request is made, and roadCaption
        // keeps its old value.
        PTUser ptUser = PT_LoginUtils.getUserInfo(this);
        if (ptUser == null) {
            T.showShort(this, R.string.yl_not_login);
            return;
        }
        roadCaption = getEditT;
        String url = "http://" + ptUser.getPtIp() + ":" + ptUser.getPtPort() + "/Easy7/rest/obj/querySearchCMSAreaTree";
        Request<String> request = NoHttp.createStringRequest(url);
        request.add("currentUserId", ptUser.getUserId());
        // needPage false is sent alongside fixed page values; the reply is parsed as one JSON
        // array.
        request.add("needPage", "false");
        request.add("currentPage", 1);
        request.add("pageSize", 10);
        request.add("caption", roadCaption);
        request.add("type", 101);
        // All searches share the SEARCH_ROAD tag, so earlier requests are cancelled first and a
        // slow reply to an older keystroke does not replace the list.
        queue.cancelAll();
        queue.add(SEARCH_ROAD, request, this);
    }

    @Override
    public void onListItemClick(CrossArea pt_Device) {
        if (user == null) {
            return;
        }

        // Only entries whose typeId is 101 are returned; a tap on any other entry leaves the
        // screen open with no feedback from this method.
        if (pt_Device.getTypeId() == 101) {
            Intent intent = getIntent();
            intent.putExtra("Caption", pt_Device.getCaption());
            intent.putExtra("roadCode", pt_Device.getGaysId());
            this.setResult(2, intent);
            finish();
        }
    }

    @Override
    public void onClickClear() {
        // Only the data list is emptied; the view has already hidden its message and detached its
        // adapter before calling this.
        crossAreaList.clear();
    }

    @Override
    public void onClickSelect(List<CrossArea> devices) {
        Intent intent = getIntent();
        Bundle bd = new Bundle();
        // The cast needs the list handed over by the view to be a Serializable implementation,
        // otherwise it throws ClassCastException.
        bd.putSerializable("Devices", (Serializable) devices);
        intent.putExtras(bd);
        this.setResult(2001, intent);
        this.finish();
    }

    /**
     * optString turns a missing key into an empty string, and optInt turns a missing typeId into
     * 0, which no check here treats as type 101.
     */
    private CrossArea dealJsonToCross(JSONObject jsonObject) {
        CrossArea crossArea = new CrossArea();
        crossArea.setId(jsonObject.optString("id"));
        crossArea.setParentId(jsonObject.optString("parentId"));
        crossArea.setDomainId(jsonObject.optString("domainId"));
        crossArea.setGaysId(jsonObject.optString("gaysId"));
        crossArea.setTypeId(jsonObject.optInt("typeId"));
        crossArea.setCaption(jsonObject.optString("caption"));
        crossArea.setObjId(jsonObject.optString("objId"));
        return crossArea;
    }

    @Override
    public void onStart(int what) {
        mfrmDeviceSearchView.hideTextOnScreen();
        mfrmDeviceSearchView.showLoadingView(true);
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        try {
            // A non-success response, a body that is not a JSON array, and an empty array each
            // show a message in place of the list; an empty array leaves crossAreaList as it was.
            if (response.isSucceed()) {
                JSONArray jsonArray = new JSONArray(response.get().toString());
                if (jsonArray.length() <= 0) {
                    mfrmDeviceSearchView.setTextOnScreen(getString(R.string.yl_no_data));
                } else {
                    mfrmDeviceSearchView.hideTextOnScreen();
                    // Cleared just before refilling, so the list holds only the latest reply's
                    // entries.
                    crossAreaList.clear();
                    JSONObject jsonObject;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject = jsonArray.optJSONObject(i);
                        crossAreaList.add(dealJsonToCross(jsonObject));
                    }
                    mfrmDeviceSearchView.updateData(crossAreaList);
                }
            } else {
                mfrmDeviceSearchView.setTextOnScreen(getString(R.string.yl_query_failed));
            }
        } catch (JSONException e) {
            mfrmDeviceSearchView.setTextOnScreen(getString(R.string.yl_query_failed));
            e.printStackTrace();
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        mfrmDeviceSearchView.setTextOnScreen(getString(R.string.yl_query_failed));
    }

    @Override
    public void onFinish(int what) {
        // NoHttp calls onFinish after either onSucceed or onFailed, so the spinner is hidden on
        // both paths.
        mfrmDeviceSearchView.showLoadingView(false);
    }

}
