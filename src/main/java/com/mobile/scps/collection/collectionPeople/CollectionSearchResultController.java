/*
 * Shows a paged list of collected person records fetched from the server by either a keyword or an
 * advanced multi-field search, and lets the user refresh, load more, search again or open one
 * record. Every fetch goes through one of the two getPersonInfo overloads, which post a request to
 * a NoHttp queue tagged with a what code (0 to 3). NoHttp then calls back onStart, onSucceed or
 * onFailed, and onFinish with that code. The shared currentPage counter is advanced when a request
 * is built and stepped back whenever that page yields nothing. The type field remembers which
 * search mode the screen is in, so refresh and load-more repeat the same kind of query.
 */
package com.mobile.scps.collection.collectionPeople;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mobile.scps.R;
import com.mobile.support.common.util.DateUtils;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.support.common.util.T;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：集采人员信息采集列表Controller
 */
public class CollectionSearchResultController extends BaseController implements CollectionSearchResultView.CollectionSearchResultViewDelegate,
        OnResponseListener<String> {

    /**
     * The list view this controller drives; it reports user actions back through the delegate set
     * in onCreateFunc.
     */
    private CollectionSearchResultView collectionPeopleView;

    /**
     * Search mode: 0 means keyword search from the incoming phone or ID number, 1 means keyword
     * search by the logged-in user's ID, 2 means advanced search; pull-down and pull-up branch on
     * it.
     */
    private int type = 0;

    // 输入搜索条件
    private String keyWord;

    // 页数控制
    private int currentPage = 1;

    // 每页大小
    private static final int PAGE_SIZE = 10;

    // 获取人员信息列表
    private static final int GET_PERSON_INFO = 0;

    // 加载更多
    private static final int GET_PERSON_INFO_MORE = 1;

    // 高级搜索查询
    private static final int GET_PERSON_INFO_ADVANCE_SEARCH = 2;

    /**
     * Load-more code for advanced search; like the other three codes it is passed as the NoHttp
     * what value and comes back in every response callback.
     */
    private static final int GET_PERSON_INFO_ADVANCE_SEARCH_MORE = 3;

    // 请求队列
    private RequestQueue queue;

    // 是否允许上拉更多等事件
    private boolean isReresh = false;

    /**
     * Criteria for advanced search, taken from the launching bundle or from the advanced search
     * screen's result, and reused for every refresh and load-more in that mode.
     */
    private CollectionPersonInfo collectionPersonInfo;

    /**
     * Accumulated rows shown in the view; first-page responses replace its contents and load-more
     * responses append to it.
     */
    private List<CollectionPersonInfo> personInfoList;

    /**
     * Set by pull-down refresh so onStart shows the pull-down indicator instead of the progress
     * bar, and so onFailed shows the empty view.
     */
    private boolean refresh = false;

    /**
     * Phone number passed in for mode 0; it becomes the keyword unless an ID card number is also
     * passed.
     */
    private String sPhoneNum;

    private String sIdentityCard;

    /**
     * Adds a watermark overlay when the module setting returned by WaterMarkForModuleUtil asks for
     * one.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 添加水印功能
        boolean show = WaterMarkForModuleUtil.getWaterMaker(CollectionSearchResultController.this);
        if (show) {
            WaterMakerUtil mark = new WaterMakerUtil(CollectionSearchResultController.this);
            mark.addWaterMarkView(CollectionSearchResultController.this, 25);
        }

    }

    @Override
    protected void getBundleData() {
        Intent intent = getIntent();
        if (intent == null) {
            L.e("intent == null");
        } else {
            Bundle bundle = intent.getExtras();
            if (bundle == null) {
                L.e("bundle == null");
            } else {
                // A missing "type" key reads as 0, so the screen falls back to keyword mode.
                type = bundle.getInt("type");
                if (type == 0) {
                    sPhoneNum = bundle.getString("sPhoneNum");
                    if (!TextUtils.isEmpty(sPhoneNum)) {
                        keyWord = sPhoneNum;
                    }
                    // The ID card number is checked after the phone number, so when both are
                    // non-empty the ID card wins, e.g. phone "138…" plus card "110…" searches by
                    // the card.
                    sIdentityCard = bundle.getString("sIdentityCard");
                    if (!TextUtils.isEmpty(sIdentityCard)) {
                        keyWord = sIdentityCard;
                    }
                } else if (type == GET_PERSON_INFO_ADVANCE_SEARCH) {
                    // Advanced mode expects the criteria object under "personInfo"; without it
                    // onCreateFunc's advanced fetch only logs and no request is sent.
                    collectionPersonInfo = (CollectionPersonInfo) bundle.getSerializable("personInfo");
                    if (collectionPersonInfo == null) {
                        // 收到的对象为null时提示错误
                        T.showShort(CollectionSearchResultController.this, R.string.scps_advanced_search_error);
                    } else {
                        currentPage = 1;
                    }
                }
            }
        }
    }

    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_collection_search_result_controller);
        collectionPeopleView = (CollectionSearchResultView) findViewById(R.id.collectionSearchResultView);
        collectionPeopleView.setDelegate(CollectionSearchResultController.this);
        // The queue must exist before any getPersonInfo call, because both overloads add to it
        // directly.
        queue = NoHttp.newRequestQueue();
        // type and keyWord come from getBundleData; each mode starts its first-page fetch with the
        // matching what code.
        if (type == 0) {
            getPersonInfo(keyWord, GET_PERSON_INFO);
        } else if (type == GET_PERSON_INFO_ADVANCE_SEARCH) {
            getPersonInfo(collectionPersonInfo, GET_PERSON_INFO_ADVANCE_SEARCH);
        } else if (type == GET_PERSON_INFO_MORE) {
            // Mode 1 searches by the logged-in user's ID; with no login the keyword is null and
            // the fetch only shows the not-logged-in toast.
            PTUser user = PT_LoginUtils.getUserInfo(this);
            keyWord = user != null ? user.getUserId() : null;
            getPersonInfo(keyWord, GET_PERSON_INFO);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The title depends on the mode, so it is set again on each resume after onActivityResult
        // may have changed type.
        collectionPeopleView.setTitle(type);
    }

    @Override
    public void MainNotifyFun(int msgWhat, int msgCount, String msgStr, int arg1, Object object) {

    }

    @Override
    public void MessageNotify(int msgWhat, String msgStr, int msgCount, int arg1) {

    }

    @Override
    public void onClickBack() {
        finish();
    }

    @Override
    public void onClickSearch(String searchContent) {
        // An empty search box shows a toast and sends nothing.
        if (TextUtils.isEmpty(searchContent)) {
            T.showShort(CollectionSearchResultController.this, R.string.scps_search_person_info_input_no);
        } else {
            currentPage = 1;
            keyWord = searchContent;
            // A new keyword search leaves advanced mode, so later pull-down and pull-up use the
            // keyword endpoint and keyWord instead of the old criteria.
            if (type == GET_PERSON_INFO_ADVANCE_SEARCH) {
                type = GET_PERSON_INFO;
            }
            getPersonInfo(keyWord, GET_PERSON_INFO);
        }
    }

    @Override
    public void onClickAdvancedSearch() {
        Intent intent = new Intent();
        intent.setClass(CollectionSearchResultController.this, AdvancedSearchController.class);
        // Request code 0 marks the advanced search screen's result in onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onMoveDownRefresh() {
        // Resetting to page 1 and using a first-page code makes the response replace the list
        // instead of appending.
        refresh = true;
        currentPage = 1;
        if (type == 0 || type == 1) {
            getPersonInfo(keyWord, GET_PERSON_INFO);
        } else {
            getPersonInfo(collectionPersonInfo, GET_PERSON_INFO_ADVANCE_SEARCH);
        }
    }

    @Override
    public void onMoveUpRefresh() {
        // isReresh is true from onStart until onFinish of any request, so a pull-up while a fetch
        // is in flight is ignored and the same page is not requested twice.
        if (!isReresh) {
            if (type == 0 || type == 1) {
                // Load-more codes make analyzeGetPersonInfo append to personInfoList rather than
                // clear it.
                getPersonInfo(keyWord, GET_PERSON_INFO_MORE);
            } else {
                getPersonInfo(collectionPersonInfo, GET_PERSON_INFO_ADVANCE_SEARCH_MORE);
            }
        }
    }

    @Override
    public void onClickItem(CollectionPersonInfo collectionPersonInfo) {
        if (collectionPersonInfo == null) {
            L.e("collectionPersonInfo == null");
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("collectionPersonInfo", collectionPersonInfo);
            // The type extra is put as a boxed Integer through putSerializable; the detail screen
            // is opened with request code 10 so an edit there can trigger a refresh.
            bundle.putSerializable("type", 1);
            intent.putExtras(bundle);
            intent.setClass(CollectionSearchResultController.this, CollectionPeopleShowController.class);
            startActivityForResult(intent, 10);
        }
    }

    /**
     * 从后台下载人员信息
     *
     * @param keyWord
     * @param what
     */
    public void getPersonInfo(String keyWord, int what) {
        // The server address comes from the logged-in user's IP and port, so no request is
        // possible without a login.
        PTUser user = PT_LoginUtils.getUserInfo(this);
        if (user == null) {
            // Only a first-page keyword fetch stops the pull-down indicator here, because no
            // onStart or onFinish will run for a request that was never sent.
            if (what == 0) {
                collectionPeopleView.setRefreshStatus(false);
            }
            T.showShort(CollectionSearchResultController.this, R.string.yl_not_login);
        } else if (TextUtils.isEmpty(keyWord)) {
            if (what == 0) {
                collectionPeopleView.setRefreshStatus(false);
            }
            L.e("collectionPersonInfo == null");
        } else {
            String getPersonInfoUrl = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/collectionPersonInfo/oneClickQuery";
            Request<String> getPersonInfoRequest = NoHttp.createStringRequest(getPersonInfoUrl);
            getPersonInfoRequest.add("keyword", keyWord);
            getPersonInfoRequest.add("pageSize", PAGE_SIZE);
            // Sends the current page, then advances the counter; e.g. a fresh search sends 1 and
            // leaves 2 ready for the next load-more. Failure paths step it back.
            getPersonInfoRequest.add("currentPage", currentPage++);
            getPersonInfoRequest.add("userId", user.getUserId());
            // The what code is handed to the queue so the response callbacks know which kind of
            // request they belong to.
            queue.add(what, getPersonInfoRequest, CollectionSearchResultController.this);
        }
    }

    /**
     * 获取人员信息通过高级搜索
     *
     * @param collectionPersonInfo
     * @param what
     */
    public void getPersonInfo(CollectionPersonInfo collectionPersonInfo, int what) {
        PTUser user = PT_LoginUtils.getUserInfo(this);
        if (user == null) {
            // Mirrors the keyword overload: only the first-page advanced code stops the pull-down
            // indicator when nothing is sent.
            if (what == 2) {
                collectionPeopleView.setRefreshStatus(false);
            }
            T.showShort(CollectionSearchResultController.this, R.string.yl_not_login);
        } else if (collectionPersonInfo == null) {
            if (what == 2) {
                collectionPeopleView.setRefreshStatus(false);
            }
            L.e("collectionPersonInfo == null");
        } else {
            String getPersonInfoUrl = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/collectionPersonInfo/advanceQueryPersonInfo";
            Request<String> getPersonInfoRequest = NoHttp.createStringRequest(getPersonInfoUrl);
            // Each criterion is sent only when it is set: empty strings are skipped, age 0 means
            // no age, and category -1 means no category.
            if (!TextUtils.isEmpty(collectionPersonInfo.getsName())) {
                getPersonInfoRequest.add("sName", collectionPersonInfo.getsName());
            }
            if (collectionPersonInfo.getiAge() != 0) {
                getPersonInfoRequest.add("IAge", collectionPersonInfo.getiAge());
            }
            if (!TextUtils.isEmpty(collectionPersonInfo.getsIdentityCard())) {
                getPersonInfoRequest.add("SIdentityCard", collectionPersonInfo.getsIdentityCard());
            }
            if (collectionPersonInfo.getiCollectCategory() != -1) {
                getPersonInfoRequest.add("ICollectCategory", collectionPersonInfo.getiCollectCategory());
            }
            if (!TextUtils.isEmpty(collectionPersonInfo.getsPhoneNun())) {
                getPersonInfoRequest.add("SPhoneNum", collectionPersonInfo.getsPhoneNun());
            }
            if (!TextUtils.isEmpty(collectionPersonInfo.getsAddress())) {
                getPersonInfoRequest.add("SAddress", collectionPersonInfo.getsAddress());
            }
            if (!TextUtils.isEmpty(collectionPersonInfo.getsReasonHere())) {
                getPersonInfoRequest.add("SReasonsHere", collectionPersonInfo.getsReasonHere());
            }
            if (!TextUtils.isEmpty(collectionPersonInfo.getDtStartTime())) {
                getPersonInfoRequest.add("startCollectTime", collectionPersonInfo.getDtStartTime());
            }
            if (!TextUtils.isEmpty(collectionPersonInfo.getDtEndTime())) {
                getPersonInfoRequest.add("endCollectTime", collectionPersonInfo.getDtEndTime());
            }
            // The department is sent only when both its caption and ID are present, with "-dept"
            // appended to the ID, e.g. ID "12" is sent as "12-dept".
            if (!TextUtils.isEmpty(collectionPersonInfo.getsCollectDepartmentCaption())
                    && !TextUtils.isEmpty(collectionPersonInfo.getsCollectDepartmentId())) {
                getPersonInfoRequest.add("SCollectDeptId", collectionPersonInfo.getsCollectDepartmentId() + "-dept");
            }
            // Collector name and police ID are sent as a pair or not at all.
            if (!TextUtils.isEmpty(collectionPersonInfo.getsCollectUserName())
                    && !TextUtils.isEmpty(collectionPersonInfo.getsCollectPoliceId())) {
                getPersonInfoRequest.add("SCollectPersonName", collectionPersonInfo.getsCollectUserName());
                getPersonInfoRequest.add("SCollectPersonId", collectionPersonInfo.getsCollectPoliceId());
            }
            getPersonInfoRequest.add("userId", user.getUserId());
            getPersonInfoRequest.add("pageSize", PAGE_SIZE);
            // Same page bookkeeping as the keyword overload: the current page is sent and the
            // counter moves one ahead.
            getPersonInfoRequest.add("currentPage", currentPage++);
            queue.add(what, getPersonInfoRequest, CollectionSearchResultController.this);
        }
    }

    @Override
    public void onStart(int what) {
        // First-page codes show a busy indicator, the pull-down one when refresh is set and the
        // progress bar otherwise; all four codes mark a request as in flight.
        switch (what) {
            case GET_PERSON_INFO:
            case GET_PERSON_INFO_ADVANCE_SEARCH:
                if (refresh) {
                    collectionPeopleView.setRefreshStatus(true);
                } else if (collectionPeopleView != null) {
                    collectionPeopleView.circleProgressBarView.showProgressBar();
                }
                isReresh = true;
                break;
            case GET_PERSON_INFO_MORE:
            case GET_PERSON_INFO_ADVANCE_SEARCH_MORE:
                isReresh = true;
                break;
            default:
                break;
        }
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // All successful responses go through one parser that gets the what code to decide between
        // replace and append.
        String result = response.get();
        analyzeGetPersonInfo(result, what);
    }

    /**
     * 解析人员信息
     *
     * @param result
     */
    private void analyzeGetPersonInfo(String result, int what) {
        // An empty body counts as no page, so the counter is stepped back and the same page is
        // asked for next time.
        if (TextUtils.isEmpty(result)) {
            L.e("TextUtils.isEmpty(result)");
            currentPage--;
        } else {
            try {
                JSONObject resultJson = new JSONObject(result);
                if (resultJson == null) {
                    L.e("object == null");
                    currentPage--;
                } else {
                    // ret 0 means success; any other value takes the error branch at the end.
                    int ret = resultJson.optInt("ret");
                    if (ret == 0) {
                        JSONArray jsonArray = resultJson.optJSONArray("content");
                        // count is the total number of matches reported by the server, shown
                        // through setInputCount; a zero total shows the empty view and resets
                        // paging to page 1.
                        int count = resultJson.optInt("count");
                        if (count == 0) {
                            if (collectionPeopleView != null) {
                                collectionPeopleView.showNoDataView(true);
                            }
                            currentPage = 1;
                        } else if (jsonArray != null && jsonArray.length() > 0) {
                            if (personInfoList == null) {
                                personInfoList = new ArrayList<>();
                            }
                            // Codes 0 and 2 are first-page fetches, so the old rows are dropped;
                            // codes 1 and 3 keep them, e.g. a first page of 10 then one load-more
                            // gives 20 rows.
                            if (what == 0 || what == 2) {
                                personInfoList.clear();
                            }
                            // Absent fields become "" or 0 through optString and optInt, so a
                            // partial record still yields a row.
                            for (int i = 0; i < jsonArray.length(); i++){
                                JSONObject json = jsonArray.getJSONObject(i);
                                if(json != null){
                                    CollectionPersonInfo personInfo = new CollectionPersonInfo();
                                    personInfo.setsName(json.optString("SName"));
                                    personInfo.setiSex(json.optInt("ISex"));
                                    personInfo.setsIdentityCard(json.optString("SIdentityCard"));
                                    personInfo.setiAge(json.optInt("IAge"));
                                    personInfo.setsPhoneNun(json.optString("SPhoneNum"));
                                    personInfo.setFrontPicUrl(json.optString("SPicFront"));
                                    personInfo.setLeftPicUrl(json.optString("SPicLeft"));
                                    personInfo.setRightPicUrl(json.optString("SPicRight"));
                                    personInfo.setiCollectCategory(json.optInt("ICollectCategory"));
                                    personInfo.setsAddress(json.optString("SAddress"));
                                    personInfo.setsReasonHere(json.optString("SReasonsHere"));
                                    personInfo.setiIncomeSituation(json.optInt("IIncomeSituation"));
                                    personInfo.setsFingerCode(json.optString("SFingerCode"));
                                    personInfo.setsDnaCode(json.optString("SDnaCode"));
                                    personInfo.setDtStartTime(json.optString("startCollectTime"));
                                    personInfo.setDtEndTime(json.optString("endCollectTime"));
                                    // 采集警员编号
                                    personInfo.setsCollectPoliceId(json.optString("SCollectPersonId"));
                                    // 人员ID
                                    personInfo.setsId(json.optString("SId"));
                                    // 采集地址
                                    personInfo.setsCollectAddress(json.optString("SCollectAddress"));
                                    // 采集时间
                                    personInfo.setDtCollectionTime(json.optString("dtCollectTime"));
                                    // 采集警员姓名
                                    personInfo.setsCollectUserName(json.optString("SCollectPersonName"));
                                    // 采集警号
                                    personInfo.setsCollectPoliceCode(json.optString("SCollectNum"));
                                    // 采集警员部门
                                    personInfo.setsCollectDepartmentCaption(json.optString("SCollectDeptName"));
                                    // 网络身份信息
                                    String networkIdentity = json.optString("SVirtualIdentity");
                                    // SVirtualIdentity holds a second JSON document as a string;
                                    // if it is malformed the JSONException goes to the catch
                                    // below, and rows added before it stay in personInfoList
                                    // without being shown.
                                    if (!TextUtils.isEmpty(networkIdentity)) {
                                        JSONObject network = new JSONObject(networkIdentity.toString());
                                        personInfo.setsQQCode(network.optString("collectionQQ"));
                                        personInfo.setsWeChatCode(network.optString("collectionWeChat"));
                                        personInfo.setsWeiBoCode(network.optString("collectionWeibo"));
                                        personInfo.setSvVibratoCode(network.optString("collectionVibrato"));
                                        personInfo.setsQuickWorkerCode(network.optString("collectionQuickWorker"));
                                    }
                                    personInfoList.add(personInfo);
                                }
                            }
                            // This test checks the screen mode, not the what code, so it covers
                            // the whole accumulated list in mode 0, loaded pages included.
                            if (type == GET_PERSON_INFO) {
                                List<CollectionPersonInfo> personInfos = new ArrayList<>();
                                for (CollectionPersonInfo collectionPerson : personInfoList) {
                                    if (collectionPerson != null
                                            && DateUtils.isEffectiveDate(collectionPerson.getDtCollectionTime())) {
                                        personInfos.add(collectionPerson);
                                    }
                                }
                                // Rows are flagged only when at least three have a collection time
                                // that DateUtils.isEffectiveDate accepts; e.g. 5 rows with 3
                                // accepted flags those 3, while 2 accepted flags none.
                                if (personInfos.size() >= 3) {
                                    for (CollectionPersonInfo collectionPerson : personInfos) {
                                        collectionPerson.setFlag(true);
                                    }
                                }
                            }
                            if (collectionPeopleView != null) {
                                collectionPeopleView.setDate(personInfoList);
                                collectionPeopleView.setInputCount(count);
                            }
                        } else {
                            // A non-zero total with an empty content array means the request went
                            // past the last page, so the counter is stepped back and a no-more
                            // toast is shown.
                            currentPage--;
                            T.showShort(CollectionSearchResultController.this,
                                    getResources().getString(R.string.device_alarm_getList_nomore));
                            L.e("content == null");
                        }
                    } else {
                        currentPage--;
                        T.showShort(CollectionSearchResultController.this, getResources()
                                .getString(R.string.scps_get_person_info_error));
                    }
                }
            } catch (JSONException e) {
                // A parse failure is treated like an empty page: the counter is stepped back and
                // an error toast is shown.
                currentPage--;
                T.showShort(CollectionSearchResultController.this, getResources().getString(R.string.scps_get_person_info_error));
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        Exception exception = response.getException();
        // Connection-level errors step the page back for every what code and show a toast that
        // matches the error kind.
        if (exception instanceof NetworkError) {
            currentPage--;
            T.showShort(this, R.string.network_error);
        } else if (exception instanceof SocketTimeoutException) {
            currentPage--;
            T.showShort(this, R.string.network_socket_timeout_error);
        } else if (exception instanceof UnKnownHostError) {
            currentPage--;
            T.showShort(this, R.string.network_unknown_host_error);
        } else if (exception instanceof ConnectException) {
            currentPage--;
            T.showShort(this, R.string.network_error);
        } else {
            // Other exceptions are handled only for the two first-page codes; for them the page is
            // stepped back and, after a pull-down, the empty view is shown.
            switch (what) {
                case GET_PERSON_INFO:
                    currentPage--;
                    if (collectionPeopleView != null && refresh) {
                        collectionPeopleView.showNoDataView(true);
                    }
                    T.showShort(CollectionSearchResultController.this, R.string.scps_get_person_info_error);
                    break;
                case GET_PERSON_INFO_ADVANCE_SEARCH:
                    currentPage--;
                    if (collectionPeopleView != null && refresh) {
                        collectionPeopleView.showNoDataView(true);
                    }
                    T.showShort(CollectionSearchResultController.this, R.string.scps_advanced_search_error);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFinish(int what) {
        // Clearing isReresh for every code allows the next pull-up; only first-page codes had
        // shown an indicator, so only they hide it.
        isReresh = false;
        switch (what) {
            case GET_PERSON_INFO:
            case GET_PERSON_INFO_ADVANCE_SEARCH:
                collectionPeopleView.setRefreshStatus(false);
                if (collectionPeopleView != null) {
                    collectionPeopleView.circleProgressBarView.hideProgressBar();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the keyboard and then cancels and stops the queue, so pending requests are
        // dropped when the screen goes away.
        if (collectionPeopleView != null) {
            collectionPeopleView.closeSoftKeyBoard();
        }
        if (queue != null) {
            queue.cancelAll();
            queue.stop();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            L.e("data == null");
        } else {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                L.e("bundle == null");
            } else {
                // Request code 0 is the advanced search screen; a non-null result switches to
                // advanced mode and fetches page 1 with it.
                if (requestCode == 0) {
                    collectionPersonInfo = (CollectionPersonInfo) bundle.getSerializable("personInfo");
                    if (collectionPersonInfo == null) {
                        T.showShort(CollectionSearchResultController.this, R.string.scps_advanced_search_error);
                    } else {
                        type = GET_PERSON_INFO_ADVANCE_SEARCH;
                        currentPage = 1;
                        getPersonInfo(collectionPersonInfo, GET_PERSON_INFO_ADVANCE_SEARCH);
                    }
                } else if (requestCode == 10) {
                    // Request code 10 is the detail screen; a true editResult reloads page 1
                    // through the same path as pull-down refresh.
                    boolean result = bundle.getBoolean("editResult");
                    if (result) {
                        onMoveDownRefresh();
                    }
                }
            }
        }
    }

}
