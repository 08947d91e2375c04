/*
 * Lets the user walk an area tree fetched over HTTP with NoHttp and pick a node, returning the
 * choice to the launching screen as result code 2 (caption and road code) or 2001 (a serialized
 * list). On creation it sends a root request (what 0); a root reply with exactly one entry leads
 * to a child request (what 1) for that entry's objId, and each child reply is cached in map under
 * its parent's objId and pushed into the view. Clicks on organization nodes fetch further
 * children, back navigation reuses cached levels, and a Timer posts to a main-thread Handler every
 * ten seconds to restart a device tree task through BusinessController.
 */
package com.mobile.widget.yl.crossrecord;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.PT_DeviceTypeFilterUtils;
import com.mobile.support.common.util.PT_LoginUtils;
import com.mobile.support.common.util.PT_SystemConfigUtils;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.yl.R;
import com.mobile.widget.yl.entity.CrossArea;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 路口查询设备界面
 */
public class YL_MfrmCrossSelectController extends BaseController implements YL_MfrmCrossSelectView.YL_MfrmCrossSelectDelegate, OnResponseListener {

    private YL_MfrmCrossSelectView mfrmDeviceListView;
    private Toast toast = null;

    /**
     * Handle of the running device tree task; -1 means no task is held, which initOfflineData
     * checks before stopping the previous one.
     */
    private int offlineFd = -1;

    private PTUser user;

    //设备树形结构关系
    private Map<String, List<CrossArea>> map;
    private RequestQueue queue;

    //定时刷新设备在线状态
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Message code that MyTask posts and MyHandler matches; the two must stay equal or the
     * periodic refresh silently stops.
     */
    private final int WHAT_MSG_REFRESH_ONLINE_COUNT = 11;
    /**
     * Repeat period of the refresh timer in milliseconds; the first run comes after a separate
     * one-second delay in initTimer.
     */
    private final int TIMER_DELAY_MILLINSECONDS = 10000;
    private final String NODE_TYPE = "101";
    /**
     * Created on the main thread in onCreateFunc, so MyTask's timer-thread callbacks are moved
     * onto the UI thread. initTimer only runs from onResume, which comes after creation, so
     * handler is set before the first post.
     */
    private Handler handler;

    private Object cancelObject = new Object();
    /**
     * Children of the last loaded level, replaced on each successful what 1 reply; initDeviceList
     * reads it to redraw a saved path.
     */
    private List<CrossArea> crossAreaList = new ArrayList<>();

    @Override
    protected void getBundleData() {
    }

    /**
     * Runs on every start, so a changed watermark setting takes effect when the user returns: the
     * view is added when getWaterMaker reports true and cleared otherwise.
     */
    @Override
    protected void onStart() {
        super.onStart();
        boolean haveFlag = WaterMarkForModuleUtil.getWaterMaker(this);
        if (haveFlag) {
            new WaterMakerUtil(this);
            WaterMakerUtil.addWaterMarkView(this, 12);
        } else {
            new WaterMakerUtil(this);
            WaterMakerUtil.clearWaterMarkView(this);
        }
    }

    /**
     * Order matters: the view and its delegate must exist before initDeviceList, because request
     * callbacks and the redraw path write into mfrmDeviceListView.
     */
    @Override
    protected void onCreateFunc(Bundle savedInstanceState) {
        setContentView(R.layout.activity_yl_crossselect_controller);
        mfrmDeviceListView = (YL_MfrmCrossSelectView) findViewById(R.id.pt_device_listview);
        mfrmDeviceListView.setDelegate(this);

        user = PT_LoginUtils.getUserInfo(this);
        map = new HashMap<>();
        queue = NoHttp.newRequestQueue();
        // 初始化数据
        initDeviceList();

        handler = new MyHandler();
    }

    private boolean getDeviceListIncognito() {

        boolean incognito = PT_SystemConfigUtils.getIncognito(this);
        return incognito;
    }

    /**
     * When not incognito and a list exists, every entry but the last is added as a view item and
     * the last is replayed as a click, which fetches or returns it. On a fresh instance
     * crossAreaList is still empty, so the root request is sent instead.
     */
    private void initDeviceList() {
        boolean incognito = getDeviceListIncognito();
        if (!incognito && crossAreaList != null && crossAreaList.size() > 0) {//如果已有数据，将数据上绘制到界面
            int size = crossAreaList.size();
            for (int i = 0; i < size - 1; i++) {
                mfrmDeviceListView.addItem(crossAreaList.get(i));
            }
            onListItemClick(crossAreaList.get(crossAreaList.size() - 1));
        } else {
            initRootNodeData();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        initTimer();
    }

    /**
     * The timer is stopped and the queue cancelled and stopped so no refresh message or HTTP
     * callback reaches the view after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        stopTimer();
        queue.cancelAll();
        queue.stop();
    }

    /**
     * Cancels any earlier timer before making a new one, so repeated onResume calls keep one
     * schedule: the first tick at 1000 ms, then every TIMER_DELAY_MILLINSECONDS.
     */
    private void initTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        timerTask = null;
        timer = new Timer();
        timerTask = new MyTask();
        timer.schedule(timerTask, 1 * 1000, TIMER_DELAY_MILLINSECONDS);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        timerTask = null;
    }

    /**
     * Runs on the main thread from MyHandler. An earlier task is stopped first so only one handle
     * is held, then a new tree query for the user is created and started only when its handle is
     * not -1.
     */
    private void initOfflineData() {
        if (user != null) {
            if (offlineFd != -1) {
                BusinessController.getInstance().stopTaskEx(offlineFd);
                offlineFd = -1;
            }

            offlineFd = BusinessController.getInstance().ptQueryDevTree(user.getUserId(), messageCallBack);

            if (offlineFd != -1) {
                int ret = BusinessController.getInstance().startTask(offlineFd);
                if (ret != 0) {

                }
            }

        }
    }

    /**
     * Root request, queued with what 0 so onSucceed parses the reply as a JSON array; parentId is
     * empty here while getCrossDate fills it. Nothing is sent when no user is logged in.
     */
    private void initRootNodeData() {
        if (user != null) {
            String getCrossSelectUrl = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/obj/getAreaObj";
            Request<String> request = NoHttp.createStringRequest(getCrossSelectUrl);
            request.add("currentUserId", user.getUserId());
            request.add("type", "101");
            request.add("areaType", "");
            request.add("rootId", "25387a42-d3d1-478e-9df2-fe40cfa8aca5");
            request.add("t", System.currentTimeMillis());
            request.add("parentId", "");

            queue.add(0, request, this);
        }
    }

    @Override
    public void MessageNotify(int param, String buf, int len, int arg) {
    }

    /**
     * Reuses one Toast, changing its text, so repeated messages replace the shown one instead of
     * queueing several.
     */
    private void showTextToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    @Override
    public void MainNotifyFun(final int fd, final int type, final String buf, final int len, Object arg) {
    }

    /**
     * Back is consumed in steps: first it closes the open check panel, then it lets the view pop a
     * level, and only when the view reports nothing to pop does it call onClickBack.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mfrmDeviceListView.isCheckOpen()) {
                mfrmDeviceListView.setViewCheckOpenShow(false);
                return true;
            }
            // 取出栈顶元素
            boolean present = mfrmDeviceListView.onClickBack();
            if (present) {
                return true;
            }
            onClickBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClickBack() {
        finish();
    }

    /**
     * A level already cached under its objId is redrawn without network traffic. Otherwise the
     * view drops back one item and the node is handled as a click, which fetches its children
     * again through getCrossDate.
     */
    @Override
    public void onBackTo(CrossArea object) {
        List<CrossArea> list = map.get(object.getObjId());

        if (list == null) {
            mfrmDeviceListView.onClickItemBack();
            onListItemClick(object);
        } else {
            mfrmDeviceListView.updateList(list);
            //已缓存的节点直接刷新列表并隐藏屏幕字样
            mfrmDeviceListView.hideTextOnScreen();
        }
    }

    /**
     * Puts the chosen list into the launching Intent under "Devices" and finishes with 2001, the
     * same code and key that onActivityResult forwards from the search screen.
     */
    @Override
    public void onClickSelect(List<CrossArea> objects) {
        Intent data = getIntent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Devices", (Serializable) objects);
        data.putExtras(bundle);
        setResult(2001, data);
        finish();
    }

    /**
     * Opens the search screen with request code 1; onActivityResult matches that code to forward
     * its result.
     */
    @Override
    public void onClickCrossInput() {
        Intent intent = new Intent(this, YL_MfrmCrossSearchController.class);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        startActivityForResult(intent, 1);
    }


    /**
     * Organization nodes open their children by id through a what 1 request. A node whose typeId
     * is 101 ends the screen with result 2, its caption and its gaysId as "roadCode". Other types,
     * or a missing user, do nothing.
     */
    @Override
    public void onListItemClick(CrossArea pt_Device) {
        if (user != null) {
            if (PT_DeviceTypeFilterUtils.isOrgnazationNodes(pt_Device.getTypeId())) {
                getCrossDate(pt_Device.getId());
            } else if (pt_Device.getTypeId() == 101) {
                Intent data = getIntent();
                data.putExtra("Caption", pt_Device.getCaption());
                data.putExtra("roadCode", pt_Device.getGaysId());
                setResult(2, data);
                finish();
            }
        }
    }

    /**
     * Child request, queued with what 1 so onSucceed parses the reply as one JSON object holding
     * the parent and an "items" array.
     */
    private void getCrossDate(String id) {
        String getCrossSelectUrl = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/obj/getAreaObj";
        Request<String> request = NoHttp.createStringRequest(getCrossSelectUrl);
        request.add("currentUserId", user.getUserId());
        request.add("type", "101");
        request.add("areaType", "");
        request.add("rootId", "25387a42-d3d1-478e-9df2-fe40cfa8aca5");
        request.add("t", System.currentTimeMillis());
        request.add("parentId", id);

        queue.add(1, request, this);
    }

    /**
     * Called per request, so the progress bar is shown for each root or child fetch and hidden
     * again in onFinish.
     */
    @Override
    public void onStart(int what) {
        mfrmDeviceListView.circleProgressBarView.showProgressBar();
    }

    @Override
    public void onSucceed(int what, Response response) {
        switch (what) {
            // Root reply: a JSON array of area entries. An empty array shows the failure text; a
            // parse error lands in the catch with the same text.
            case 0:
                try {
                    if (response.isSucceed()) {

                        JSONArray jsonArray = new JSONArray(response.get().toString());
                        if (jsonArray == null || jsonArray.length() < 1) {
                            L.e("jsonArray == null");
                            mfrmDeviceListView.setTextOnScreen(getString(R.string.yl_query_failed));
                            return;
                        }
                        List<CrossArea> crossAreaList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            CrossArea cros = new CrossArea();
                            cros.setId(jsonObject.optString("id"));
                            cros.setParentId(jsonObject.optString("parentId"));
                            cros.setDomainId(jsonObject.optString("domainId"));
                            cros.setGaysId(jsonObject.optString("gaysId"));
                            cros.setDeptId(jsonObject.optString("deptId"));
                            cros.setCameraType(jsonObject.optString("cameraType"));
                            cros.setTypeId(jsonObject.optInt("typeId"));
                            cros.setCaption(jsonObject.optString("caption"));
                            cros.setObjId(jsonObject.optString("objId"));

                            crossAreaList.add(cros);
                        }
                        // Only a single root entry is opened: for example an array of one entry A
                        // sends getCrossDate(A.objId), while two or more entries show the failure
                        // text and nothing is listed.
                        if (crossAreaList.size() == 1) {
                            getCrossDate(crossAreaList.get(0).getObjId());
                        } else {
                            mfrmDeviceListView.setTextOnScreen(getString(R.string.yl_query_failed));
                        }
                    } else {
                        mfrmDeviceListView.setTextOnScreen(getString(R.string.yl_query_failed));
                    }
                } catch (Exception e) {
                    mfrmDeviceListView.setTextOnScreen(getString(R.string.yl_query_failed));
                    e.printStackTrace();
                }
                break;
            case 1:
                try {
                    if (response.isSucceed()) {

                        // Child reply: the object's own fields describe the parent node and its
                        // "items" array holds the children.
                        JSONObject jsonObject = new JSONObject(response.get().toString());
                        if (jsonObject == null || jsonObject.length() < 1) {
                            L.e("jsonArray == null");
                            mfrmDeviceListView.setTextOnScreen(getString(R.string.yl_query_failed));
                            return;
                        }

                        CrossArea crossArea = new CrossArea();
                        crossArea.setId(jsonObject.optString("id"));
                        crossArea.setParentId(jsonObject.optString("parentId"));
                        crossArea.setDomainId(jsonObject.optString("domainId"));
                        crossArea.setGaysId(jsonObject.optString("gaysId"));
                        crossArea.setDeptId(jsonObject.optString("deptId"));
                        crossArea.setCameraType(jsonObject.optString("cameraType"));
                        crossArea.setTypeId(jsonObject.optInt("typeId"));
                        crossArea.setCaption(jsonObject.optString("caption"));
                        crossArea.setObjId(jsonObject.optString("objId"));


                        List<CrossArea> crossAreaList = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("items");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            CrossArea cros = new CrossArea();
                            JSONObject json = jsonArray.getJSONObject(i);
                            cros.setId(json.optString("id"));
                            cros.setParentId(json.optString("parentId"));
                            cros.setDomainId(json.optString("domainId"));
                            cros.setGaysId(json.optString("gaysId"));
                            cros.setDeptId(json.optString("deptId"));
                            cros.setCameraType(json.optString("cameraType"));
                            int typeId = json.optInt("typeId");
                            // Only children that are cross or organization nodes are kept; other
                            // items are skipped, so the shown count can be smaller than the array
                            // length.
                            if (PT_DeviceTypeFilterUtils.isCrossNodes(typeId) ||
                                    PT_DeviceTypeFilterUtils.isOrgnazationNodes(typeId)) {
                                cros.setTypeId(json.optInt("typeId"));
                                cros.setCaption(json.optString("caption"));
                                cros.setObjId(json.optString("objId"));
                                crossAreaList.add(cros);
                            }
                        }
                        // Cached under the parent's objId, the key onBackTo looks up, so an empty
                        // but successful level is cached too and later redrawn without a request.
                        map.put(crossArea.getObjId(), crossAreaList);

                        //当返回的数据为0时，显示屏幕字样
                        if (crossAreaList == null || crossAreaList.size() == 0) {
                            mfrmDeviceListView.setTextOnScreen(getString(R.string.pt_device_search_null));
                        } else {
                            mfrmDeviceListView.hideTextOnScreen();
                        }
                        // Saved as the current level for initDeviceList, then handed to the view
                        // together with the parent node that heads it.
                        this.crossAreaList = crossAreaList;

                        mfrmDeviceListView.initListData(crossArea, crossAreaList);
                    } else {
                        mfrmDeviceListView.setTextOnScreen(getString(R.string.yl_query_failed));
                    }
                } catch (Exception e) {
                    mfrmDeviceListView.setTextOnScreen(getString(R.string.yl_query_failed));
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Transport failures for either request show the same failure text as a bad reply; onFinish
     * still hides the progress bar.
     */
    @Override
    public void onFailed(int what, Response response) {
        mfrmDeviceListView.setTextOnScreen(getString(R.string.yl_query_failed));
    }

    @Override
    public void onFinish(int what) {
        mfrmDeviceListView.circleProgressBarView.hideProgressBar();
    }

    /**
     * Results from the search screen, matched by request code 1, are passed on unchanged with the
     * same result codes, so the caller gets the same shape whether the choice was made here or in
     * the search screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            switch (resultCode) {
                // Result 2 is forwarded only when data is present; without it the screen stays
                // open.
                case 2: {
                    if (data != null) {
                        String caption = data.getStringExtra("Caption");
                        String roadCode = data.getStringExtra("roadCode");
                        Intent intent = getIntent();
                        intent.putExtra("Caption", caption);
                        intent.putExtra("roadCode", roadCode);
                        setResult(2, intent);
                        finish();
                    }
                    break;
                }
                case 2001:
                    List<CrossArea> objects = (List<CrossArea>) data.getSerializableExtra("Devices");
                    Intent trueData = getIntent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("Devices", (Serializable) objects);
                    trueData.putExtras(bundle);
                    setResult(2001, trueData);
                    finish();
                    break;
            }
        }
    }


    /**
     * Runs on the Timer's background thread, so it only posts a message and leaves the work to the
     * Handler.
     */
    private class MyTask extends TimerTask {

        @Override
        public void run() {
            handler.sendEmptyMessage(WHAT_MSG_REFRESH_ONLINE_COUNT);
        }
    }

    private class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages with any other what value are ignored.
            if (msg.what == WHAT_MSG_REFRESH_ONLINE_COUNT) {
                initOfflineData();
            }
        }
    }

}
