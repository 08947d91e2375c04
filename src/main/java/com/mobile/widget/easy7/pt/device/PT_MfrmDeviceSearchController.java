/*
 * Runs a device-tree search screen where the user finds channels and groups, then hands the chosen
 * channels back to the screen named by the FROM intent extra. Each backend request returns a task
 * fd, and MessageNotify routes every reply by comparing its fd with the stored ones: keyword
 * search, group expansion, single-channel details, the offline list, and the batches of area and
 * detail queries started for multi-select play. The list shown for each tree level is kept in map
 * under its node's objId, so back navigation can restore it. Every successful selection ends in
 * setDeviceContent, which delivers the result and finishes the activity.
 */
package com.mobile.widget.easy7.pt.device;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.po.PT_Device;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.widget.easy7.R;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.device.remoteplay.MfrmRemotePlayController;
import com.mobile.widget.easy7.device.video.MfrmVideoPlayController;
import com.mobile.widget.easy7.mainframe.setting.MfrmEditFGChannelController;
import com.mobile.widget.easy7.pt.po.PT_DeviceDetails;
import com.mobile.support.common.po.PT_DeviceOnLine;
import com.mobile.widget.easy7.pt.utils.PT_DeviceTypeFilterUtils;
import com.mobile.widget.easy7.pt.utils.PT_LoginUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class PT_MfrmDeviceSearchController extends BaseController implements PT_MfrmDeviceSearchView.PT_MfrmDeviceSearchViewDelegate {

	/**
	 * Intent extra key; its value, one of the three constants below, picks which screen receives
	 * the selection in setDeviceContent.
	 */
	public static final String FROM = "FROM";
	public static final String FROM_VIDEOPLAY = "FROM_VIDEOPLAY";
	public static final String FROM_REMOTEPLAY = "FROM_REMOTEPLAY";
	public static final String FROM_FAVORATE = "FROM_FAVORATE";
	
	private PT_MfrmDeviceSearchView mfrmDeviceSearchView;
	private PTUser user;
	private int searchKeyfd = -1;//搜索
	private int queryFd = -1;// 查询设备列表
	/**
	 * Lists already shown, keyed by the objId of the node they belong to; onBackTo reads it to
	 * restore a level.
	 */
	private Map<String, List<PT_Device>> map;
	/**
	 * Area-query fds keyed by the item's index in the onClickPlay selection; -1 marks a slot whose
	 * task was stopped.
	 */
	private Map<Integer, Integer> queryAllChannelFds;// 查询所有通道的fd列表
	/**
	 * Offline lookup consulted by objId when parsing search results; null until the offline query
	 * succeeds.
	 */
	private Map<String, PT_DeviceOnLine> offlineMap;// 离线设备map
	
	/**
	 * Channels to deliver: the directly picked channels first, then those appended from area-query
	 * replies.
	 */
	private List<PT_Device> channelsForWaitPlay;// 通道列表等待播放
	private List<PT_Device> datas;
	
	/**
	 * Expected and received reply counts for the area batch; the batch is complete when the two
	 * are equal.
	 */
	private int queryAllChannelFdCountFinal = 0;// 查询所有通道的fd列表数量
	private int queryAllChannelFdCount = 0;//得到所有通道fd查询数量
	/**
	 * Detail-query fds keyed by the channel's index in the list passed to
	 * getAllDeviceDetailsForPlay.
	 */
	private Map<Integer, Integer> queryAllDetailsFds;//查询所有通道详情的fd
	private List<PT_DeviceDetails> channelsDetailsWaitForPlay;// 通道详情列表等待播放
	private List<PT_DeviceOnLine> deviceOffLines;	//离线的
	private int queryAllDetailsFdCountFinal = 0;//查询所有通道详情的数量
	private int queryAllDetailsFdCount = 0;
	private int queryDetailsFd = -1;
	private int offlineFd = -1;
	/**
	 * Null unless the intent carried a non-empty FROM extra; every later use calls from.equals
	 * directly.
	 */
	private String from = null;

	@Override
	protected void onStart() {
		super.onStart();
		// Overlays a watermark on each start when the module setting enables it.
		boolean isAddWaterMarker = WaterMarkForModuleUtil.getWaterMaker(PT_MfrmDeviceSearchController.this);
		if (isAddWaterMarker) {
			WaterMakerUtil maker = new WaterMakerUtil(PT_MfrmDeviceSearchController.this);
			maker.addWaterMarkView(PT_MfrmDeviceSearchController.this, 25);	
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_pt_device_search_controller);
		mfrmDeviceSearchView = (PT_MfrmDeviceSearchView) findViewById(R.id.activity_pt_device_search_view);
		mfrmDeviceSearchView.setDelegate(this);

		user = PT_LoginUtils.getUserInfo(this);
		
		map = new HashMap<String, List<PT_Device>>();
		queryAllChannelFds = new HashMap<Integer, Integer>();
		channelsForWaitPlay = new ArrayList<PT_Device>();
		
		queryAllDetailsFds = new HashMap<Integer, Integer>();
		channelsDetailsWaitForPlay = new ArrayList<PT_DeviceDetails>();
		deviceOffLines = new ArrayList<PT_DeviceOnLine>();
		// Starts the offline query at creation so later search replies can flag offline items; a
		// search reply that arrives first finds offlineMap null and flags nothing.
		initOfflineData();
	 
		if(from.equals(FROM_FAVORATE)){
			mfrmDeviceSearchView.initFavorateView();
		}
	}
	

	private void initOfflineData() {
		if (user != null) {
			// Stopping and clearing the old fd first means a late reply from the replaced task no
			// longer matches offlineFd.
			if (offlineFd != -1) {
				BusinessController.getInstance().stopTaskEx(offlineFd);
				offlineFd = -1;
			}
			offlineFd = BusinessController.getInstance().ptQueryDevTree(user.getUserId(), messageCallBack);
			if (offlineFd != -1) {
				int startNet = BusinessController.getInstance().startTask(offlineFd);
				if (startNet != 0) {
				}
			}
		}
	}

	@Override
	public void MessageNotify(int fd, String buf, int len, int user) {
		try {
			// Each branch matches only the current fd of its request type; any other fd falls
			// through to the batch loops at the end.
			if (searchKeyfd == fd) {//查询列表
				
				if(mfrmDeviceSearchView.circleProgressBarView != null){
					mfrmDeviceSearchView.circleProgressBarView.hideProgressBar();
				}
				
				if (buf != null && !"".equals(buf)) {
					JSONObject jsonObject = new JSONObject(buf);
					if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0){
						JSONArray jsonArray = jsonObject.getJSONArray("content");
						// The same datas object is cleared and refilled on each search rather than
						// reallocated.
						if (datas != null && datas.size() != 0) {
							datas.clear();
						} else {
							datas = new ArrayList<PT_Device>();
						}
						for (int i = 0; i < jsonArray.length(); i++) {
							PT_Device easySearchData = new PT_Device();
							JSONObject userObj = (JSONObject) jsonArray.get(i);
							JSONArray array = userObj.getJSONArray("authority");
							List<Integer> list = new ArrayList<Integer>();
							for (int j = 0; j < array.length(); j++) {
								int mid = array.getInt(j);
								list.add(mid);
							}
							easySearchData.setCaption(userObj.getString("caption"));
							easySearchData.setDomainId(userObj.getString("domainId"));
							easySearchData.setId(userObj.getString("id"));
							easySearchData.setObjId(userObj.getString("objId"));
							easySearchData.setParentId(userObj.getString("parentId"));
							int typeId = userObj.getInt("typeId");
							
							// Only channel and organisation node types are kept; items of any
							// other type are dropped from the results.
							if (PT_DeviceTypeFilterUtils.isChannelNodes(typeId) || PT_DeviceTypeFilterUtils.isOrgnazationNodes(typeId)) {
								easySearchData.setTypeId(typeId);
								if (userObj.has("status")) {
									easySearchData.setStatus(userObj.getInt("status"));
								}
								// An item is flagged offline when its objId is present in the
								// offline lookup.
								if (offlineMap != null && offlineMap.get(easySearchData.getObjId()) != null) {
									easySearchData.setOffline(true);
								}
								datas.add(easySearchData);
							}
						}

						mfrmDeviceSearchView.updataDatas(datas);
						// A synthetic root node with a random UUID objId gives the search results
						// their own key in map, so onBackTo can return to them.
						PT_Device searchDevice = new PT_Device();
						searchDevice.setCaption(getResources().getString(R.string.pt_device_search_result));
						searchDevice.setObjId(UUID.randomUUID().toString());
						mfrmDeviceSearchView.addListData(searchDevice, datas);
						map.put(searchDevice.getObjId(), datas);

						if (datas == null || datas.size() == 0) {
							mfrmDeviceSearchView.setTextOnScreen(getString(R.string.pt_device_search_null));
						}else{
							mfrmDeviceSearchView.hideTextOnScreen();
						}
						
					} else {
						T.showShort(PT_MfrmDeviceSearchController.this, R.string.pt_device_search_result_fail);
					}

				} else {
					L.e("MessageNotify buf == null");
				}

			} else if (queryFd == fd) {
				if (buf != null && !buf.equals("")) {
					JSONObject jsonObject = new JSONObject(buf);
					if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
						JSONArray array = jsonObject.getJSONArray("content");
						// Only the first content element is read: its items become the list, and
						// the element itself becomes the root node.
						JSONObject object = array.getJSONObject(0);
						JSONArray items = object.getJSONArray("items");
						List<PT_Device> devices = PT_DeviceFormatUtils.formatListFromJsonArray(items);
						PT_Device rootDevice = PT_DeviceFormatUtils.formatRootEntityFromJson(array.getJSONObject(0));
						mfrmDeviceSearchView.addListData(rootDevice, devices);
						map.put(rootDevice.getObjId(), devices);
						if (devices == null || devices.size() == 0) {
							mfrmDeviceSearchView.setTextOnScreen(getString(R.string.pt_device_search_null));
						}else{
							mfrmDeviceSearchView.hideTextOnScreen();
						}
					}
				}  else {
					L.e("buf == null || buf.equals('')");
				}
			} else if(fd == queryDetailsFd){				
				if (buf != null && !buf.equals("")) {
					JSONObject jsonObject = new JSONObject(buf);
					if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
						JSONObject object = jsonObject.getJSONObject("content");
						PT_DeviceDetails deviceDetails = PT_DeviceDetailsFormatUtils.formatDetailsFromJson(object);
						
						// Cleared first so exactly one channel's details are delivered for a
						// single tap.
						channelsDetailsWaitForPlay.clear();
						channelsDetailsWaitForPlay.add(deviceDetails);
                     
						setDeviceContent(null,channelsDetailsWaitForPlay);
					}
				} else {
					L.e("buf == null || buf.equals('')");
				}
				
			}else if (fd == offlineFd) {
				if (buf != null && !buf.equals("")) {
					JSONObject jsonObject = new JSONObject(buf);
					if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
						JSONArray array = jsonObject.getJSONArray("content");
						// Both offline fields are replaced together on each successful reply.
						deviceOffLines = PT_DeviceOnLineFormatUtils.formatListFromJsonArray(array);
						offlineMap = PT_DeviceOnLineFormatUtils.formatChannelListToMap(deviceOffLines);
					}
				} else {
					L.e("buf == null || buf.equals('')");
				}
			}else{
				// 查询到所有的Item的Fd
				for (int channelFd : queryAllChannelFds.values()) {
					if (channelFd == fd) {
						queryAllChannelFds.remove(fd);
						// Counted whether the reply parses or not, so the batch still completes
						// when a query returns an empty buffer or a nonzero ret.
						queryAllChannelFdCount++;
						if(buf != null && !buf.equals("")){				
								JSONObject jsonObject = new JSONObject(buf);
								if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
									JSONArray array = jsonObject.getJSONArray("content");
									List<PT_Device> devices = PT_DeviceFormatUtils.formatListFromJsonArray(array);
									channelsForWaitPlay.addAll(devices);
								} 
						}else{
							L.e("buf == null || buf.equals('')");
						}
						
						// Example: three areas selected but only two queries started gives a final
						// count of 2, so delivery happens after the second reply.
						if (queryAllChannelFdCount == queryAllChannelFdCountFinal) {
							queryAllChannelFdCount = 0;
							queryAllChannelFdCountFinal = 0;
							queryAllChannelFds.clear();
							// Video play and favourites take the channel list as is; remote play
							// is capped at four channels and then needs each channel's details.
							if(from.equals(FROM_FAVORATE)  || from.equals(FROM_VIDEOPLAY)) {
								if (channelsForWaitPlay == null
										|| channelsForWaitPlay.size() < 1) {
									T.showShort(this,R.string.device_channel_delete_select);			
								} else {
									setDeviceContent(channelsForWaitPlay, null);
								}
							}else{							
								if (channelsForWaitPlay == null
										|| channelsForWaitPlay.size() < 1) {
									T.showShort(this,R.string.device_channel_delete_select);			
								} else {
									if (channelsForWaitPlay.size() > 4) {
										// Keeps a view of the first four channels only; any extra
										// channels are dropped.
										channelsForWaitPlay = channelsForWaitPlay.subList(0, 4);
									}
									getAllDeviceDetailsForPlay(channelsForWaitPlay);
								}
							}
	 
						}
						// Returns after the first matching fd, so the iteration does not continue.
						return;
					}
				}
				//查询所有Item详情的Fd
				for (int channelFd : queryAllDetailsFds.values()) {					
					if(channelFd == fd){
						queryAllDetailsFds.remove(fd);
						queryAllDetailsFdCount++;						
						if(buf != null && !buf.equals("")){							
							JSONObject jsonObject = new JSONObject(buf);
							if (jsonObject.has("ret") && jsonObject.getInt("ret") == 0) {
								JSONObject object = jsonObject.getJSONObject("content");
								PT_DeviceDetails deviceDetails = PT_DeviceDetailsFormatUtils.formatDetailsFromJson(object);
								channelsDetailsWaitForPlay.add(deviceDetails);
		                         
							}else{
								L.e("PT_MfrmDeviceListController>>>MessageNotify>>>queryAllDetailsFds>>>ret != 0");
							}
						}else{
							L.e("buf == null || buf.equals('')");
						}
						// Same completion rule as the area batch, but it delivers the collected
						// details instead of channels.
						if (queryAllDetailsFdCount == queryAllDetailsFdCountFinal) {
							queryAllDetailsFdCount = 0;
							queryAllDetailsFdCountFinal = 0;
							queryAllDetailsFds.clear();									
							setDeviceContent(null,channelsDetailsWaitForPlay);
						}
						return;
					}
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	protected void getBundleData() {
		Intent intent = getIntent();
		if(intent != null){
			// An empty or missing extra leaves from at its initial null.
			String string = intent.getStringExtra(FROM);
			if(string != null && !"".equals(string)){
				from = string;
			}
		}
	}

	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) { }
	
	private void setDeviceContent(List<PT_Device> ptDeviceList,List<PT_DeviceDetails> ptDeviceDetailsList){	
		// Only the branch matching from runs; for any other value the method just sets the result
		// and finishes.
		if(from.equals(FROM_VIDEOPLAY)){
			MfrmVideoPlayController.getInstance().setPtDeviceList(4, ptDeviceList);
		}

		if(from.equals(FROM_REMOTEPLAY)){
			MfrmRemotePlayController.getInstance().setDevices(ptDeviceDetailsList);
		}
		
		if(from.equals(FROM_FAVORATE)){
			MfrmEditFGChannelController.setDevices(ptDeviceList);			
		}
		
		// RESULT_OK tells the calling screen that the static setters above were filled before this
		// screen closed.
		setResult(RESULT_OK);
		finish();
	}


	@Override
	public void onTextChange(String str) {
		if (user != null) {
			if(str != null && !"".equals(str)){
				// Cancels the previous search so that only the newest keyword's reply matches
				// searchKeyfd.
				if (searchKeyfd != -1) {
					BusinessController.getInstance().stopTaskEx(searchKeyfd);
					searchKeyfd = -1;
				}
				
				mfrmDeviceSearchView.circleProgressBarView.showProgressBar();
				
				// Fixed list of node type IDs to search; onListItemClick uses the same list for
				// group expansion.
				String typeIds = "100,5,6,7,44,57,313,79,50";
				searchKeyfd = BusinessController.getInstance().ptQuerySearchTreeByType(user.getUserId(), typeIds, "false", 1, 30, str,"", messageCallBack);
				// -1 means the task was not created, and a nonzero startTask return means it did
				// not start; both hide the spinner and show the failure text.
				if (searchKeyfd == -1) {
					if(mfrmDeviceSearchView.circleProgressBarView != null){
						mfrmDeviceSearchView.circleProgressBarView.hideProgressBar();
					}
					mfrmDeviceSearchView.setTextOnScreen(getString(R.string.device_remoteplay_query_failed));
				} else {					
					int startNet = BusinessController.getInstance().startTask(searchKeyfd);
					if (startNet != 0) {
						if(mfrmDeviceSearchView.circleProgressBarView != null){
							mfrmDeviceSearchView.circleProgressBarView.hideProgressBar();
						}
						mfrmDeviceSearchView.setTextOnScreen(getString(R.string.device_remoteplay_query_failed));	
						L.e("!startTask");
					}
				}
			}else{
				if (searchKeyfd != -1) {
					// Clearing the text cancels any pending search and empties the list instead of
					// querying.
					BusinessController.getInstance().stopTask(searchKeyfd);//通知业务停止任务
					searchKeyfd = -1;
				}
				if(mfrmDeviceSearchView.circleProgressBarView != null){
					mfrmDeviceSearchView.circleProgressBarView.hideProgressBar();
				}
				mfrmDeviceSearchView.clearList();
			}
		}
	}

	@Override
	public void OnClickBack() {
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first leaves multi-select mode, then lets the view step up one tree level, and
			// closes the screen only when the view reports nothing to go back to; the key is
			// always consumed.
			if(mfrmDeviceSearchView.isCheckOpen()){
				mfrmDeviceSearchView.cancelLongClick();
			}else{
				boolean flag = mfrmDeviceSearchView.onClickBack();
				if (!flag) {
					OnClickBack();
				}
			}
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops every outstanding task, including every remaining batch fd, so that no reply
		// arrives after the activity is gone.
		if (searchKeyfd != -1) {
			BusinessController.getInstance().stopTaskEx(searchKeyfd);
			searchKeyfd = -1;
		}
		
		if(queryDetailsFd != -1){
			BusinessController.getInstance().stopTaskEx(queryDetailsFd);
			queryDetailsFd = -1;
		}
		if (queryFd != -1) {
			BusinessController.getInstance().stopTaskEx(queryFd);
			queryFd = -1;
		}

		if (offlineFd != -1) {
			BusinessController.getInstance().stopTaskEx(offlineFd);
			offlineFd = -1;
		}

		for (int i : queryAllChannelFds.keySet()) {
			int fd = queryAllChannelFds.get(i);
			if (fd != -1) {
				BusinessController.getInstance().stopTaskEx(fd);
			}
		} 
		
		for (int i : queryAllDetailsFds.keySet()) {
			int fd = queryAllDetailsFds.get(i);
			if(fd != -1){
					BusinessController.getInstance().stopTaskEx(fd);
			}
		}
	}

	@Override
	public void onBackTo(PT_Device object) {
		// The list comes from map under the node's objId, as stored by MessageNotify for the
		// search root and for each expanded group.
		List<PT_Device> devices = map.get(object.getObjId());
		mfrmDeviceSearchView.updateList(devices);
	}

	@Override
	public void onListItemClick(PT_Device pt_Device) {
		if (user != null) {
			// Type 5 is treated as a channel. Video play and favourites take it directly, and
			// other destinations first fetch its details through queryDetailsFd.
			if (pt_Device.getTypeId() == 5) {//点击的是通道，则直接播放
				if (from.equals(FROM_FAVORATE) || from.equals(FROM_VIDEOPLAY)) {
					List<PT_Device> list = new ArrayList<PT_Device>();
					list.add(pt_Device);
					setDeviceContent(list, null);
				} else {// 得到设备详细信息
					// Replaces any running detail request, so only the last tapped channel's reply
					// is handled.
					if (queryDetailsFd != -1) {
						BusinessController.getInstance().stopTaskEx(queryDetailsFd);
						queryDetailsFd = -1;
					}

					queryDetailsFd = BusinessController.getInstance().ptGetItemById(user.getUserId(), pt_Device.getObjId(), messageCallBack);

					if (queryDetailsFd != -1) {

						int startNet = BusinessController.getInstance().startTask(queryDetailsFd);
						if (startNet != 0) {
						}
					}
				}
			} else if (pt_Device.getTypeId() == 100 || pt_Device.getTypeId() == 56) {//点击的是分组，则去查询分组下的设备

				// Types 100 and 56 are expanded by querying their children, which MessageNotify
				// then shows under the group as a new level.
				if (queryFd != -1) {
					BusinessController.getInstance().stopTaskEx(queryFd);
					queryFd = -1;
				}
				String typeIds = "100,5,6,7,44,57,313,79,50";
				// The parent is passed as a path, "/" followed by the group objId, together with
				// the current time in milliseconds.
				queryFd = BusinessController.getInstance().ptQueryObjByParentId(user.getUserId(), typeIds, "", System.currentTimeMillis(), "/" + pt_Device.getObjId(), messageCallBack);
				if (queryFd == -1) {
					mfrmDeviceSearchView.setTextOnScreen(getString(R.string.device_remoteplay_query_failed));
				} else {
					int startNet = BusinessController.getInstance().startTask(queryFd);
					if (startNet != 0) {
						mfrmDeviceSearchView.setTextOnScreen(getString(R.string.device_remoteplay_query_failed));
					}
				}
			}
		}
	}

	@Override
	public void onClickPlay(List<PT_Device> pt_Devices) {//根据多选的Item执行播放逻辑
		// A null or empty selection, or no logged-in user, does nothing.
		if (user != null && pt_Devices != null && pt_Devices.size() >= 1) {
			channelsForWaitPlay.clear();
			for (PT_Device pt_Device : pt_Devices) {
				if (pt_Device.getTypeId() == 5) {
					channelsForWaitPlay.add(pt_Device);
				}
			}

			// removeAll changes the caller's list, leaving only the non-channel items whose
			// channels must still be queried.
			pt_Devices.removeAll(channelsForWaitPlay);//挑选出通道信息，剩余的为区域等信息，这里需要查询区域的具体设备信息

			// With only channels picked, no backend query is needed for video play or favourites;
			// remote play still caps the list at four and fetches details.
			if (pt_Devices.size() < 1) {
				if(from.equals(FROM_VIDEOPLAY) || from.equals(FROM_FAVORATE)){
					setDeviceContent(channelsForWaitPlay, null);									
				}else if(from.equals(FROM_REMOTEPLAY)){
					if (channelsForWaitPlay == null	|| channelsForWaitPlay.size() < 1) {
						T.showShort(this,R.string.device_channel_delete_select);			
					} else {
						if (channelsForWaitPlay.size() > 4) {
							channelsForWaitPlay = channelsForWaitPlay.subList(0, 4);
						}
						getAllDeviceDetailsForPlay(channelsForWaitPlay);
					}
				}
				
			} else {
				// Resets only the received count; channelsForWaitPlay keeps the directly picked
				// channels, so the area replies are appended after them.
				queryAllChannelFdCount = 0;
				int started = 0;
				for (int i = 0; i < pt_Devices.size(); i++) {
					PT_Device pt_Device = pt_Devices.get(i);

					// A slot at the same index from an earlier batch is stopped and marked -1
					// before being reused.
					if (queryAllChannelFds.get(i) != null && queryAllChannelFds.get(i) != -1) {
						BusinessController.getInstance().stopTaskEx(queryAllChannelFds.get(i));
						queryAllChannelFds.put(i, -1);
					}

					// Only queries that start are stored and counted. Example: areas at indexes 0
					// and 1 where only index 1 starts leave a final count of 1.
					int fd = BusinessController.getInstance().ptGetObjsByAreaId(user.getUserId(), pt_Device.getObjId(), messageCallBack);
					if (fd != -1) {
						int startNet = BusinessController.getInstance().startTask(fd);
						if (startNet == 0) {
							queryAllChannelFds.put(i, fd);
							started++;
						}
					}
				}
				// The expected reply count is the number of queries that started.
				queryAllChannelFdCountFinal = started;
			}
		}
	}
	
	/**
	 * Starts one item-details query per channel, keyed by index. MessageNotify adds each reply to
	 * channelsDetailsWaitForPlay and delivers the list once the received count equals the number
	 * of queries started here.
	 */
	private void getAllDeviceDetailsForPlay(List<PT_Device> list){
		if (user != null && list != null && list.size() >= 1) {
			// Cleared so that the details from an earlier batch are not delivered again with this
			// one.
			channelsDetailsWaitForPlay.clear();
			queryAllDetailsFdCount = 0;
			int started = 0;
			for (int i = 0; i < list.size(); i++) {
				PT_Device pt_Device = list.get(i);			
				
				if (queryAllDetailsFds.get(i) != null && queryAllDetailsFds.get(i) != -1) {
					BusinessController.getInstance().stopTaskEx(queryAllDetailsFds.get(i));
					queryAllDetailsFds.put(i, -1);
				}
               // Falls back to id when a channel has no objId, because the details query looks the
               // item up by objId.
               if(pt_Device.getObjId() == null || "".equals(pt_Device.getObjId())){
            	   pt_Device.setObjId(pt_Device.getId());
               }
				int fd = BusinessController.getInstance().ptGetItemById(user.getUserId(),pt_Device.getObjId(), messageCallBack);
				if (fd != -1) {
					int startNet = BusinessController.getInstance().startTask(fd);
					if (startNet == 0) {
						queryAllDetailsFds.put(i, fd);
						started++;
					}
				}
			}
			// Set after the loop, so the count includes only the queries that actually started.
			queryAllDetailsFdCountFinal = started;
		}
	}


}
