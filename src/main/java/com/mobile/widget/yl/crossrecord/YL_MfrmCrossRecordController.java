/*
 * Drives the pass-record search tab. The view reports user actions through its delegate, and this
 * controller keeps the chosen road codes and the last query's time window and plate number. It
 * sends paged queries to the platform through a NoHttp queue. The road is picked in a separate
 * activity whose result fills roadCode with one code or a comma-joined list. Page 1 replaces the
 * accumulated records and later pages append to them. currentPage, hasMore and isLoading decide
 * whether scrolling to the end may request another page; onFinish clears the loading flag.
 */
package com.mobile.widget.yl.crossrecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mobile.support.common.base.BaseFragmentController;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.T;
import com.mobile.widget.yl.R;
import com.mobile.widget.yl.entity.CrossArea;
import com.mobile.widget.yl.entity.CrossRecord;
import com.mobile.widget.yl.util.YL_Values;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.error.NetworkError;
import com.yanzhenjie.nohttp.error.TimeoutError;
import com.yanzhenjie.nohttp.error.UnKnownHostError;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 过车记录（主界面第二个标签）：按时间段、路口、车牌查询过车记录，点击记录查看过车图片。
 * 查询接口 /Easy7/rest/caplog/queryCapLog，参数 currentUserId、startTime、endTime（yyyy-MM-dd HH:mm:ss）、
 * roadCode（路口编码，多个以逗号分隔）、plateNum、currentPage、pageSize；返回 {ret, content:[CrossRecord]}。
 */
public class YL_MfrmCrossRecordController extends BaseFragmentController implements
        YL_MfrmCrossRecordView.YL_MfrmCrossRecordViewDelegate, OnResponseListener<String> {

    /**
     * The request "what" value for record queries; it is the only kind of request this controller
     * sends.
     */
    private static final int QUERY_RECORDS = 1;
    /**
     * A page that comes back with this many rows is taken to mean more may follow.
     */
    private static final int PAGE_SIZE = 20;
    private YL_MfrmCrossRecordView crossRecordView;
    private RequestQueue queue;
    private final List<CrossRecord> records = new ArrayList<CrossRecord>();
    private String roadCode;
    private String startTime;
    private String endTime;
    private String plateNum;
    /**
     * Set to the requested page when the request is sent, so the response handlers know whether it
     * was the first page; lowered again when a later page fails.
     */
    private int currentPage = 1;
    private boolean hasMore = false;
    /**
     * Stops onLoadMore from sending a second page while one is in flight; cleared in onFinish.
     */
    private boolean isLoading = false;

    @Override
    protected void getBundleData() {
    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yl_fragment_crossrecord_controller, null);
        crossRecordView = (YL_MfrmCrossRecordView) view.findViewById(R.id.yl_crossrecord_view);
        crossRecordView.setDelegate(this);
        queue = NoHttp.newRequestQueue();
        return view;
    }

    @Override
    public void onClickSelectRoad() {
        startActivityForResult(new Intent(getActivity(), YL_MfrmCrossSelectController.class), YL_Values.CROSSREQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for other request codes, and results without data, leave the current road
        // selection unchanged.
        if (requestCode != YL_Values.CROSSREQUEST || data == null) {
            return;
        }
        if (resultCode == YL_Values.RESULTCODE) {
            // The single-select result carries the road code and its caption directly.
            roadCode = data.getStringExtra("roadCode");
            crossRecordView.setRoad(data.getStringExtra("Caption"));
        } else if (resultCode == YL_Values.RESULT_SELECT_MORE) {
            @SuppressWarnings("unchecked")
            List<CrossArea> roads = (List<CrossArea>) data.getSerializableExtra("Devices");
            if (roads == null || roads.isEmpty()) {
                return;
            }
            // Joins the chosen roads in order. Roads with gaysId "A1" and "B2" give roadCode
            // "A1,B2", and their captions are joined the same way for display.
            StringBuilder codes = new StringBuilder();
            StringBuilder captions = new StringBuilder();
            for (CrossArea road : roads) {
                codes.append(codes.length() > 0 ? "," : "").append(road.getGaysId());
                captions.append(captions.length() > 0 ? "," : "").append(road.getCaption());
            }
            roadCode = codes.toString();
            crossRecordView.setRoad(captions.toString());
        }
    }

    @Override
    public void onClickCleanRoad() {
        // Only the code is dropped here; the view has already cleared the caption before calling
        // this.
        roadCode = null;
    }

    @Override
    public void onClickSearch(String startTime, String endTime, String plateNum) {
        // A query needs at least one road, so a search with no road only shows a toast.
        if (roadCode == null || "".equals(roadCode)) {
            T.showShort(getActivity(), R.string.yl_plz_select_road);
            return;
        }
        // 同为 yyyy-MM-dd HH:mm 格式，按字符串比较即按时间比较
        if (startTime.compareTo(endTime) > 0) {
            T.showShort(getActivity(), R.string.yl_starttime_latter_than_end);
            return;
        }
        // Widens the minute-precision input to seconds: the start becomes HH:mm:00 and the end
        // HH:mm:59, so the whole end minute is included.
        this.startTime = startTime + ":00";
        this.endTime = endTime + ":59";
        this.plateNum = plateNum;
        // A new search always restarts at page 1, which makes onSucceed discard the previous
        // results.
        queryRecords(1);
    }

    @Override
    public void onLoadMore() {
        // A new page is fetched only if the last page was full and no request is still pending.
        if (hasMore && !isLoading) {
            queryRecords(currentPage + 1);
        }
    }

    private void queryRecords(int page) {
        // The login info is read again for each query, so the platform host and port are the
        // current ones.
        PTUser user = PT_LoginUtils.getUserInfo(getActivity());
        if (user == null) {
            T.showShort(getActivity(), R.string.yl_not_login);
            return;
        }
        String url = YL_Values.HTTP + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/caplog/queryCapLog";
        Request<String> request = NoHttp.createStringRequest(url);
        request.add("currentUserId", user.getUserId());
        request.add("startTime", startTime);
        request.add("endTime", endTime);
        request.add("roadCode", roadCode);
        request.add("plateNum", plateNum);
        request.add("currentPage", page);
        request.add("pageSize", PAGE_SIZE);
        // The page is recorded before the response arrives; onSucceed and onFailed read it to
        // decide between replacing and appending, and between rollback and no rollback.
        currentPage = page;
        isLoading = true;
        queue.add(QUERY_RECORDS, request, this);
    }

    @Override
    public void onClickRecord(CrossRecord record) {
        Intent intent = new Intent(getActivity(), YL_MfrmCrossPicturePreviewController.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("crossRecord", record);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        // A response can arrive after the fragment has left its activity; it is dropped then,
        // since the toasts need a context.
        if (getActivity() == null) {
            return;
        }
        List<CrossRecord> page = null;
        try {
            JSONObject json = new JSONObject(response.get());
            // Only ret 0 yields a list; any other or missing ret leaves page null and shows the
            // failure toast. A missing content is read as "[]", which is an empty page and not a
            // failure.
            if (json.optInt("ret", -1) == 0) {
                page = new Gson().fromJson(json.optString("content", "[]"), new TypeToken<List<CrossRecord>>() {
                }.getType());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (page == null) {
            T.showShort(getActivity(), R.string.yl_query_failed);
            return;
        }
        if (currentPage == 1) {
            records.clear();
        }
        records.addAll(page);
        // A page of 20 sets hasMore and a page of 7 clears it. When the total is an exact multiple
        // of 20, one more request returns an empty page and shows the no-more-data toast.
        hasMore = page.size() >= PAGE_SIZE;
        crossRecordView.setRecords(records);
        if (page.isEmpty()) {
            T.showShort(getActivity(), currentPage == 1 ? R.string.yl_query_nodata : R.string.yl_query_nomoredata);
        }
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        if (getActivity() == null) {
            return;
        }
        // Rolls back the page number so the next load-more asks for the same page again. If page 3
        // fails, currentPage goes back to 2 and the next scroll requests 3 once more.
        if (currentPage > 1) {
            currentPage--;
        }
        Exception exception = response.getException();
        // Maps the NoHttp error type to a specific toast; any other failure gets the generic
        // query-failed message.
        if (exception instanceof NetworkError) {
            T.showShort(getActivity(), R.string.network_error);
        } else if (exception instanceof TimeoutError) {
            T.showShort(getActivity(), R.string.network_socket_timeout_error);
        } else if (exception instanceof UnKnownHostError) {
            T.showShort(getActivity(), R.string.network_unknown_host_error);
        } else {
            T.showShort(getActivity(), R.string.yl_query_failed);
        }
    }

    @Override
    public void onFinish(int what) {
        // Clearing the flag here, and not in onSucceed or onFailed, re-enables loading after
        // either outcome.
        isLoading = false;
    }

    @Override
    public void MessageNotify(int arg1, String arg2, int arg3, int arg4) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels pending queries and stops the queue's threads, so no callback reaches the
        // destroyed fragment.
        if (queue != null) {
            queue.cancelAll();
            queue.stop();
        }
    }
}
