/*
 * Login form view: it reads the user name and password, checks them together with the server
 * address and port stored from the advanced configuration screen, and passes a newly built PTUser
 * to its delegate's onClickLogin. A tap on the advanced-configuration row calls
 * onClickConfiguration instead. initViews looks controls up in the tree inflated by setInflate, so
 * it relies on that having run first.
 */
package com.mobile.scps.login;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mobile.scps.R;
import com.mobile.support.common.base.BaseView;
import com.mobile.support.common.common.CircleProgressBarView;
import com.mobile.support.common.po.PTUser;
import com.mobile.support.common.util.T;
import com.mobile.widget.easy7.pt.utils.PT_LoginUtils;
import com.mobile.wiget.util.L;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 运营平台登录界面
 *
 */
public class PT_MfrmLoginView extends BaseView
{
	/** 运营平台登录界面回调代理方法*/
	public interface PT_MfrmLoginViewDelegate
	{
		/**
		* 方法说明：点击登录按钮</br>
		 */
		public void onClickLogin(PTUser ptUser);
		/**
		 * 方法说明：点击高级配置</br>
		 */
		public void onClickConfiguration();
	}
	/**
	 * Set by initData for prefilling and replaced by a newly built user on each valid login tap.
	 */
	private PTUser ptUser;
	private EditText editUserName;
	private EditText editPwd;
	private RelativeLayout configurationRl;
	private Button btnLogin;
	private ImageView loginBgImg;
	/**
	 * Public so the controller can show and hide it around its tasks.
	 */
	public CircleProgressBarView circleProgressBarView;
	private String userName;
	private String password;
	private String lastLoginTime;
	
	public PT_MfrmLoginView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	@Override
	protected void setInflate()
	{
		view = LayoutInflater.from(context).inflate(R.layout.pt_login, this);
	}

	/**
	 * Expects a PTUser as the first argument and returns early on null; only the user name is
	 * copied into the form.
	 */
	@Override
	public void initData(Object... os) 
	{	if(os[0] == null)
		{
			L.e("data[0]==null");
			return;
		}
		ptUser = (PTUser) os[0];
		editUserName.setText(ptUser.getUserName());
	}

	@Override
	protected void initViews() 
	{
		editUserName = (EditText) view.findViewById(R.id.edit_user_name);
		editPwd = (EditText) view.findViewById(R.id.edit_password);
		// Inflating with this as root returns this, so view.findViewById and findViewById search
		// the same tree.
		btnLogin = (Button) findViewById(R.id.btn_login);
		configurationRl = (RelativeLayout) findViewById(R.id.rl_advanced_configuration);
		circleProgressBarView = (CircleProgressBarView) findViewById(R.id.circleProgressBarView);
		loginBgImg = (ImageView) findViewById(R.id.img_login_bg);
	}

	@Override
	protected void addListener() 
	{
		btnLogin.setOnClickListener(this);
		configurationRl.setOnClickListener(this);
	}
	
	/**
	 * 方法说明：获取输入信息
	 */
	private void getUserInfo()
	{
		// Both inputs are trimmed, so a password made only of spaces counts as empty.
		userName = editUserName.getText().toString().trim();
		password = editPwd.getText().toString().trim();
		// The server address and port come from the stored user, not from the form.
		PTUser user = PT_LoginUtils.getUserInfo(getContext());
		//保存当前时间
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		lastLoginTime = sdf.format(new Date());
		/**
		 * 如果用户名为空
		 */
		if (TextUtils.isEmpty(userName)) 
		{
			// The checks run in order (name, password, address, port), and only the first failure
			// is toasted.
			T.showShort(context, context.getResources().getString(R.string.pt_uesr_login_username_empty));
		} 
		/**
		 * 如果密码为空
		 */
		else if (TextUtils.isEmpty(password)) 
		{
			T.showShort(context, context.getResources().getString(R.string.pt_uesr_login_password_empty));
		} 
		/**
		 * 如果IP为空
		 */
		else if(user == null || TextUtils.isEmpty(user.getPtIp()))
		{
			
			T.showShort(context, context.getResources().getString(R.string.please_goto_the_advanced_configuration_page_to_configure_ip));
			
		}
		/**
		 * 如果端口号为空
		 */
		else if(user == null || TextUtils.isEmpty(String.valueOf(user.getPtPort())))
		{
			T.showShort(context, context.getResources().getString(R.string.please_goto_the_advanced_configuration_page_to_configure_port));
		}
		else
		{
			// The new PTUser carries only name, password, address, port and time, not the other
			// stored fields.
			ptUser = new PTUser();
			ptUser.setUserName(userName);
			ptUser.setPassword(password);
			ptUser.setPtIp(user.getPtIp());
			ptUser.setPtPort(user.getPtPort());
			ptUser.setLastLoginTime(lastLoginTime);
			// If the delegate does not implement the interface, the tap does nothing.
			if(delegate instanceof PT_MfrmLoginViewDelegate)
			{
				((PT_MfrmLoginViewDelegate) delegate).onClickLogin(ptUser);
			}
		}
	}
	
	@Override
	protected void onClickListener(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.btn_login:
			getUserInfo();
			break;
		case R.id.rl_advanced_configuration:
			if(delegate instanceof PT_MfrmLoginViewDelegate)
			{
				((PT_MfrmLoginViewDelegate) delegate).onClickConfiguration();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @return the loginBgImg
	 */
	public ImageView getLoginBgImg() 
	{
		return loginBgImg;
	}
}
