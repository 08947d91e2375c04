/*
 * Drives the alarm list screen. It inflates the alarm view, registers itself as the view's
 * delegate, reads the logged-in user and requests the first page of alarm log records. Each list
 * query, mark-all-read and delete request is started through BusinessController and tracked by an
 * int handle that is -1 when idle. MessageNotify matches a reply's handle against these to decide
 * whether to replace the list, append a page or reload after a change. Paging state (ptPageNum,
 * startId, isReresh) is shared between the request starters and MessageNotify, and filter changes
 * reset it before reloading.
 */
package com.mobile.widget.easy7.device.alarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.mobile.common.po.Alarm;
import com.mobile.common.vo.Host;
import com.mobile.support.common.base.BaseFragmentController;
import com.mobile.support.common.bussiness.LogonController;
import com.mobile.support.common.common.CommonMacro;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.router.TRouter;
import com.mobile.support.common.util.PT_PushUtils;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.pt.alarm.PT_MfrmAlarmManageView;
import com.mobile.widget.easy7.pt.utils.PT_LoginUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备报警管理
 */
public class MfrmAlarmManageController extends BaseFragmentController implements MfrmAlarmManageView.MfrmAlarmManageViewDelegate, PT_MfrmAlarmManageView.PT_MfrmAlarmManageViewDelegate {

    /**
     * Both view fields point to the same object, assigned in onCreateViewFunc; they are null until
     * the view is created.
     */
    private MfrmAlarmManageView alarmManageView;
    private PT_MfrmAlarmManageView pt_MfrmAlarmManageView;

    /**
     * Logged-in user; while it is null, no log query is sent and refresh calls only stop the
     * refresh indicator.
     */
    private PTUser user;
    /**
     * 数据列表
     */
    private List<Alarm> alarmList = new ArrayList<Alarm>();

    /**
     * Task handles for full reload, page load, mark-all-read and delete; -1 means no task.
     * Starters stop the previous task on the same handle before issuing a new one, so only the
     * latest reply matches, and onDestroy stops all four.
     */
    private int fd_All = -1;
    private int fd_getMore = -1;
    private int fd_readAllAlarm = -1;
    private int fd_delete = -1;

    /**
     * Request code passed with the detail screen intent in onClickAlarmDetall.
     */
    public final int RESULT_CODE_JUMP_FROM_ALARM_LIST = 0;

    // 记录列表查询位置，限流，查询数量
    private int startId = 0;
    /**
     * Page size for every query; onMoveUpRefresh also uses it to judge whether more records may
     * exist.
     */
    private final int eachRequestCount = 20;
    /**
     * True from a successfully started list query until its reply reaches MessageNotify; while
     * true, onMoveUpRefresh sends nothing, so page requests do not stack.
     */
    private boolean isReresh = false;
    //标签位置
    private int position = -1;
    /**
     * Container callback for face alarms and the menu icon; may be null, and every use is guarded.
     */
    private AlarmFrameDelegate frameDelegate;

    /**
     * Host list cached by initAlarmInfo or loaded on demand by onClickAllMarkRead.
     */
    private List<Host> hosts;

    //查询开始时间
    private String queryStartTime = "";
    //查询结束时间
    private String queryEndTime = "";
    // 分页
    private int ptPageNum = 1;

    public void setFrameDelegate(AlarmFrameDelegate frameDelegate) {
        this.frameDelegate = frameDelegate;
    }

    @Override
    protected View onCreateViewFunc(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pt_alarm_controller, null);
        pt_MfrmAlarmManageView = (PT_MfrmAlarmManageView) view.findViewById(R.id.device_pt_alarm_alarmManage);
        pt_MfrmAlarmManageView.initPtView();
        pt_MfrmAlarmManageView.setDelegate(this);
        alarmManageView = pt_MfrmAlarmManageView;
        // The user must be read before initPTAlarmInfo, which needs the user id and does nothing
        // without it.
        user = PT_LoginUtils.getUserInfo(getActivity());
        initPTAlarmInfo();
        // 检测推送服务
        PT_PushUtils.checkLocalNetWorkPush(getActivity().getApplicationContext());
        return view;
    }

    /**
     * Requests page ptPageNum with the current filter times. The reply lands in the fd_getMore
     * branch of MessageNotify, so records are appended to the view. The page counter advances only
     * after startTask returns 0, so a failed start leaves the same page for the next attempt.
     */
    private void initPTAlarmInfo() {
        if (user != null) {
            if (this.fd_getMore != -1) {
                BusinessController.getInstance().stopTaskEx(fd_getMore);
                fd_getMore = -1;
            }
            fd_getMore = BusinessController.getInstance().ptQueryLogBySourceObj(user.getUserId(), queryStartTime, queryEndTime, eachRequestCount, ptPageNum, messageCallBack);
            if (fd_getMore == -1) {
                L.d("initPTAlarmInfo>>>fd_getMore == -1");
                T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), Toast.LENGTH_SHORT);
            } else if (BusinessController.getInstance().startTask(fd_getMore) != 0) {
                L.d("initPTAlarmInfo>>>startTask(fd_getMore) != 0");
                T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), Toast.LENGTH_SHORT);
            } else {
                ptPageNum++;
                alarmManageView.setRefreshStatus(true);
                this.isReresh = true;
            }
        }
    }

    /**
     * Queries alarms by host list from offset 0; with no hosts it returns without touching the
     * view. The reply is also handled by the fd_getMore branch. Image downloads are cancelled only
     * when the task starts.
     */
    private void initAlarmInfo() {
        hosts = BusinessController.getInstance().getAllHosts();
        // 获得报警列表
        if (hosts == null || hosts.size() < 1) {
            return;
        }

        fd_getMore = BusinessController.getInstance().getAlarmInfoByHostList(hosts, 0, eachRequestCount, messageCallBack);

        if (fd_getMore == -1) {
            T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), Toast.LENGTH_SHORT);
            alarmManageView.setRefreshStatus(false);
        } else if (BusinessController.getInstance().startTask(fd_getMore) != 0) {
            T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), Toast.LENGTH_SHORT);
            alarmManageView.setRefreshStatus(false);
        } else {
            // 停止图片下载任务
            LogonController.getInstance().getDownloadImageTask().cancelTask();
            alarmManageView.setRefreshStatus(true);
            this.isReresh = true;
        }
    }

    @Override
    protected void getBundleData() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the fragment resumes, for example after returning from the detail
        // screen.
        refreshListData();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void MessageNotify(int fd, String buf, int len, int user) {
        try {
            if (fd == fd_All) {// 所有报警信息请求返回
                isReresh = false;
                alarmManageView.setRefreshStatus(false);
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        // A full reload replaces the list and resets startId to the new count; a
                        // first page of 20 records gives startId 20.
                        alarmList.clear();
                        alarmList = analyzePTJsonToAlarms(jsonObject.getJSONArray("content"));
                        if (alarmList != null) {
                            startId = alarmList.size();
                            alarmManageView.updateList(alarmList);
                        }
                        // Image downloads restart for the view's whole list, not just the new
                        // records.
                        LogonController.getInstance().getDownloadImageTask().startTask(alarmManageView.getAlarmList());
                    }
                }
            } else if (fd == fd_getMore) {// 更多报警信息请求返回
                isReresh = false;
                alarmManageView.setRefreshStatus(false);
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        List<Alarm> getAlarmList = analyzePTJsonToAlarms(jsonObject.getJSONArray("content"));
                        // An empty page steps the counter back so the next pull-up asks for the
                        // same page again. Requesting page 3 moved ptPageNum to 4, and an empty
                        // reply returns it to 3.
                        if (getAlarmList == null || getAlarmList.size() == 0) {
                            ptPageNum--;
                            T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_nomore), Toast.LENGTH_SHORT);
                        } else {
                            // alarmList now holds only this batch, while the view keeps the
                            // accumulated list through addList. startId keeps a running total; 20
                            // plus a 15-record page gives 35.
                            alarmList = getAlarmList;
                            if (alarmList != null) {
                                startId += alarmList.size();
                                alarmManageView.addList(alarmList);
                                LogonController.getInstance().getDownloadImageTask().startTask(alarmManageView.getAlarmList());
                            }
                        }
                    } else {
                        // A non-zero ret, or an empty buffer below, also steps the page back, so
                        // the failed page is asked for again.
                        ptPageNum--;
                    }
                } else {
                    ptPageNum--;
                }
            } else if (fd == fd_readAllAlarm) {
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        // After all alarms are marked read the list reloads, so the shown state
                        // matches the server.
                        this.refreshListData();
                    } else {
                        T.showShort(context, R.string.device_alarm_markalreadyead_fail);
                    }
                }
            } else if (fd == fd_delete) {
                if (buf != null && !"".equals(buf)) {
                    JSONObject jsonObject = new JSONObject(buf);
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        // A successful delete reloads the list; a failed one shows no message.
                        this.refreshListData();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Never returns null; a null or empty array gives an empty list. Because the try wraps the
     * loop, a JSONException from a missing key stops parsing and returns the records read before
     * it.
     */
    private List<Alarm> analyzePTJsonToAlarms(JSONArray jsonArray) {
        List<Alarm> list = new ArrayList<Alarm>();
        if (jsonArray == null || jsonArray.length() < 1) {
            return list;
        }
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject alarmObj = (JSONObject) jsonArray.optJSONObject(i);
                if (alarmObj != null) {
                    Alarm alarm = new Alarm();
                    // 编号
                    alarm.setId(alarmObj.getString("id"));
                    // 设置名称
                    alarm.setChannelCaption(alarmObj.getString("objCaption"));
                    // 时间
                    alarm.setDtTime(alarmObj.getString("time"));
                    // 报警类型id
                    alarm.setiAlarmTypeId(alarmObj.getInt("logTypeId"));
                    // 显示信息
                    alarm.setStrAlarmType(alarmObj.getString("logTypeCaption"));
                    // 设备or用户or人脸抓拍
                    alarm.setObjTypeId(alarmObj.getInt("objTypeId"));

                    // Type 30 records depend on objTypeId. Type 5 keeps objId and the full
                    // description. Other object types take cameraId and only the text before the
                    // first comma, so "door,extra" becomes "door".
                    if (alarm.getiAlarmTypeId() == 30) {
                        if (alarm.getObjTypeId() == 5) {
                            alarm.setChannelId(alarmObj.getString("objId"));
                            alarm.setStrDescription(alarmObj.getString("description"));
                        } else {
                            alarm.setChannelId(alarmObj.getString("cameraId"));
                            alarm.setStrDescription(alarmObj.getString("description").split(",")[0]);
                        }
                    } else {
                        // 通道号
                        alarm.setChannelId(alarmObj.getString("objId"));
                        // 备注信息
                        alarm.setStrDescription(alarmObj.getString("description"));
                    }
                    list.add(alarm);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Both reload paths, resume and pull-down, go through this method.
     */
    private void refreshListData() {
        refreshPTListData();
    }

    /**
     * Reloads page 1 and replaces the list through the fd_All branch. It sends nothing while the
     * view is empty, so the first load must come from initPTAlarmInfo. A running reload is stopped
     * before a new one starts.
     */
    private void refreshPTListData() {
        if (user == null) {
            alarmManageView.setRefreshStatus(false);
            return;
        }
        if (fd_All != -1) {
            BusinessController.getInstance().stopTaskEx(fd_All);
            fd_All = -1;
        }
        if (alarmManageView.getListSize() < 1) {
            alarmManageView.setRefreshStatus(false);
        } else {
            // The paging counter is reset to 1 and advanced once the request starts, so the next
            // pull-up requests page 2.
            ptPageNum = 1;
            fd_All = BusinessController.getInstance().ptQueryLogBySourceObj(user.getUserId(), queryStartTime, queryEndTime, eachRequestCount, ptPageNum, messageCallBack);

            if (fd_All == -1) {
                T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), Toast.LENGTH_SHORT);
                alarmManageView.setRefreshStatus(false);
            } else if (BusinessController.getInstance().startTask(fd_All) != 0) {
                T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), Toast.LENGTH_SHORT);
                alarmManageView.setRefreshStatus(false);
            } else {
                ptPageNum++;
                alarmManageView.setRefreshStatus(true);
                this.isReresh = true;
            }
        }
    }

    /**
     * 解析json格式字符串
     *
     * @param json json字符串
     * @return List<Alarm>
     */
    private List<Alarm> analyzeJsonToAlarms(String json) {
        // Parses the host-based alarm format from a raw reply string. A null string returns an
        // empty list. A missing "content" array throws a JSONException, which is caught, so the
        // list comes back empty. A missing field stops parsing partway and returns the earlier
        // records.
        List<Alarm> list = new ArrayList<Alarm>();
        if (json == null) {
            return list;
        }
        try {
            JSONObject json2 = new JSONObject(json);
            JSONArray jsonArray;
            jsonArray = json2.getJSONArray("content");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject alarmObj = (JSONObject) jsonArray.optJSONObject(i);
                if (alarmObj != null) {
                    Alarm alarm = new Alarm();
                    // 状态
                    alarm.setiAlarmStatus(alarmObj.getInt("alarmStatus"));
                    // 编号
                    alarm.setStrId(alarmObj.getString("sid"));
                    alarm.setId(alarmObj.getString("id"));
                    // 主机id
                    alarm.setStrHostId(alarmObj.getString("hostId"));
                    // 0:未读取1:读取过
                    alarm.setiHaveRead(alarmObj.getInt("haveRead"));
                    // 报警类型
                    alarm.setStrAlarmType(alarmObj.getString("alarmType"));
                    // 类型id
                    alarm.setiAlarmTypeId(alarmObj.getInt("alarmTypeId"));
                    // 备注信息
                    alarm.setStrDescription(alarmObj.getString("description"));
                    // 附加数据
                    alarm.setStrParam(alarmObj.getString("param"));
                    // 通道号
                    alarm.setiChannelNum(alarmObj.getInt("channel"));
                    // 重试次数
                    alarm.setRetryTime(alarmObj.getInt("retryTime"));
                    // 时间
                    String dtTime = alarmObj.getString("dtTime");
                    alarm.setDtTime(dtTime);
                    // 设置名称
                    alarm.setChannelCaption(alarmObj.getString("channelCaption"));
                    // 设置id
                    alarm.setChannelId(alarmObj.getString("channelId"));
                    // The local host record's caption takes precedence; the reply's hostCaption is
                    // used only when no host matches the id.
                    Host host = LogonController.getInstance().getHostById(alarm.getStrHostId());
                    // 主机名称
                    if (host == null) {
                        alarm.setHostCaption(alarmObj.getString("hostCaption"));
                    } else {
                        alarm.setHostCaption(host.getStrCaption());
                    }
                    // 本地图片路径
                    alarm.setStrImage(getImagePathById(alarm.getStrId()));
                    list.add(alarm);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * @param id 图片id
     * @return String 本地保存路径
     * @Title: getImagePathById
     * @Description: 根据报警id得到本地图片路径
     */
    private String getImagePathById(String id) {
        // Null or empty id gives null; otherwise the path is IMAGE_PATH followed by the id and
        // "-a.jpg", so id "123" gives IMAGE_PATH + "123-a.jpg".
        return (id == null || "".equals(id)) ? null : CommonMacro.IMAGE_PATH + id
                + "-a" + ".jpg";
    }

    @Override
    public void MainNotifyFun(int fd, int cmd, String buf, int ilen, Object user) {

    }

    @Override
    public void onMoveDownRefresh() {
        refreshListData();
    }

    @Override
    public void onMoveUpRefresh() {
        // Ignored while a list request is in flight. The check is true only for startId 1 to 19, a
        // first load smaller than one page, which shows "no more". At 0, 20 or 45 the next page is
        // requested.
        if (!this.isReresh) {
            if (startId < eachRequestCount && startId % eachRequestCount != 0) {
                T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_nomore), Toast.LENGTH_SHORT);
                alarmManageView.setRefreshStatus(false);
            } else {
                onMoveUpPTRefresh();
            }
        }
    }

    /**
     * Same request as initPTAlarmInfo, but on failure it also stops the refresh indicator, since
     * the user pulled it.
     */
    private void onMoveUpPTRefresh() {
        if (user != null) {
            if (this.fd_getMore != -1) {
                BusinessController.getInstance().stopTaskEx(fd_getMore);
                fd_getMore = -1;
            }
            fd_getMore = BusinessController.getInstance().ptQueryLogBySourceObj(user.getUserId(), queryStartTime, queryEndTime, eachRequestCount, ptPageNum, messageCallBack);

            if (fd_getMore == -1) {
                T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), Toast.LENGTH_SHORT);
                alarmManageView.setRefreshStatus(false);
            } else if (BusinessController.getInstance().startTask(fd_getMore) != 0) {
                T.show(getActivity(), getActivity().getResources().getString(R.string.device_alarm_getList_fail), Toast.LENGTH_SHORT);
                alarmManageView.setRefreshStatus(false);
            } else {
                ptPageNum++;
                alarmManageView.setRefreshStatus(true);
                this.isReresh = true;
            }
        }
    }

    @Override
    public void onClickMarkRead(String strId) {
    }

    @Override
    public void onClickAllMarkRead() {
        // Product ids are joined with commas; for example, hosts with ids A and B give "A,B". An
        // empty host list leaves strHosts null. A null hosts list is loaded first, and is treated
        // as empty if it is still null.
        String strHosts = null;
        if (hosts == null) {
            hosts = BusinessController.getInstance().getAllHosts();
        }
        StringBuffer buffer = new StringBuffer();
        if (hosts != null) {
            for (Host host : hosts) {
                buffer.append(host.getStrProductId() + ",");
            }
        }
        if (hosts != null && hosts.size() > 0) {
            strHosts = buffer.substring(0, buffer.length() - 1).trim();
        }
        // Any previous mark-all-read task is stopped first, so MessageNotify only reacts to the
        // newest reply.
        if (this.fd_readAllAlarm != -1) {
            BusinessController.getInstance().stopTask(this.fd_readAllAlarm);
            this.fd_readAllAlarm = -1;
        }
        this.fd_readAllAlarm = BusinessController.getInstance().signAllAlarmsAsReaded(strHosts, messageCallBack);
        if (this.fd_readAllAlarm == -1) {
            T.show(getActivity(), context.getResources().getString(R.string.device_alarm_signread_fail), Toast.LENGTH_SHORT);
        } else if (BusinessController.getInstance().startTask(fd_readAllAlarm) != 0) {
            T.show(getActivity(), context.getResources().getString(R.string.device_alarm_signread_fail), Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void onClickDelete(String[] alarmIds) {
        // Selected ids are joined with commas, so {"7","9"} becomes "7,9". A null or empty array
        // asks the user to select items instead.
        if (alarmIds != null && alarmIds.length >= 1) {
            String json_config = "";
            for (String string1 : alarmIds) {
                json_config = json_config + string1 + ",";
            }
            json_config = json_config.substring(0, json_config.length() - 1);

            if (fd_delete != -1) {
                BusinessController.getInstance().stopTask(fd_delete);
                fd_delete = -1;
            }
            this.fd_delete = BusinessController.getInstance().deleteAlarms(json_config, messageCallBack);
            if (this.fd_delete == -1) {
                T.show(getActivity(), context.getResources().getString(R.string.device_alarm_delete_fail), Toast.LENGTH_SHORT);
            } else if (BusinessController.getInstance().startTask(fd_delete) != 0) {
                T.show(getActivity(), context.getResources().getString(R.string.device_alarm_delete_fail), Toast.LENGTH_SHORT);
            }
        } else {
            T.show(getActivity(), context.getResources().getString(R.string.device_alarm_delete_plz_select), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onClickAlarmDetall(Alarm alarm, int position) {
        // The clicked alarm and its position are kept in fields before any screen change.
        this.alarm = alarm;
        this.position = position;

        if (alarm.getiAlarmTypeId() == 30 ) {
            // For type 30, APP_VERSION_NAME 1 opens the routed face alarm detail screen. Any other
            // value hands the alarm to the frame delegate, and the click does nothing if none is
            // set.
            if (CommonMacro.APP_VERSION_NAME == 1) {
                Intent intent = TRouter.getIntent(context, "facealarm_detail");
                Bundle bundle = new Bundle();
                bundle.putSerializable("alarm", alarm);
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                if (frameDelegate != null) {
                    frameDelegate.onClickAlarmDetall(alarm, position);
                }
            }
        } else {
            Intent intent = new Intent();
            intent.setClass(getActivity(), MfrmAlarmDetailController.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("alarm", alarm);
            bundle.putInt("position", position);
            bundle.putInt("tag", 0);
            intent.putExtras(bundle);
            // Started from the host activity, so the result for request code 0 goes to the
            // activity's onActivityResult, not to this fragment.
            getActivity().startActivityForResult(intent,
                    RESULT_CODE_JUMP_FROM_ALARM_LIST);
        }
    }

    @Override
    public void onLongClickAlarmItem(String strAlarmId) {

    }

    @Override
    public void onClickMenu() {
        // The menu icon is handled by the container; nothing happens without a delegate.
        if (this.frameDelegate != null) {
            this.frameDelegate.onClickTitleLeftIcon();
        }
    }

    @Override
    public void onClickFilterConfirm(String startTime, String endTime) {
        // A new time range resets paging and clears both the field and the view lists before
        // requesting page 1. Clearing first is needed because the reply is appended.
        this.queryStartTime = startTime;
        this.queryEndTime = endTime;
        startId = 0;
        ptPageNum = 1;
        alarmList.clear();
        pt_MfrmAlarmManageView.clearList();
        initPTAlarmInfo();
        pt_MfrmAlarmManageView.dissPopUpWindow();
    }

    @Override
    public void onClickFilterClear() {
        // Empty times clear the filter; the same reset and reload as confirming a filter follow.
        this.queryStartTime = "";
        this.queryEndTime = "";
        startId = 0;
        ptPageNum = 1;
        alarmList.clear();
        pt_MfrmAlarmManageView.clearList();
        initPTAlarmInfo();
        pt_MfrmAlarmManageView.dissPopUpWindow();
    }

    @Override
    public void onDestroy() {
        // Stops any outstanding tasks so no reply targets this destroyed fragment.
        super.onDestroy();
        if (fd_All != -1) {
            BusinessController.getInstance().stopTaskEx(fd_All);
            fd_All = -1;
        }

        if (fd_getMore != -1) {
            BusinessController.getInstance().stopTaskEx(fd_getMore);
            fd_getMore = -1;
        }

        if (fd_readAllAlarm != -1) {
            BusinessController.getInstance().stopTaskEx(fd_readAllAlarm);
            fd_readAllAlarm = -1;
        }

        if (fd_delete != -1) {
            BusinessController.getInstance().stopTaskEx(fd_delete);
            fd_delete = -1;
        }
    }

    /**
     * @return List<Alarm>
     * @Title: getAlarms
     * @Description: 获取报警数据
     */
    public List<Alarm> getAlarms() {
        // Returns the view's accumulated list, which holds every loaded page, or null before the
        // view exists.
        return alarmManageView == null ? null : alarmManageView.getAlarmList();
    }

    public void refreshAlarm(Alarm alarm) {
        if (alarmManageView != null) {
            // Updates a single item in the view, and does nothing before the view is created.
            alarmManageView.refreshListItem(alarm);
        }
    }

    /**
     * Alarm last opened through onClickAlarmDetall.
     */
    private Alarm alarm;

    /**
     * Implemented by the container; it receives face alarm clicks when the routed detail screen is
     * not used, plus the menu icon click.
     */
    public interface AlarmFrameDelegate {
        public void onClickAlarmDetall(Alarm alarm, int position);

        public void onClickTitleLeftIcon();
    }

    public void changeRedPointState(boolean state) {
        // Needs onCreateViewFunc to have run, since that is where the view field is assigned.
        pt_MfrmAlarmManageView.changeRedPointState(state);
    }
}
