/*
 * Activity that lists blacklist card records from the RFID web service and returns the one the
 * user picks. On create and on every search it posts a query with queryAll set. When the search
 * box is not empty, it also sends the trimmed owner name as caption. The response is parsed into
 * Blacklist items that replace the list in the view, and progress shows from onStart to onFinish.
 * Picking an item sets it as the activity result and closes the screen.
 */
package com.mobile.widget.pd.view.trajectory;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.support.common.base.BaseController;
import com.mobile.support.common.util.NetWorkServer;
import com.mobile.support.common.util.T;
import com.mobile.widget.pd.R;
import com.mobile.widget.pd.common.TD_Values;
import com.mobile.widget.pd.view.blacklist.Blacklist;
import com.mobile.wiget.util.L;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Request;
import com.yanzhenjie.nohttp.rest.Response;
import com.yanzhenjie.nohttp.rest.StringRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MfrmCardNumController extends BaseController implements OnResponseListener, MfrmCardNumView.MfrmCardNumViewDelegate {

	private MfrmCardNumView mfrmCardNumView;

	@Override
	protected void getBundleData() {

	}

	@Override
	protected void onCreateFunc(Bundle aBundle) {
		setContentView(R.layout.activity_cardnum_controller);
		initView();
		// initView has to run first, since getCardList reads the search text from the view.
		getCardList();
	}

	private void getCardList() {

		String cardOwnerName = mfrmCardNumView.getText();
		NetWorkServer netWorkServer = NetWorkServer.getInstance();
		Request<String> request = new StringRequest(
				TD_Values.WEB_SERVICE_URL + "/RfidServer/rest/rfidManager/queryBlackList");
		request.add("queryAll", true);
		if (cardOwnerName != null && !"".equals(cardOwnerName)) {
			request.add("caption", cardOwnerName);
		}
		// Request id 0; the callbacks ignore it because this is the only request this class sends.
		netWorkServer.add(0, request, this);
	}

	private void initView() {
		mfrmCardNumView = (MfrmCardNumView) findViewById(R.id.mfrmCardNumView);
		mfrmCardNumView.setDelegate(this);
	}

	@Override
	public void MainNotifyFun(int what, int arg1, String msg, int agr2, Object data) {

	}

	@Override
	public void MessageNotify(int nCmdID, String message, int Extend, int Service) {

	}

	/**
	 * 开始请求
	 */
	@Override
	public void onStart(int what) {
		mfrmCardNumView.circleProgressBarView.showProgressBar();
	}

	/**
	 * 请求成功时调用
	 */
	@Override
	public void onSucceed(int what, Response response) {

		// Only HTTP 200 is parsed; any other code shows the failure toast.
		if (response.responseCode() == 200) {
			String result = (String) response.get();
			checkCardNumListResult(result);
		} else {
			T.showShort(MfrmCardNumController.this, R.string.card_num_get_info_failed);
		}

	}

	private void checkCardNumListResult(String result) {
		// Expects an object with ret and content.currentList. A ret of 0 leads on to the list and
		// any other ret shows the failure toast. A reply without ret, or with bad JSON, changes
		// nothing on screen apart from the printed error.
		if (result != null && !"".equals(result)) {
			try {
				JSONObject resultObj = new JSONObject(result);

				if (resultObj.has("ret")) {
					int ret = resultObj.getInt("ret");
					if (ret == 0) {
						JSONObject jsonObject = resultObj.getJSONObject("content");
						if (jsonObject.has("currentList")) {
							JSONArray jsonArray = jsonObject.getJSONArray("currentList");
							getJsonContent(jsonArray);
						}
					} else {
						T.showShort(MfrmCardNumController.this, R.string.card_num_get_info_failed);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			L.e("result == null");
		}
	}

	private void getJsonContent(JSONArray jsonArray) {

		if (jsonArray != null && !"".equals(jsonArray)) {
			List<Blacklist> list = new ArrayList<>();

			try {
				// Each element becomes a Blacklist with its id, description and ownerName. A
				// missing key throws, and then the whole list is dropped and the view keeps its
				// previous rows.
				for (int i = 0; i < jsonArray.length(); i++) {
					// 获取每一个JsonObject对象
					JSONObject myjObject = jsonArray.getJSONObject(i);
					Blacklist cardNumInfo = null;
					for (int j = 0; j < myjObject.length(); j++) {
						cardNumInfo = new Blacklist();
						String id = myjObject.getString("id");
						String description = myjObject.getString("description");
						String ownerName = myjObject.getString("ownerName");
						cardNumInfo.setId(id);
						cardNumInfo.setDescription(description);
						cardNumInfo.setOwnerName(ownerName);
					}
					list.add(cardNumInfo);
				}
				// The new list replaces the shown one, even when it is empty.
				mfrmCardNumView.setCardNumData(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onFailed(int what, Response response) {
		T.showShort(MfrmCardNumController.this, R.string.network_error);
	}

	@Override
	public void onFinish(int what) {
		mfrmCardNumView.circleProgressBarView.hideProgressBar();
	}

	@Override
	public void onClickBack() {
		finish();
	}

	@Override
	public void onClickCardNumItem(Blacklist cardNumInfo) {
		// The caller finds the chosen record in the extra named bundle, under the key cardNumInfo,
		// with result code 0.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("cardNumInfo", cardNumInfo);
		intent.putExtra("bundle", bundle);
		setResult(0, intent);
		finish();
	}

	@Override
	public void onClickSearch() {
		// Hides the keyboard before querying again with the current search text.
		mfrmCardNumView.closeSoftKeyBoard();
		getCardList();
	}

}
