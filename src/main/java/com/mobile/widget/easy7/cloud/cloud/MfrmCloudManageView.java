/*
 * Shows a device's cloud account screen and forwards taps to its delegate. The account row and its
 * icon both choose an account, and the channel row and its icon both open channel settings.
 * Separate finish and back controls mean save and leave. initDeviceCloudState writes the bound
 * account as the username followed by the provider name in parentheses. getCloudManageTypeName
 * turns the numeric cloud type into that localized name.
 */
package com.mobile.widget.easy7.cloud.cloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mobile.common.vo.CloudAccount;
import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

public class MfrmCloudManageView extends BaseView{
	

	private ImageButton cloudManageAccountsImgBtn;
	private ImageButton cloudManageChannelImgBtn;
	private RelativeLayout cloudManageAccountsRL;
	private RelativeLayout cloudManageChannelRL;
	private ImageButton cloudManageFinishImgBtn;
	private ImageView cloudManageBackImgView;
	private TextView cloudManageAccountTxt;
	
	public MfrmCloudManageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface MfrmCloudManageViewDelegate {
		public void onClickSave();
		public void onClickBack();
		public void onClickCloud();
		public void onClickCloundChannel();
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.activity_cloud, this);
	}

	@Override
	public void initData(Object... datas) {
		
	}

	@Override
	protected void initViews() {
		// The account and the channel each have an icon button and a surrounding row, and
		// onClickListener wires both to the same action.
		cloudManageAccountsImgBtn = (ImageButton)findViewById(R.id.img_cloudmanege_accounts);
		cloudManageAccountsRL = (RelativeLayout)findViewById(R.id.relativelayout_cloud_accounts);
		cloudManageChannelImgBtn = (ImageButton)findViewById(R.id.img_cloudmanege_channel);
		cloudManageChannelRL = (RelativeLayout)findViewById(R.id.relativelayout_cloud_channel);
		cloudManageFinishImgBtn = (ImageButton) findViewById(R.id.img_cloud_bottom_finish);
		cloudManageBackImgView = (ImageView) findViewById(R.id.img_cloud_back_titlemenu);
		cloudManageAccountTxt = (TextView) findViewById(R.id.txt_cloud_account);
	}

	@Override
	protected void addListener() {
		cloudManageAccountsImgBtn.setOnClickListener(this);
		cloudManageAccountsRL.setOnClickListener(this);
		cloudManageChannelImgBtn.setOnClickListener(this);
		cloudManageChannelRL.setOnClickListener(this);
		cloudManageFinishImgBtn.setOnClickListener(this);
		cloudManageBackImgView.setOnClickListener(this);
	}
	
	@Override
	protected void onClickListener(View v) {
		int id = v.getId();
		// Because the row and its icon share one action, a tap anywhere on the account row behaves
		// the same as a tap on its icon.
		if (id == R.id.img_cloudmanege_accounts || id == R.id.relativelayout_cloud_accounts) {
			if (delegate instanceof MfrmCloudManageViewDelegate) {
				((MfrmCloudManageViewDelegate) delegate).onClickCloud();
			}
		} else if (id == R.id.img_cloudmanege_channel || id == R.id.relativelayout_cloud_channel) {
			if (delegate instanceof MfrmCloudManageViewDelegate) {
				((MfrmCloudManageViewDelegate) delegate).onClickCloundChannel();
			}
		} else if (id == R.id.img_cloud_bottom_finish) {
			if (delegate instanceof MfrmCloudManageViewDelegate) {
				((MfrmCloudManageViewDelegate) delegate).onClickSave();
			}
		} else if (id == R.id.img_cloud_back_titlemenu) {
			if (delegate instanceof MfrmCloudManageViewDelegate) {
				((MfrmCloudManageViewDelegate) delegate).onClickBack();
			}
		}
	}
	
	public void initDeviceCloudState(CloudAccount cloudInfo){
		// With a cloud type of 0 the label is left as it is and only an error is logged.
		if(cloudInfo != null && cloudInfo.getCloudType() != 0){
			// For example, username u with type 2 shows u followed by the cloud_dropbox string in
			// parentheses; an unmapped type such as 5 gives an empty name, so the label reads u().
			cloudManageAccountTxt.setText(cloudInfo.getUsername()+"("+getCloudManageTypeName(cloudInfo.getCloudType())+")");
		}else{
			L.e("cloudInfo == null || cloudInfo.getCloudType() == 0");
		}
	}
	
	/**
	 * Maps cloud types 1, 2 and 3 to the cloud_baidu, cloud_dropbox and cloud_onedriver strings;
	 * any other value yields the empty string.
	 */
	private String getCloudManageTypeName(int type){
		String name = "";
		switch (type) {
		case 1:
			name = getResources().getString(R.string.cloud_baidu);
			break;

		case 2:
			name = getResources().getString(R.string.cloud_dropbox);
			break;

		case 3:
			name = getResources().getString(R.string.cloud_onedriver);
			break;

		default:
			break;
		}
		return name;
	}
}
