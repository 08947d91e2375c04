/*
 * Region selection screen that the user cannot leave through submit until a region is filled in.
 * Tapping the region opens DlgAreaSelectInfo for a result, and AlREADYCLICK blocks a second launch
 * until a result arrives. Result code 0 carries country and continent codes, which are shown as
 * "country,continent". Submit closes the screen only when that text is non-empty.
 */
package com.mobile.widget.easy7.mainframe.main;

import android.content.Intent;
import android.os.Bundle;

import com.mobile.support.common.base.BaseController;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.common.util.SaveMessage;
import com.mobile.support.common.util.T;
import com.mobile.wiget.util.L;

/**
 * 地区选择控制器
 * 
 */
public class MfrmAreaSelectController extends BaseController implements MfrmAreaSelectView.MfrmAreaSelectDelegate{
	
	private MfrmAreaSelectView areaSelectView;										//地区视图
	/**
	 * Created in onCreateFunc; MSG is saved through it each time the picker is launched.
	 */
	private SaveMessage saveMessage;
	/**
	 * Request code passed to startActivityForResult; onActivityResult does not check it.
	 */
	private int resultNum = 0;
	private final String MSG="HAD";
	/**
	 * 0 means the picker may open; 1 means it has been launched and its result is pending.
	 */
	private int AlREADYCLICK=0;
	@Override
	protected void onCreateFunc(Bundle savedInstanceState) {
		setContentView(R.layout.activity_area_select_controller);
		areaSelectView = (MfrmAreaSelectView) findViewById(R.id.mainframe_main_areaSelectViewWfrm);
		areaSelectView.setDelegate(this);
		saveMessage = new SaveMessage(this);
		
		
	}
	@Override
	protected void getBundleData() {
	}
	@Override
	public void MessageNotify(int fd, String buf, int len, int user) {
	}

	@Override
	public void MainNotifyFun(int fd, int cmd, String buf, int size, Object udata) {
	}

	@Override
	public void onClickAreaSelect() {
		if(AlREADYCLICK==0) {
			Intent intent = new Intent();
			intent.setClass(this, DlgAreaSelectInfo.class);
			startActivityForResult(intent, resultNum);
			saveMessage.saveMsg(MSG);
			AlREADYCLICK=1;
		}
		
		
	}

	@Override
	public void onClickConmit() {
		// An empty region shows a message and keeps the screen open.
		if(areaSelectView.getTextViewInfo()==null||"".equals(areaSelectView.getTextViewInfo())){
			T.showShort(this, getResources().getString(R.string.mainframe_areaselect_not_chose));
		}else{
			this.finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		// A result without data still clears the flag so the picker can be opened again.
		if (null == intent) {
			L.i("data == null");
			AlREADYCLICK=0;
			return;
		}
		switch (resultCode) {
		case 0:	//成功获取地区信息
		    String continents = intent.getStringExtra("continents"); //获取洲码
		    String country = intent.getStringExtra("country");  //获取国码
		    // For example, country "X" and continent "Y" give "X,Y".
		    String continentsCountry = country+","+continents;
		    areaSelectView.setTextViewInfo(continentsCountry);
		    AlREADYCLICK=0;
		    break;
		case 1:		//没有获取到地区信息
			AlREADYCLICK=0;
			break;
		// Other result codes leave the flag unchanged.
		default:
			
			break;
		}
	}
}
