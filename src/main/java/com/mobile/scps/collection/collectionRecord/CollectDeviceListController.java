/*
 * Lets the user move down a department or person tree fetched over HTTP, and returns the chosen
 * node's caption and id to the calling screen. onCreateFunc uses the type set by getBundleData,
 * then restores a cached path from BusinessControllerEx or requests the root node. A root response
 * leads to a request for that node's children. Child responses fill the view and are kept in map
 * under their parent's objId, so onBackTo can redraw a level without a new request. onDestroy
 * cancels pending requests and stores the view's devices back in the cache for the next visit.
 */
package com.mobile.scps.collection.collectionRecord;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.mobile.scps.R;
import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.bussiness.BusinessControllerEx;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.po.PT_Device;
import com.mobile.support.common.util.WaterMakerUtil;
import com.mobile.support.common.util.WaterMarkForModuleUtil;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.pt.device.PT_DeviceFormatUtils;
import com.mobile.widget.easy7.pt.utils.PT_LoginUtils;
import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.NoHttp;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.RequestQueue;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectDeviceListController extends BaseController
		implements CollectDeviceListView.CollectDeviceListViewDelegate, OnResponseListener<String> {
	private CollectDeviceListView mfrmDeviceListView;
	private int type;
	private String id;
	private PTUser user;
	/**
	 * -1 means no task is running; stopAllTask stops any other handle and sets it back to -1.
	 */
	private int queryFd = -1;
	private Map<String, Integer> queryAllChannelFds;
	/**
	 * Every request carries this same cancel sign, so onDestroy cancels all pending requests with
	 * a single call.
	 */
	private Object cancelObject = new Object();
	private RequestQueue queue;
	/**
	 * Keyed by the parent node's objId, each entry holds that node's child list from a NEXT
	 * response.
	 */
	private Map<String, List<PT_Device>> map;

	/**
	 * Values of the "type" extra, which choose department or person mode.
	 */
	private static final int COLLECTION_DEPARTMENT = 0;
	private static final int COLLECTION_PERSON = 1;

	/**
	 * The "what" codes given to the queue; the response callbacks use them to tell root queries
	 * from child queries and department from person.
	 */
	private static final int GET_COLLECTION_DEPARTMENT_ROOT_INFO = 10;
	private static final int GET_COLLECTION_PERSON_ROOT_INFO = 11;
	private static final int GET_COLLECTION_DEPARTMENT_NEXT_INFO = 12;
	private static final int GET_COLLECTION_PERSON_NEXT_INFO = 13;

	@Override
	protected void onStart() {
		super.onStart();
		boolean isShow = WaterMarkForModuleUtil.getWaterMaker(CollectDeviceListController.this);
		if (isShow) {
			WaterMakerUtil util = new WaterMakerUtil(CollectDeviceListController.this);
			util.addWaterMarkView(CollectDeviceListController.this, 25);
		}
	}

	@Override
	protected void getBundleData() {
		Bundle bundle = getIntent().getExtras();
		if (bundle == null) {
			L.e("bundle == null");
		} else {
			type = bundle.getInt("type");
			if (type == COLLECTION_DEPARTMENT) {
				id = bundle.getString("departmentId");
			} else if (type == COLLECTION_PERSON) {
				id = bundle.getString("personId");
			}
		}
	}

	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_collect_devicelist_controller);
		mfrmDeviceListView = (CollectDeviceListView) this.findViewById(R.id.pt_device_listview);
		mfrmDeviceListView.setDelegate(this);
		user = PT_LoginUtils.getUserInfo(CollectDeviceListController.this);
		// Up to three requests run at the same time.
		queue = NoHttp.newRequestQueue(3);
		queryAllChannelFds = new HashMap<>();
		map = new HashMap<>();
		if (type == COLLECTION_DEPARTMENT) {
			mfrmDeviceListView
					.setTitle(getResources().getString(R.string.scps_advanced_search_collection_department));
			// 查询根节点下的设备列表
			initDepartmentList();
		} else if (type == COLLECTION_PERSON) {
			mfrmDeviceListView.setTitle(getResources().getString(R.string.scps_advanced_search_collection_person));
			initUserList();
		}
	}

	/**
	 * Restores a cached path. For example, with a cached [A, B, C], A and B are added to the view
	 * and C is opened as if clicked. If C has typeId 13 it is returned at once; otherwise its
	 * children are requested. With no cache, the root is queried.
	 */
	private void initUserList() {
		List<PT_Device> datas = BusinessControllerEx.getInstance().getPersonList();
		if (datas != null && datas.size() > 0) {
			int size = datas.size();
			for (int i = 0; i < size - 1; i++) {
				mfrmDeviceListView.addItem(datas.get(i));
			}
			onListItemClick(datas.get(datas.size() - 1));
		} else {
			initRootNodeUserData("", GET_COLLECTION_PERSON_ROOT_INFO);
		}
	}

	/**
	 * parentId is the id with "/" in front, so the root query made with "" sends "/"; the reply
	 * reaches onSucceed under the given what code.
	 */
	private void initRootNodeUserData(String obgId, int type) {
		if (user == null) {
			L.e("ptUser == null");
		} else {
			String url = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/obj/queryUserTree";
			Request<String> mRequest = new StringRequest(url);
			mRequest.add("userId", user.getUserId());
			mRequest.add("parentId", "/" + obgId);
			mRequest.setCancelSign(cancelObject);
			queue.add(type, mRequest, this);
		}
	}

	private void initDepartmentList() {
		List<PT_Device> datas = BusinessControllerEx.getInstance().getDeviceList();
		if (datas != null && datas.size() > 0) {
			int size = datas.size();
			for (int i = 0; i < size - 1; i++) {
				mfrmDeviceListView.addItem(datas.get(i));
			}
			onListItemClick(datas.get(datas.size() - 1));
		} else {
			initRootNodeDepartmentData("", GET_COLLECTION_DEPARTMENT_ROOT_INFO);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Running tasks and queued requests are stopped before the queue stops, so no callback
		// reaches the finished screen.
		stopAllTask();
		queue.cancelBySign(cancelObject);
		queue.stop();
		// Stores the view's devices so initDepartmentList or initUserList can restore them next
		// time.
		if (type == COLLECTION_DEPARTMENT) {
			List<PT_Device> devices = mfrmDeviceListView.getAllDevices();
			saveDevices(devices);
		} else if (type == COLLECTION_PERSON) {
			List<PT_Device> devices = mfrmDeviceListView.getAllDevices();
			savePersons(devices);
		}
	}

	/**
	 * Same pattern as initRootNodeUserData, but against getAreaObj, with a fixed root id and type
	 * sent on every call.
	 */
	private void initRootNodeDepartmentData(String objId, int type) {
		if (user == null) {
			L.e("ptUser == null");
		} else {
			String url = "http://" + user.getPtIp() + ":" + user.getPtPort() + "/Easy7/rest/obj/getAreaObj";
			Request<String> mRequest = new StringRequest(url);
			mRequest.add("currentUserId", user.getUserId());
			mRequest.add("rootId", "25387a42-d3d1-478e-9df2-fe40cfa8aca5");
			mRequest.add("type", "100");
			mRequest.add("parentId", "/" + objId);
			mRequest.setCancelSign(cancelObject);
			queue.add(type, mRequest, this);
		}
	}

	private void saveDevices(List<PT_Device> devices) {
		// A null or empty list is not stored, so the previously cached path stays in place.
		if (devices == null || !(devices.size() >= 1)) {
			L.e("devices == null");
			return;
		}
		BusinessControllerEx.getInstance().setDeviceList(devices);
	}

	private void savePersons(List<PT_Device> devices) {
		if (devices == null || !(devices.size() >= 1)) {
			L.e("persons == null");
			return;
		}
		BusinessControllerEx.getInstance().setPersonList(devices);
	}

	@Override
	public void MainNotifyFun(int cmd, int fd, String method, int result, Object sid) {

	}

	@Override
	public void MessageNotify(int method, String szBuffer, int nSize, int fd) {

	}

	/**
	 * Puts the node under keys that match the mode, sets RESULT_OK and closes the screen; the
	 * caller reads the result.
	 */
	private void jumpToView(PT_Device object) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();

		if (type == COLLECTION_DEPARTMENT) {
			bundle.putString("department", object.getCaption());
			bundle.putString("departmentId", object.getId());
		} else if (type == COLLECTION_PERSON) {
			bundle.putString("person", object.getCaption());
			bundle.putString("personId", object.getId());
		}
		intent.putExtras(bundle);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first stops tasks, then lets the view go up one level; the screen finishes only
		// when the view reports that it did not handle the back press.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			stopAllTask();
			boolean b = mfrmDeviceListView.onClickBack();
			if (b) {
				return true;
			}
			onClickBack();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Returns whether any task was stopped; the callers here do not use the result.
	 */
	private boolean stopAllTask() {
		boolean b = false;
		if (queryFd != -1) {
			BusinessController.getInstance().stopTaskEx(queryFd);
			queryFd = -1;
			b = true;
		}
		for (String key : queryAllChannelFds.keySet()) {
			int value = queryAllChannelFds.get(key);
			if (value != -1) {
				BusinessController.getInstance().stopTaskEx(value);
				value = -1;
				queryAllChannelFds.put(key, value);
				b = true;
			}
		}
		return b;
	}

	@Override
	public void onClickBack() {
		finish();
	}

	/**
	 * A node with typeId 13 is returned as the choice; any other node is expanded by requesting
	 * its children in the current mode; a null user or node does nothing.
	 */
	@Override
	public void onListItemClick(PT_Device object) {
		if (user == null) {
			return;
		}
		if (object == null) {
			return;
		}
		if (object.getTypeId() == 13) {
			jumpToView(object);
		} else if (type == COLLECTION_DEPARTMENT) {
			initRootNodeDepartmentData(object.getObjId(), GET_COLLECTION_DEPARTMENT_NEXT_INFO);
		} else if (type == COLLECTION_PERSON) {
			initRootNodeUserData(object.getObjId(), GET_COLLECTION_PERSON_NEXT_INFO);
		}
	}

	@Override
	public void onBackTo(PT_Device object) {
		// A cached level is redrawn directly; otherwise the view steps back and the node is opened
		// again, which sends a new request.
		List<PT_Device> datas = map.get(object.getObjId());
		if (datas == null) {
			mfrmDeviceListView.onClickItemBack();
			onListItemClick(object);
		} else {
			mfrmDeviceListView.updateList(datas);
		}
	}

	@Override
	public void onItemLongClick(PT_Device pt_Device) {
		if (type == COLLECTION_DEPARTMENT) {
			jumpToView(pt_Device);
		}
	}

	@Override
	public void onStart(int what) {
		// Shown at the start of every request; onFinish hides it.
		mfrmDeviceListView.circleProgressBarView.showProgressBar();
	}

	@Override
	public void onSucceed(int what, Response<String> response) {
		// An unsuccessful response ends handling; only the department root query shows a toast.
		if (!response.isSucceed()) {
			if (what == GET_COLLECTION_DEPARTMENT_ROOT_INFO) {
				T.showShort(CollectDeviceListController.this, R.string.yl_alarm_get_info_failed);
			}
			return;
		}
		try {
			switch (what) {
			case GET_COLLECTION_DEPARTMENT_ROOT_INFO:
			case GET_COLLECTION_PERSON_ROOT_INFO:
				JSONArray jsonArray = new JSONArray(response.get().toString());
				// Only a root reply with exactly one node goes on, and it requests that node's
				// children; any other count sends no further request.
				if (jsonArray != null && jsonArray.length() == 1) {
					List<PT_Device> datas = PT_DeviceFormatUtils.formatListFromJsonArray(jsonArray);
					if (datas.size() == 1) {
						if (what == GET_COLLECTION_DEPARTMENT_ROOT_INFO) {
							initRootNodeDepartmentData(datas.get(0).getObjId(), GET_COLLECTION_DEPARTMENT_NEXT_INFO);
						} else if (what == GET_COLLECTION_PERSON_ROOT_INFO) {
							initRootNodeUserData(datas.get(0).getObjId(), GET_COLLECTION_PERSON_NEXT_INFO);
						}
					}
				}
				// 是否触发根节点下的子节点
				break;
			case GET_COLLECTION_DEPARTMENT_NEXT_INFO:
			case GET_COLLECTION_PERSON_NEXT_INFO:
				// 根节点下的子节点数据列表
				JSONObject jsonObject = new JSONObject(response.get().toString());
				// 处理json格式的数据
				JSONArray items = jsonObject.getJSONArray("items");

				List<PT_Device> datas = PT_DeviceFormatUtils.formatListFromJsonArray(items);
				PT_Device entity = PT_DeviceFormatUtils.formatRootEntityFromJson(jsonObject);
				// Cached so onBackTo can return to this level without asking the server again.
				map.put(entity.getObjId(), datas);
				// Person mode always shows the level, with a message when it is empty; department
				// mode treats an empty level as the end and returns the parent node itself. The id
				// from the extras goes only to the first level shown and is then cleared.
				if (type == COLLECTION_PERSON) {
					mfrmDeviceListView.initListData(entity, datas, id);
					id = "";
					if (datas == null || datas.size() == 0) {
						mfrmDeviceListView.setTextOnScreen(getString(R.string.pt_device_search_null));
					} else {
						mfrmDeviceListView.hideTextOnScreen();
					}
				} else {
					if (datas == null || datas.size() == 0) {
						jumpToView(entity);
						return;
					} else {
						mfrmDeviceListView.initListData(entity, datas, id);
						id = "";
						mfrmDeviceListView.hideTextOnScreen();

					}
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			if (what == GET_COLLECTION_DEPARTMENT_ROOT_INFO || what == GET_COLLECTION_DEPARTMENT_NEXT_INFO) {
				T.showShort(CollectDeviceListController.this, R.string.scps_get_department_failed);
			} else if (what == GET_COLLECTION_PERSON_ROOT_INFO || what == GET_COLLECTION_PERSON_NEXT_INFO) {
				T.showShort(CollectDeviceListController.this, R.string.scps_get_person_failed);
			}
		}
	}

	@Override
	public void onFailed(int what, Response<String> response) {
		// Failed requests show the same failure toast that the parse-error path uses.
		if (what == GET_COLLECTION_DEPARTMENT_ROOT_INFO || what == GET_COLLECTION_DEPARTMENT_NEXT_INFO) {
			T.showShort(CollectDeviceListController.this, R.string.scps_get_department_failed);
		} else if (what == GET_COLLECTION_PERSON_ROOT_INFO || what == GET_COLLECTION_PERSON_NEXT_INFO) {
			T.showShort(CollectDeviceListController.this, R.string.scps_get_person_failed);
		}
	}

	@Override
	public void onFinish(int what) {
		// Runs after both success and failure, so the progress bar never stays on.
		mfrmDeviceListView.circleProgressBarView.hideProgressBar();
	}

}
