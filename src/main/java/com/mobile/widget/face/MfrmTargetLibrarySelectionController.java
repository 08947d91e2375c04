/*
 * Lets the user pick face compare libraries. It fetches them from a server with NoHttp, parses the
 * JSON reply and shows it in MfrmTargetLibrarySelectionView. Any selection passed in through the
 * intent is copied onto the freshly loaded entries. The user can toggle all entries at once.
 * Confirming returns the selected entries as RESULT_OK under "list", but only when 1 to 200 are
 * chosen. A progress bar is shown when the request starts and hidden when it finishes, and the
 * queue is torn down in onDestroy.
 */
package com.mobile.widget.face;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.face.util.WaterMakerUtil;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.Serializable;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmTargetLibrarySelectionController extends BaseController implements MfrmTargetLibrarySelectionView.MfrmTargetLibrarySelectionViewDelegate,OnResponseListener<String>{
    private MfrmTargetLibrarySelectionView mfrmTargetLibrarySelectionView;
    private RequestQueue queue;
    /**
     * Request code given to queue.add; the onStart, onSucceed and onFailed callbacks switch on it
     * to know which request answered.
     */
    private static final int GET_TARGET_LIBRARY_WHAT = 0x00;

    /**
     * Working list behind the view. It is created empty in onCreateFunc, filled by
     * analysisTargetLibraryData and replaced in onSucceed; onClickSure and onClickSelectAll walk
     * it, so it must not be null.
     */
    private List<TargetLibrary> targetLibraries = null;
    /**
     * Selection handed over by the caller, used only to restore the isSelect flags after loading.
     */
    private List<TargetLibrary> currentSelectLibraries = null;
    private boolean hasWaterMark = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Same watermark check as the result screen: read again on every onStart, with the overlay
        // added when enabled.
        hasWaterMark = WaterMarkForModuleUtil.getWaterMaker(MfrmTargetLibrarySelectionController.this);
        if(hasWaterMark){
            new WaterMakerUtil(MfrmTargetLibrarySelectionController.this);
            WaterMakerUtil.addWaterMarkView(MfrmTargetLibrarySelectionController.this, 25);
        }
    }

    @Override
    protected void getBundleData() {
        Bundle bundle = getIntent().getExtras();
        if(bundle !=null){
            // May stay null when no extras are sent; getNewTargetLibraries then restores nothing.
            currentSelectLibraries = (List<TargetLibrary>)bundle.getSerializable("targetLibraries");
        }
    }

    @Override
    public void MainNotifyFun(int iMsgType, int iMsgCode, String sMsgContent, int iMsgParam, Object pOtherI) {

    }

    @Override
    public void MessageNotify(int nType, String pMessage, int nmsgLen, int pUserData) {

    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_facetargetlibrary_selection_controller);
        mfrmTargetLibrarySelectionView = (MfrmTargetLibrarySelectionView) findViewById(R.id.mfrmTargetLibrarySelectionView);
        mfrmTargetLibrarySelectionView.setDelegate(MfrmTargetLibrarySelectionController.this);
        //初始化请求队列
        queue = NoHttp.newRequestQueue();
        targetLibraries = new ArrayList<>();
        getTargetLibraryList();
    }

    //目标库
    private void getTargetLibraryList(){
        PTUser user =PT_LoginUtils.getUserInfo(MfrmTargetLibrarySelectionController.this);
        // Without a logged-in user only a toast is shown and no request is sent, so the list stays
        // empty and onClickSure does nothing.
        if(user == null){
            T.showShort(MfrmTargetLibrarySelectionController.this, R.string.pt_not_login);
        }else{
            String url ;
            Request<String> targetLibraryRequest;
            // When APP_VERSION_NAME is 1, the platform host is queried and the user id is sent;
            // otherwise the face server host is queried with no parameter.
            if(CommonMacro.APP_VERSION_NAME == 1){
                url  =  "http://" + user.getPtIp() + ":" + user.getPtPort() + "/FACSServer/rest/faceControl/queryAllCompareLibrary";
                targetLibraryRequest = NoHttp.createStringRequest(url);
                targetLibraryRequest.add("currentUserId", user.getUserId());
            }else{
                url  =  "http://" + user.getFaceIp() + ":" + user.getFacePort() + "/FACSServer/rest/faceControl/queryAllCompareLibrary";
                targetLibraryRequest = NoHttp.createStringRequest(url);
            }
            // The request runs asynchronously; replies arrive in this class's OnResponseListener
            // methods with the code GET_TARGET_LIBRARY_WHAT.
            queue.add(GET_TARGET_LIBRARY_WHAT,targetLibraryRequest,
                    MfrmTargetLibrarySelectionController.this);
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels any outstanding request and then stops the queue; this expects onCreateFunc to
        // have created queue.
        queue.cancelAll();
        queue.stop();
        super.onDestroy();
    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickSure() {
        // With nothing loaded the tap does nothing, not even a toast.
        if(targetLibraries.size()>0){
            List<TargetLibrary> targetLibraries_new  = new ArrayList<TargetLibrary>();
            for (TargetLibrary targetLibrary :targetLibraries){
                if(targetLibrary.isSelect()){
                    targetLibraries_new.add(targetLibrary);
                }
            }
            // Zero selected gives a prompt and more than 200 gives a count error; only 1 to 200
            // entries are returned.
            if(targetLibraries_new.size() == 0){
                T.showShort(MfrmTargetLibrarySelectionController.this, R.string.please_select_targetlibrary);
            }else if(targetLibraries_new.size() > 200){
                T.showShort(MfrmTargetLibrarySelectionController.this, R.string.target_lib_count_error);
            }else{
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // The cast holds because targetLibraries_new is an ArrayList.
                bundle.putSerializable("list", (Serializable) targetLibraries_new);
                intent.putExtras(bundle);
                setResult(Activity.RESULT_OK,intent);
                finish();
            }
        }
    }

    @Override
    public void onClickSelectAll() {
        int isSelectSum = 0;
        for (TargetLibrary targetLibrary : targetLibraries){
            if(targetLibrary.isSelect()){
                isSelectSum++;
            }
        }
        // An all-selected list, including an empty one where 0 == 0, is cleared. Otherwise every
        // entry is selected: with 3 libraries of which 2 are selected, all three become selected
        // and setText(true) is called.
        if(isSelectSum == targetLibraries.size()){
            mfrmTargetLibrarySelectionView.setText(false);
            for (TargetLibrary targetLibrary : targetLibraries){
                targetLibrary.setSelect(false);
            }
        }else{
            mfrmTargetLibrarySelectionView.setText(true);
            for (TargetLibrary targetLibrary : targetLibraries){
                targetLibrary.setSelect(true);
            }
        }
        // Passes the same list back so the view redraws the changed flags.
        mfrmTargetLibrarySelectionView.showData(targetLibraries);
    }

    @Override
    public void onStart(int what) {
        switch (what) {
            case GET_TARGET_LIBRARY_WHAT:
                mfrmTargetLibrarySelectionView.circleProgressBarView.showProgressBar();
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        try {
            // An unsuccessful HTTP response shows the failure toast without parsing the body.
            if (!response.isSucceed()) {
                T.showShort(MfrmTargetLibrarySelectionController.this, R.string.get_targetlibrary_failed);
            }else {
                JSONObject objectTemp = new JSONObject(response.get().toString());
                // The body must carry "ret" equal to 0; a missing "content" array then leaves the
                // list unchanged with no message.
                if ((objectTemp.has("ret")) && (objectTemp.getInt("ret") == 0)){
                    switch (what) {
                        case GET_TARGET_LIBRARY_WHAT:
                            if (objectTemp.has("content")){
                                JSONArray jsonArray = objectTemp.getJSONArray("content");
                                List<TargetLibrary> targetLibraries_new = analysisTargetLibraryData(jsonArray);
                                // Copies the caller's earlier flags onto the new entries before
                                // showing them.
                                targetLibraries_new = getNewTargetLibraries(targetLibraries_new, currentSelectLibraries);
                                targetLibraries = targetLibraries_new;
                                mfrmTargetLibrarySelectionView.showData(targetLibraries);
                            }
                            break;
                    }
                }else {
                    T.showShort(MfrmTargetLibrarySelectionController.this, R.string.get_targetlibrary_failed);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON, such as a non-numeric "ret", shows the same failure toast.
            if (what == GET_TARGET_LIBRARY_WHAT) {
                T.showShort(MfrmTargetLibrarySelectionController.this, R.string.get_targetlibrary_failed);
            }
            e.printStackTrace();
        }
    }

    // Restores the previous selection state onto the freshly loaded libraries
    private List<TargetLibrary> getNewTargetLibraries(List<TargetLibrary> targetlist, List<TargetLibrary> AddTargetList) {
        // Counts id matches, not selected entries, and copies each earlier isSelect value as is.
        // Example: loaded [A, B, C] and earlier [A, C] give 2 matches, which is not 3, so
        // setText(false). The header text is set only when an earlier selection exists.
        int isSelectSum = 0;
        if(AddTargetList != null && AddTargetList.size() !=0){
            for (int i =0; i< AddTargetList.size(); i++){
                for (TargetLibrary target : targetlist){
                    if(target.getId().equals(AddTargetList.get(i).getId())){
                        target.setSelect(AddTargetList.get(i).isSelect());
                        isSelectSum++;
                    }
                }
            }
            if(isSelectSum == targetlist.size()){
                mfrmTargetLibrarySelectionView.setText(true);
            }else{
                mfrmTargetLibrarySelectionView.setText(false);
            }
        }
        return targetlist;
    }

    private List<TargetLibrary> analysisTargetLibraryData(JSONArray array) {
        if (array == null){
            return null;
        }
        try {
            // Appends to the field targetLibraries and returns it, so the caller gets that same
            // list. A JSON error partway keeps the entries added before it.
            for (int i =0 ;i< array.length(); i++) {
                TargetLibrary targetLibrary = new TargetLibrary();
                JSONObject jsonObject = array.getJSONObject(i);
                // Keys absent from an item leave that TargetLibrary field unset.
                if(jsonObject.has("id")){
                    targetLibrary.setId(jsonObject.getString("id"));
                }
                if(jsonObject.has("caption")){
                    targetLibrary.setStrCaption(jsonObject.getString("caption"));
                }
                targetLibraries.add(targetLibrary);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return targetLibraries;
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        Exception exception = response.getException();
        // The exception type picks the message; network, timeout, unknown-host and connection
        // errors keep the screen open with whatever list it has.
        if (exception instanceof NetworkError) {// 网络不好的情况
            T.showShort(MfrmTargetLibrarySelectionController.this, R.string.network_error);
        } else if (exception instanceof SocketTimeoutException) {// 请求超时
            T.showShort(MfrmTargetLibrarySelectionController.this, R.string.network_socket_timeout_error);
        } else if (exception instanceof UnKnownHostError) {// 找不到服务器
            T.showShort(MfrmTargetLibrarySelectionController.this, R.string.network_unknown_host_error);
        } else if (exception instanceof ConnectException) {// 连接异常，请检查网络
            T.showShort(MfrmTargetLibrarySelectionController.this, R.string.network_error);
        } else { // 其他错误
            // Only other failures of the library request show the failure toast and close the
            // activity.
            switch (what) {
                case GET_TARGET_LIBRARY_WHAT:
                    T.showShort(MfrmTargetLibrarySelectionController.this, R.string.get_targetlibrary_failed);
                    finish();
                    break;
            }
        }
    }

    @Override
    public void onFinish(int what) {
        // Runs after success and failure alike, so the progress bar shown in onStart is always
        // hidden.
        mfrmTargetLibrarySelectionView.circleProgressBarView.hideProgressBar();
    }
}
