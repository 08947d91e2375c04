/*
 * Shows the device tree the logged-in user may see, lets the user drill into nodes, and hands the
 * chosen channels back to whichever screen opened it, as named by the FROM extra. Each request to
 * BusinessController returns an fd. The fd is kept in a field or map, and MessageNotify routes
 * every response by comparing its fd against them. A timer refreshes offline and then online
 * status every ten seconds. Playing a selection can fan out into area queries and then per-channel
 * detail queries, each batch counted until every started request has answered. On destroy the
 * devices on screen are cached for the next launch.
 */
package com.mobile.widget.easy7.pt.device;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.Toast;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.BusinessControllerEx;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.po.PT_Device;
import com.mobile.support.common.util.ScreenUtils;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.device.remoteplay.MfrmRemotePlayController;
import com.mobile.widget.easy7.device.video.MfrmVideoPlayController;
import com.mobile.widget.easy7.mainframe.setting.MfrmEditFGChannelController;
import com.mobile.widget.easy7.pt.po.PT_DeviceDetails;
import com.mobile.support.common.po.PT_DeviceOnLine;
import com.mobile.widget.easy7.pt.utils.PT_LoginUtils;
import com.mobile.widget.easy7.pt.utils.PT_SystemConfigUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class PT_MfrmDeviceListController extends BaseController implements PT_MfrmDeviceListView.PT_MfrmDeviceListViewDelegate{

	private PT_MfrmDeviceListView mfrmDeviceListView;

	/**
	 * Intent extra key whose value, one of the constants below, decides how a selection is
	 * returned and which view mode is set up.
	 */
	public static final String	FROM = "FROM";
	public static final String	FROM_REMOTEPLAY = "FROM_REMOTEPLAY";
	public static final String	FROM_VIDEOPLAY = "FROM_VIDEOPLAY";
	public static final String	FROM_FAVORATE = "FROM_FAVORATE";
	public static final String	FROM_ALARM = "FROM_ALARM";
	/**
	 * Caller tag for which the chosen channels go back through setResult under the
	 * "pt_device_list" key instead of to a player.
	 */
	public static final String	IS_FROM_YL_FG_CHANNEL = "IS_FROM_YL_FG_CHANNEL";
	/**
	 * Request code for the search screen; onActivityResult closes this screen when that screen
	 * returns RESULT_OK.
	 */
	private static final int TO_SEARCH = 10;
	
	/**
	 * Filled on every successful first-level or drill-down response, and read by onBackTo so that
	 * going back to a known node needs no new query.
	 */
	private Map<String, List<PT_Device>> map;//已加载的节点子列表，按节点objId存储
	
	private PTUser user;

	/**
	 * Each fd field is -1 when no task is outstanding; every starter stops the old task and resets
	 * the field before it issues a new one.
	 */
	private int queryRootFd = -1;//根目录fd
	private int queryInitFd = -1;//加载数据fd
	private int queryFd = -1;//查询下一级节点列表fd
	private int onlineFd = -1;//在线数量fd
	private int offlineFd = -1;//离线数量fd
	
	/**
	 * Keyed by area objId; stopAllTask sets entries to -1 rather than removing them.
	 */
	private Map<String, Integer> queryAllChannelFds;//查询设备下面所有通道的fd集合
	/**
	 * Set to the number of area requests that actually started; the batch is done when the
	 * response counter reaches it.
	 */
	private int queryAllChannelFdCountFinal = 0;//查询设备下面所有通道的fd集合的最终总数量
	private int queryAllChannelFdCount = 0;//查询设备下面所有通道的fd集合的当前已经查询到的数量

	/**
	 * Keyed by the channel's index in the list passed to getAllDeviceDetailsForPlay.
	 */
	private Map<Integer, Integer> queryAllDetailsFds;//查询所有通道的详细信息的fd集合
	private int queryAllDetailsFdCountFinal = 0;//查询所有通道的详细信息的fd集合的最终总数量
	private int queryAllDetailsFdCount = 0;//查询所有通道的详细信息的fd集合的当前已经查询到的数量

	private int queryDetailsFd = -1;//单个通道的详细信息fd
	
	/**
	 * Can be replaced by a view of its first four entries for remote play, so it is not always the
	 * list created in onCreateFunc.
	 */
	private List<PT_Device> channelsForWaitPlay;//待播放通道集合
	private List<PT_DeviceDetails> channelsDetailsWaitForPlay;//待播放通道详细信息集合
	
	private final int WHAT_MSG_REFRESH_ONLINE_COUNT = 11;
	/**
	 * Period of the status refresh timer; the first run comes after one second.
	 */
	private final int TIMER_DELAY_MILLINSECONDS = 10 * 1000;
	private Timer timer;
	private TimerTask timerTask;
	private Handler handler;
	
	private List<PT_DeviceOnLine> deviceOnLines;//设备在线列表数量
	private List<PT_DeviceOnLine> deviceOffLines;//设备离线列表数量
	
	/**
	 * Passed unchanged as the node type filter to every ptQueryObjByParentId call.
	 */
	private final String NODE_TYPE = "100,5,6,7,44,57,313,79,50";
	
	/**
	 * Holds the result of the alternate offline parse used when the response items are not JSON
	 * objects.
	 */
	private ArrayList deviceOffLinesNew;//设备离线列表数量New
	/**
	 * The watermark overlay is added only when the module setting returns true.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		boolean flag = WaterMarkForModuleUtil.getWaterMaker(this);
		if(flag == true){
			new WaterMakerUtil(this);
			WaterMakerUtil.addWaterMarkView(this, 25);
		}
	}

	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		if(intent != null) {
			String temp = intent.getStringExtra(FROM);
			if(temp != null && !"".equals(temp)) {
				from = temp;
			}
		}
	}
	/**
	 * Null when no caller tag was given; jumpToVideoView and onClickBack then just finish.
	 */
	private String from = null;

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pt_devicelist_controller);
		
		mfrmDeviceListView = (PT_MfrmDeviceListView) findViewById(R.id.pt_device_listview);
		mfrmDeviceListView.setDelegate(this);

		user = PT_LoginUtils.getUserInfo(this);
		
		queryAllChannelFds = new HashMap<String, Integer>();
		channelsForWaitPlay = new ArrayList<PT_Device>();
		
		map = new HashMap<String, List<PT_Device>>();
		
		deviceOnLines = new ArrayList<PT_DeviceOnLine>();
		deviceOffLines = new ArrayList<PT_DeviceOnLine>();
		
		queryAllDetailsFds = new HashMap<Integer, Integer>();
		channelsDetailsWaitForPlay = new ArrayList<PT_DeviceDetails>();

		deviceOffLinesNew = new ArrayList();
		
		initDeviceList();
		
		handler = new MyHandler();
		
		// Only these four tags change the view mode; IS_FROM_YL_FG_CHANNEL and a missing tag keep
		// the default view.
		if (from != null && !"".equals(from)) {
			if (from.equals(FROM_ALARM)) {
				mfrmDeviceListView.initAlarmView();
			} else if (from.equals(FROM_FAVORATE)) {
				mfrmDeviceListView.initFavorateView();
			} else if (from.equals(FROM_REMOTEPLAY)) {
				mfrmDeviceListView.initRemoteView();
			} else if (from.equals(FROM_VIDEOPLAY)) {
				mfrmDeviceListView.initVideoView();
			}
		}
		
	}
	
	/**
	 * 
	 * @Title: getDeviceListIncognito
	 * @return boolean
	 */
	private boolean getDeviceListIncognito() {
		boolean flag = PT_SystemConfigUtils.getIncognito(this);
		return flag;
	}
	
	/**
	 * 
	 * @Title: initDeviceList 优先使用缓存的设备列表，否则查询根节点
	 * @return void
	 */
	private void initDeviceList() {
		boolean flag = getDeviceListIncognito();
		if(flag == false) {
			List<PT_Device> listDevices = BusinessControllerEx.getInstance().getDeviceList();
			
			if(listDevices != null && listDevices.size() > 0) {
				int deviceListSize = listDevices.size();
				for(int i = 0;i < deviceListSize -1;i++) {
					mfrmDeviceListView.addItem(listDevices.get(i));
				}
				onListItemClick(listDevices.get(listDevices.size() - 1));
			} else {
				initRootNodeData();
			}
		} else {
			initRootNodeData();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// initTimer cancels any earlier timer, so calling it on each resume leaves only one
		// running.
		initTimer();
		// The guide image depends on whether the locale country is CN and is placed at one third
		// of the screen width and two thirds of its height.
		if (getResources().getConfiguration().locale.getCountry().equals("CN")) {
	   		addGuide(R.drawable.img_help_devicemanage_1, R.drawable.img_iknown, ScreenUtils.getScreenWidth(this)/3, ScreenUtils.getScreenHeight(this)*2/3,true);
	   	}else{
	   		addGuide(R.drawable.img_help_devicemanage_1_en, R.drawable.img_iknown_en, ScreenUtils.getScreenWidth(this)/3, ScreenUtils.getScreenHeight(this)*2/3,true);
	   	}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The timer is stopped before the tasks so that no later tick can start a new offline
		// query after the fds are cleared.
		stopTimer();
		stopAllTask();
		
		from = null;
		
		// The devices shown at destroy time become the cache that initDeviceList reads on the next
		// launch.
		List<PT_Device> listDevices = mfrmDeviceListView.getAllDevices();
		saveDevices(listDevices);
		
	}
	
	/**
	 * 
	 * @Title: initTimer 定时器初始化
	 * @return void
	 */
	private void initTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
		timerTask = null;

		timer = new Timer();
		timerTask = new MyTask();

		timer.schedule(timerTask, 1000, TIMER_DELAY_MILLINSECONDS);
	}
	
	/**
	 * Runs on the Timer's background thread, so it only posts a message; the query itself then
	 * starts on the handler's thread, the thread that created the handler in onCreateFunc.
	 */
	private class MyTask extends TimerTask {

		@Override
		public void run() {
			handler.sendEmptyMessage(WHAT_MSG_REFRESH_ONLINE_COUNT);
		}
	}
	
	/**
	 * 
	 * @Title: stopTimer 定时器停止
	 * @return void
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
		}
		timer = null;
		timerTask = null;
	}
	
	/**
	 * 
	 * @ClassName: MyHandler 定时刷新离线状态
	 */
	private class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Each tick starts only the offline query; the online count query is chained from the
			// offline response.
			case WHAT_MSG_REFRESH_ONLINE_COUNT:
				initOfflineData();
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * Stops the previous offline query so at most one is in flight. The startTask result is not
	 * checked, so a start failure is silent here.
	 */
	private void initOfflineData() {
		if (user != null) {
			if (offlineFd != -1) {
				BusinessController.getInstance().stopTaskEx(offlineFd);
				offlineFd = -1;
			}
			offlineFd = BusinessController.getInstance().ptQueryDevTree(user.getUserId(), messageCallBack);
			if (offlineFd != -1) {
				BusinessController.getInstance().startTask(offlineFd);
			}
		}
	}

	/**
	 * 
	 * @Title: initRootNodeData
	 * @return void
	 */
	private void initRootNodeData() {
		if (user != null) {
			if (queryRootFd != -1) {
				BusinessController.getInstance().stopTaskEx(queryRootFd);
				queryRootFd = -1;
			}
			queryRootFd = BusinessController.getInstance().ptQueryObjByParentId(user.getUserId(),
					NODE_TYPE, "", System.currentTimeMillis(), "/", messageCallBack);  //发送查询权限下的分组列表请求
			if (queryRootFd == -1) {
				mfrmDeviceListView.setTextOnScreen(getString(R.string.device_remoteplay_query_failed));
			} else {
				if (BusinessController.getInstance().startTask(queryRootFd) != 0) {
					mfrmDeviceListView.setTextOnScreen(getString(R.string.device_remoteplay_query_failed));
				}else{
					mfrmDeviceListView.circleProgressBarView.showProgressBar();
				}
			}
		}
	}

	/**
	 * Same stop-then-start pattern as initOfflineData, for the per-area channel counts.
	 */
	private void initOnlineData() {
		if (user != null) {
			if (onlineFd != -1) {
				BusinessController.getInstance().stopTaskEx(onlineFd);
				onlineFd = -1;
			}
			onlineFd = BusinessController.getInstance().ptQueryAreaChannelNum(user.getUserId(), messageCallBack);
			if (onlineFd != -1) {
				BusinessController.getInstance().startTask(onlineFd);
			}
		}
	}

	/**
	 * 
	 * @Title: initListData
	 * @param deptId
	 * @return void
	 */
	private void initListData(String deptId) {
		if (user != null) {
			if (queryInitFd != -1) {
				BusinessController.getInstance().stopTaskEx(queryInitFd);
				queryInitFd = -1;
			}
			queryInitFd = BusinessController.getInstance().ptQueryObjByParentId(user.getUserId(),
					NODE_TYPE, "",
					System.currentTimeMillis(), "/" + deptId, messageCallBack);
			if (queryInitFd == -1) {
				mfrmDeviceListView.setTextOnScreen(getString(R.string.device_remoteplay_query_failed));
			} else {
				if (BusinessController.getInstance().startTask(queryInitFd) != 0) {
					mfrmDeviceListView.setTextOnScreen(getString(R.string.device_remoteplay_query_failed));
				}else{
					mfrmDeviceListView.circleProgressBarView.showProgressBar();
				}
			}
		}
	}
	
	/**
	 * 
	 * @Title: saveDevices 
	 * @param listDevices
	 * @return void
	 */
	private void saveDevices(List<PT_Device> listDevices) {
		if (listDevices == null || listDevices.size() < 1) {
			L.e("devices == null");
			return;//为空没有保存的必要
		}
		
		BusinessControllerEx.getInstance().setDeviceList(listDevices);//缓存起来，下次显示
		
	}

	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
		
	}

	@Override
	public void MessageNotify(int fd, String buf, int len, int user) {
		try {
			if(fd == queryRootFd) {
				mfrmDeviceListView.circleProgressBarView.hideProgressBar();
				if (buf != null && !buf.equals("")) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						JSONArray content = jsonObject.getJSONArray("content");
						// Goes on only when the content holds exactly one entry that parses to one
						// device; any other count ends the chain with the spinner hidden and no
						// message.
						if (content != null && content.length() == 1) {//根节点
							List<PT_Device> root = PT_DeviceFormatUtils.formatListFromJsonArray(content);
							if (root.size() == 1) {//确实是根节点
								initListData(root.get(0).getObjId());
							}
						}
					} else {
						mfrmDeviceListView.setTextOnScreen(getString(R.string.device_remoteplay_query_failed));
					}
				} else {
					L.e("buf == null || buf.equals('')");
				}
			} else if (fd == queryInitFd) {
				mfrmDeviceListView.circleProgressBarView.hideProgressBar();
				if (buf != null && !buf.equals("")) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						JSONArray content = jsonObject.getJSONArray("content");
						// content[0] is the parent node, and its "items" array holds the children
						// shown as the new list level.
						JSONObject jsonObj = content.getJSONObject(0);
						JSONArray items = jsonObj.getJSONArray("items");
					
						List<PT_Device> listDevice = PT_DeviceFormatUtils.formatListFromJsonArray(items);
						PT_Device rootEntity = PT_DeviceFormatUtils.formatRootEntityFromJson(jsonObj);
						initTimer();
						mfrmDeviceListView.initListData(rootEntity, listDevice); //请求权限下的分组列表成功
						// The new rows get the last known online counts and offline states at
						// once, without waiting for the next refresh.
						mfrmDeviceListView.updateOnlineCountStatus(deviceOnLines);
						mfrmDeviceListView.updateOfflineDeviceStatus(deviceOffLines);
						// The children are cached under the parent's objId for onBackTo.
						map.put(rootEntity.getObjId(), listDevice);
						
						if(listDevice == null || listDevice.size() == 0){
							mfrmDeviceListView.setTextOnScreen(getString(R.string.pt_device_search_null));
							
						}else{
							mfrmDeviceListView.hideTextOnScreen();
							
						}
					}else{
						mfrmDeviceListView.setTextOnScreen(getString(R.string.device_remoteplay_query_failed));
					}
				} else{
					L.e("buf == null || buf.equals('')");
				}
			} else if (fd == queryFd) {
				// Handles a drill-down from onListItemClick the same way as the first-level load,
				// including the cache entry.
				mfrmDeviceListView.circleProgressBarView.hideProgressBar();
				if (buf != null && !buf.equals("")) {
					JSONObject jsonObject = new JSONObject(buf);
					int ret = jsonObject.getInt("ret");
					if (ret == 0) {
						JSONArray content = jsonObject.getJSONArray("content");
						JSONObject jsonObj = content.getJSONObject(0);
						JSONArray items = jsonObj.getJSONArray("items");
						List<PT_Device> listDevice = PT_DeviceFormatUtils.formatListFromJsonArray(items);
						PT_Device rootEntity = PT_DeviceFormatUtils.formatRootEntityFromJson(jsonObj);
						
						initTimer();
						mfrmDeviceListView.initListData(rootEntity, listDevice); //请求分组成功
						mfrmDeviceListView.updateOnlineCountStatus(deviceOnLines);
						mfrmDeviceListView.updateOfflineDeviceStatus(deviceOffLines);
						map.put(rootEntity.getObjId(), listDevice);
						
						if(listDevice == null || listDevice.size() == 0){
							mfrmDeviceListView.setTextOnScreen(getString(R.string.pt_device_search_null));
							
						}else{
							mfrmDeviceListView.hideTextOnScreen();
							
						}
					} else {
						mfrmDeviceListView.setTextOnScreen(getString(R.string.device_remoteplay_query_failed));
					}
				} else {
					L.e("buf == null || buf.equals('')");
				}
			} else if (fd == onlineFd) {//实时刷新在线通道数量
				if (buf != null && !buf.equals("")) {
					JSONObject jsonObject = new JSONObject(buf);
					// Unlike the tree loads, a response without a "ret" key is ignored instead of
					// throwing.
					if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
						JSONArray content = jsonObject.getJSONArray("content");
						deviceOnLines = PT_DeviceOnLineFormatUtils.formatListFromJsonArray(content);
						mfrmDeviceListView.updateOnlineCountStatus(deviceOnLines);
					}
				} else {
					L.e("buf == null || buf.equals('')");
				}
			} else if (fd == offlineFd) {//刷新设备树离线通道
				if (buf != null && !buf.equals("")) {
					JSONObject jsonObject = new JSONObject(buf);
					if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
						JSONArray content = jsonObject.getJSONArray("content");
						// Calling getJSONObject on every element throws as soon as one element is
						// not an object, and that switches to the alternate parser. An array of
						// objects takes the first path; an array of plain values takes the second.
						try {
							// 元素不是对象时走新格式解析
							for (int i = 0; i < content.length(); i++) {
								content.getJSONObject(i);
							}
		
							deviceOffLines = PT_DeviceOnLineFormatUtils.formatListFromJsonArray(content);
							mfrmDeviceListView.updateOfflineDeviceStatus(deviceOffLines);
						} catch (Exception e) {
							deviceOffLinesNew = PT_DeviceOnLineFormatUtils.formatListFromJsonArrayNew(content);
							mfrmDeviceListView.updateOfflineDeviceStatusNew(deviceOffLinesNew);
						}

						// The online query starts after each successful offline response,
						// whichever format was parsed.
						initOnlineData();
					}
					
					
				} else {
					L.e("buf == null || buf.equals('')");
				}
			} else if (fd == queryDetailsFd) {
				mfrmDeviceListView.circleProgressBarView.hideProgressBar();
				if (buf != null && !buf.equals("")) {
					 JSONObject jsonObject = new JSONObject(buf);
					 if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
						 JSONObject content = jsonObject.getJSONObject("content");
						 PT_DeviceDetails deviceDetail = PT_DeviceDetailsFormatUtils.formatDetailsFromJson(content);
						 // A single-channel detail query replaces any earlier details before the
						 // jump.
						 channelsDetailsWaitForPlay.clear();
						 channelsDetailsWaitForPlay.add(deviceDetail);
						 jumpToVideoView(channelsDetailsWaitForPlay);
					 } else {
						 mfrmDeviceListView.setTextOnScreen(getString(R.string.device_remoteplay_query_failed));
					 }
				} else {
					L.e("buf == null || buf.equals('')");
				}
			} else {
				// Otherwise the fd may belong to a batch from onClickPlay or
				// getAllDeviceDetailsForPlay. Area responses are checked first, and each one
				// counts toward completion even if it failed or was empty.
				boolean flag = false;
				for (int i : queryAllChannelFds.values()) {
					if (i == fd) {
						flag = true;
						queryAllChannelFds.remove(fd);
						queryAllChannelFdCount++;
						if (buf != null && !buf.equals("")) {
							JSONObject jsonObject = new JSONObject(buf);
							if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
								JSONArray content = jsonObject.getJSONArray("content");
								List<PT_Device> listDevice = PT_DeviceFormatUtils.formatListFromJsonArray(content);
								// Each area's channels are sorted by name before being appended,
								// so the order is area by area in response order and by name
								// within an area.
								List<PT_Device> listDeviceNew = PT_DeviceFormatUtils.sortListByName(listDevice); //列表按名称排序
								channelsForWaitPlay.addAll(listDeviceNew);
							}
						} else {
							L.e("buf == null || buf.equals('')");
						}
						// Runs only once every area query that started has answered; the counters
						// and map are reset before the result is routed.
						if (queryAllChannelFdCount == queryAllChannelFdCountFinal) {//全部通道数据都回来了
							mfrmDeviceListView.circleProgressBarView.hideProgressBar();
							queryAllChannelFdCount = 0;
							queryAllChannelFdCountFinal = 0;
							queryAllChannelFds.clear();
							
							if (from.equals(FROM_FAVORATE)) {
								MfrmEditFGChannelController.setDevices(channelsForWaitPlay);
								this.finish();
							} else if (from.equals(IS_FROM_YL_FG_CHANNEL)) {
								Intent intent = new Intent();
								Bundle bundle = new Bundle();
								bundle.putSerializable("pt_device_list", (Serializable)channelsForWaitPlay);
								intent.putExtras(bundle);
								setResult(Activity.RESULT_OK,intent);
								this.finish();
								return;
							} else if (from.equals(FROM_VIDEOPLAY)) {
								if (channelsForWaitPlay == null || channelsForWaitPlay.size() < 1) {
									T.showShort(this, R.string.device_channel_delete_select);
									return;
								} else {
									MfrmVideoPlayController.getInstance().setPtDeviceList(4, channelsForWaitPlay);
									this.finish();
								}
							} else if (channelsForWaitPlay == null || channelsForWaitPlay.size() < 1) {
								T.showShort(this, R.string.device_channel_delete_select);
							} else {
								// Remote play takes at most four channels; with six selected, only
								// the first four get detail queries.
								if (from.equals(FROM_REMOTEPLAY) && channelsForWaitPlay.size() > 4) {
									channelsForWaitPlay = channelsForWaitPlay.subList(0, 4);
								}
								getAllDeviceDetailsForPlay(channelsForWaitPlay);
							}
						}
						break;
					}
				}
				// A matching area fd ends handling here, so the detail map is searched only for
				// fds no area batch claimed.
				if(flag){
					return;
				}else{
					for (int i : queryAllDetailsFds.values()) {
						if (i == fd) {
							queryAllDetailsFds.remove(fd);
							// Failed or empty detail responses still count toward completion, so
							// the jump can receive fewer details than channels requested.
							queryAllDetailsFdCount++;
							if (buf != null && !buf.equals("")) {
								 JSONObject jsonObject = new JSONObject(buf);
								 if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
									 JSONObject content = jsonObject.getJSONObject("content");
									 PT_DeviceDetails deviceDetail = PT_DeviceDetailsFormatUtils.formatDetailsFromJson(content);			
									 channelsDetailsWaitForPlay.add(deviceDetail);
								 } else {
									 L.e("PT_MfrmDeviceListController>>>MessageNotify" +
									 		">>>queryAllDetailsFds>>>ret != 0");
								 }
							} else {
								L.e("buf == null || buf.equals('')");
							}
							if (queryAllDetailsFdCount == queryAllDetailsFdCountFinal) {
								mfrmDeviceListView.circleProgressBarView.hideProgressBar();
								queryAllDetailsFdCount = 0;
								queryAllDetailsFdCountFinal = 0;
								queryAllDetailsFds.clear();
								jumpToVideoView(channelsDetailsWaitForPlay);
							}
							break;
						}
					}
					
				}
				if (flag) {
					showTextToast(getString(R.string.pt_device_search_result_fail));
				}
			}
		} catch (Exception e) {
			L.e("MessageNotify>>>Exception:" + e.getMessage());
		}
	}
	
	/**
	 * Video play and remote play receive the detail list, and remote play also gets result code
	 * 20. Favorites and the YL channel caller get channelsForWaitPlay, the channel list, not
	 * details. Every branch finishes the activity.
	 */
	private void jumpToVideoView(List<PT_DeviceDetails> channelsDetailsWaitForPlay) {
		Intent intent = new Intent();
		if (FROM_VIDEOPLAY.equals(from)) {
			MfrmVideoPlayController.getInstance().setPTDeviceInfoFromPTDeviceListUI(4, channelsDetailsWaitForPlay);
		} else if (FROM_REMOTEPLAY.equals(from)) {
			MfrmRemotePlayController.getInstance().setDevices(channelsDetailsWaitForPlay);
			setResult(20, intent);
		} else if (FROM_FAVORATE.equals(from)) {
			MfrmEditFGChannelController.setDevices(channelsForWaitPlay);
			this.finish();
			return;
		} else if (IS_FROM_YL_FG_CHANNEL.equals(from)) {
			Bundle bundle1 = new Bundle();
			bundle1.putSerializable("pt_device_list", (Serializable)channelsForWaitPlay);
			intent.putExtras(bundle1);
			setResult(Activity.RESULT_OK,intent);
			this.finish();
			return;
		}
		finish();
	}

	/**
	 * A single Toast is reused, so quick messages replace its text instead of queuing new toasts.
	 */
	private Toast toast = null;
	private void showTextToast(String msg) {
		if (toast == null) {
			toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
		} else {
			toast.setText(msg);
		}
		toast.show();
	}
	
	/**
	 * Starts one ptGetItemById request per channel and keeps its fd under the channel's index,
	 * after stopping any old request at that index. A channel with an empty objId uses its id
	 * instead. If three channels are passed and one fails to start, the final count is 2 and the
	 * batch finishes after two responses. If none start, a failure toast is shown and no spinner.
	 */
	private void getAllDeviceDetailsForPlay(List<PT_Device> channelsList) {
		if (user != null) {
			if (channelsList != null && channelsList.size() >= 1) {
				channelsDetailsWaitForPlay.clear();//重新装载数据，先清空一遍
				queryAllDetailsFdCount = 0;
				int started = 0;
				for (int i = 0; i < channelsList.size(); i++) {
					PT_Device device = channelsList.get(i);
					if (queryAllDetailsFds.get(i) != null && queryAllDetailsFds.get(i) != -1) {
						BusinessController.getInstance().stopTaskEx(queryAllDetailsFds.get(i));
						queryAllDetailsFds.put(i, -1);
					}
					if(device.getObjId() == null || "".equals(device.getObjId())) {
						device.setObjId(device.getId());
					}
					int fd = BusinessController.getInstance().ptGetItemById(user.getUserId(), device.getObjId(), messageCallBack);
					if (fd != -1) {
						if (BusinessController.getInstance().startTask(fd) == 0) {
							queryAllDetailsFds.put(i, fd);
							started++;
						}
					}
				}
				// The batch is complete after one response for each detail request that started.
				queryAllDetailsFdCountFinal = started;
				if (started > 0) {
					mfrmDeviceListView.circleProgressBarView.showProgressBar();
				} else {
					showTextToast(getString(R.string.pt_device_search_result_fail));
				}
			}
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			stopAllTask();
			if(this.mfrmDeviceListView.isCheckOpen()){
				this.mfrmDeviceListView.setViewCheckOpenShow(false);
				return ret;
			}
			boolean flag = this.mfrmDeviceListView.onClickBack();
			if(flag == true){
				return ret;
			}
			this.onClickBack();
		}
		ret = super.onKeyDown(keyCode, event);
		
		return ret;
	}
	
	
	/**
	 * Stops every outstanding task and resets its fd to -1. Returns true if at least one was
	 * running. The spinner is hidden either way.
	 */
	private boolean stopAllTask() {
		boolean ret = false;
		
		if (queryRootFd != -1) {
			BusinessController.getInstance().stopTaskEx(queryRootFd);
			queryRootFd = -1;
			ret = true;
		}
		if (queryInitFd != -1) {
			BusinessController.getInstance().stopTaskEx(queryInitFd);
			queryInitFd = -1;
			ret = true;
		}
		if (queryFd != -1) {
			BusinessController.getInstance().stopTaskEx(queryFd);
			queryFd = -1;
			ret = true;
		}
		if (onlineFd != -1) {
			BusinessController.getInstance().stopTaskEx(onlineFd);
			onlineFd = -1;
			ret = true;
		}
		if (offlineFd != -1) {
			BusinessController.getInstance().stopTaskEx(offlineFd);
			offlineFd = -1;
			ret = true;
		}
		if (queryDetailsFd != -1) {
			BusinessController.getInstance().stopTaskEx(queryDetailsFd);
			queryDetailsFd = -1;
			ret = true;
		}
		for (String key : queryAllChannelFds.keySet()) {
			int fd = queryAllChannelFds.get(key);
			if (fd != -1) {
				BusinessController.getInstance().stopTaskEx(fd);
				fd = -1;
				queryAllChannelFds.put(key, fd);
				ret = true;
			}
		}
		for (Integer i : queryAllDetailsFds.keySet()) {
			int fd = queryAllDetailsFds.get(i);
			if (fd != -1) {
				BusinessController.getInstance().stopTaskEx(fd);
				fd = -1;
				queryAllDetailsFds.put(i, fd);
				ret = true;
			}
		}
		mfrmDeviceListView.circleProgressBarView.hideProgressBar();
		
		return ret;
	}

	@Override
	public void onClickBack() {
		if (FROM_VIDEOPLAY.equals(from)) {
			MfrmVideoPlayController.getInstance().setPtDeviceList(4, null);
		} else if (FROM_REMOTEPLAY.equals(from)) {
			setResult(20, null);
			MfrmRemotePlayController.getInstance().setDevices(null);
		}
		finish();
	}
	
	@Override
	public void onListItemClick(PT_Device device) {
		if (user != null) {
			if (device.getTypeId() == 5) {
				if (FROM_FAVORATE.equals(from)) {
					List<PT_Device> list = new ArrayList<PT_Device>();
					list.add(device);
					MfrmEditFGChannelController.setDevices(list);
					this.finish();
					return;
				} else if (IS_FROM_YL_FG_CHANNEL.equals(from)) {
					List<PT_Device> list = new ArrayList<PT_Device>();
					list.add(device);
					Intent intent = new Intent();
    				Bundle bundle = new Bundle();
    				bundle.putSerializable("pt_device_list", (Serializable)list);
    				intent.putExtras(bundle);
					setResult(Activity.RESULT_OK,intent);
					this.finish();
					return;
				} else if (FROM_VIDEOPLAY.equals(from)) {
					List<PT_Device> list = new ArrayList<PT_Device>();
					list.add(device);
					MfrmVideoPlayController.getInstance().setPtDeviceList(4, list);
					this.finish();
					return;
				}
				if (queryDetailsFd != -1) {
					BusinessController.getInstance().stopTaskEx(queryDetailsFd);
					queryDetailsFd = -1;
				}
				queryDetailsFd = BusinessController.getInstance().ptGetItemById(user.getUserId(), device.getObjId(), messageCallBack);
				if (queryDetailsFd != -1) {
					if (BusinessController.getInstance().startTask(queryDetailsFd) == 0) {
						mfrmDeviceListView.circleProgressBarView.showProgressBar();
					}
				}
			} else if (device.getTypeId() == 56 || device.getTypeId() == 100 || device.getTypeId() == 57) {
				if (queryFd != -1) {
					BusinessController.getInstance().stopTaskEx(queryFd);
					queryFd = -1;
				}
            	queryFd = BusinessController.getInstance().ptQueryObjByParentId(user.getUserId(),
            			NODE_TYPE, "",
            			System.currentTimeMillis(), "/" + device.getObjId(), messageCallBack);
                if (queryFd == -1) {
                	mfrmDeviceListView.setTextOnScreen(getString(R.string.device_remoteplay_query_failed));
                } else {
                	if (BusinessController.getInstance().startTask(queryFd) != 0) {
    					mfrmDeviceListView.setTextOnScreen(getString(R.string.device_remoteplay_query_failed));
                	}else{
    					mfrmDeviceListView.circleProgressBarView.showProgressBar();
    				}
            	}
			} 
		}
	}

	@Override
	public void onBackTo(PT_Device device) {
		// A node with cached children is shown without a query; otherwise the view steps back one
		// level and the node is queried again.
		List<PT_Device> devices = map.get(device.getObjId());
		if(devices == null){
			this.mfrmDeviceListView.onClickItemBack();
			this.onListItemClick(device);
		}else{
			mfrmDeviceListView.updateList(devices);
			mfrmDeviceListView.updateOnlineCountStatus(deviceOnLines);
		}
	}

	@Override
	public void onClickPlay(List<PT_Device> listPlay) {
		if (user != null) {
			if (listPlay != null && listPlay.size() >= 1) {
				channelsForWaitPlay.clear();
				for (PT_Device device : listPlay) {
					if (device.getTypeId() == 5) {
						channelsForWaitPlay.add(device);
					}
				}
				listPlay.removeAll(channelsForWaitPlay);
				if (listPlay.size() < 1) {
					if (from.equals(FROM_VIDEOPLAY)) {
						if (channelsForWaitPlay == null || channelsForWaitPlay.size() < 1) {
							T.showShort(this, R.string.device_channel_delete_select);
							return;
						} else {
							MfrmVideoPlayController.getInstance().setPtDeviceList(4, channelsForWaitPlay);
							this.finish();
						}
					} else if (channelsForWaitPlay == null || channelsForWaitPlay.size() < 1) {
						T.showShort(this, R.string.device_channel_delete_select);
					} else {
						if (from.equals(FROM_REMOTEPLAY) && channelsForWaitPlay.size() > 4) {
							channelsForWaitPlay = channelsForWaitPlay.subList(0, 4);
						}
						getAllDeviceDetailsForPlay(channelsForWaitPlay);
					}
				} else {
					queryAllChannelFdCount = 0;
					int started = 0;
					for (PT_Device device : listPlay) {
						// A repeated query for the same area stops the earlier one so that its
						// late response cannot count twice.
						if (queryAllChannelFds.get(device.getObjId()) != null && queryAllChannelFds.get(device.getObjId()) != -1) {
							BusinessController.getInstance().stopTaskEx(queryAllChannelFds.get(device.getObjId()));
							queryAllChannelFds.put(device.getObjId(), -1);
						}
						int fd = BusinessController.getInstance().ptGetObjsByAreaId(user.getUserId(), device.getObjId(), messageCallBack);
	                    if (fd != -1) {
	                    	if (BusinessController.getInstance().startTask(fd) == 0) {
	                    		queryAllChannelFds.put(device.getObjId(), fd);
	                    		started++;
	                    	}
	                    }
					}
					// The batch is complete after one response for each area request that started.
					queryAllChannelFdCountFinal = started;
					if (started > 0) {
						mfrmDeviceListView.circleProgressBarView.showProgressBar();
					} else {
						showTextToast(getString(R.string.pt_device_search_result_fail));
					}
				}
			}
		}
	}

	@Override
	public void onClickSearch() {
		// The caller tag is passed on so the search screen can return its selection the same way.
		Intent intent = new Intent(this, PT_MfrmDeviceSearchController.class);
		Bundle bundle = new Bundle();
		bundle.putString(FROM, from);
		intent.putExtras(bundle);
		startActivityForResult(intent, TO_SEARCH);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TO_SEARCH) {
			if (resultCode == Activity.RESULT_OK) {
				// When the search screen returns RESULT_OK, this screen closes too. Remote play
				// gets result code 20, the same code as a selection made here.
				if (from.equals(FROM_REMOTEPLAY)) {
					setResult(20);
				}
				finish();
			}
		}
	}

}
