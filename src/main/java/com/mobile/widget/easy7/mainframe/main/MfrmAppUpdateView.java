/*
 * Custom view for the update screen: it inflates its layout, shows the new version number and
 * update notes, and passes clicks on the ignore row and the confirm and cancel texts to the
 * delegate. It keeps no ignore state of its own; the controller holds the flag and calls
 * setIgnoreUpdateState to redraw the check image. The lookups in initViews depend on the layout
 * already inflated by setInflate.
 */
package com.mobile.widget.easy7.mainframe.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;
import com.mobile.widget.easy7.mainframe.version.AppVersionInfo;
import com.mobile.wiget.util.L;

/**
 * 程序更新视图
 * 更新程序信息显示
 * 
 */
public class MfrmAppUpdateView extends BaseView {

	/**
	 * Shows the confirmation label, the version in brackets and the update notes below it.
	 */
	private TextView newVersionContent;			//程序版本内容
	/**
	 * The whole row is clickable; taps on it toggle ignoring.
	 */
	private LinearLayout ignoreRl;				//忽略版本
	/**
	 * Check image whose drawable reflects the controller's ignore flag.
	 */
	private ImageView ignoreUpdateImg;
	private TextView yesRL,noRL;			//确定、取消
	/**
	 * 构造函数
	 * @param context 环境变量
	 * @param attrs 属性值
	 */
	public MfrmAppUpdateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as the root attaches the layout's children to this view, so both
		// this.findViewById and view.findViewById reach them.
		view = inflater.inflate(R.layout.app_update_view, this);
	}
	
	@Override
	public void initData(Object...data) {
		if (null == data) {
			L.e("data == null");
			return;
		}
		// The first argument must be an AppVersionInfo. The text becomes "<label>(<newVersion>)"
		// followed by a newline and the update content, e.g. "...(2.1)\n" plus the notes.
		AppVersionInfo appVersionInfo = (AppVersionInfo) data[0];
		//显示程序更新内容
		this.newVersionContent.setText(getResources().getText(R.string.mainframe_helpabout_sure_update_versions) + "(" + appVersionInfo.getNewVersion() + ")" + "\n" + appVersionInfo.getUpdateContent());
	}

	@Override
	protected void initViews() {
		newVersionContent = (TextView) this.findViewById(R.id.txt_app_update_params);
		ignoreRl = (LinearLayout) this.findViewById(R.id.rl_app_update_ignore);
		// Looked up through the inflated view rather than this; both search the same tree.
		yesRL = (TextView) view.findViewById(R.id.rl_app_update_yes);
		noRL = (TextView) view.findViewById(R.id.rl_app_update_no);
		ignoreUpdateImg = (ImageView) this.findViewById(R.id.app_update_ignore_img);
	}
	
	/*
	 * 设置是否忽略此版本
	 * @param ignoreState 忽略状态
	 */
	public void setIgnoreUpdateState(boolean ignoreState) {
		// The "_s" drawable is used when the version is to be ignored, and the plain one
		// otherwise.
		if (ignoreState) {
			ignoreUpdateImg.setImageResource(R.drawable.img_version_check_s);
		} else {
			ignoreUpdateImg.setImageResource(R.drawable.img_version_check);
		}
	}

	@Override
	protected void addListener() {
		ignoreRl.setOnClickListener(this);
		yesRL.setOnClickListener(this);
		noRL.setOnClickListener(this);
	}

	@Override
	protected void onClickListener(View view) {
		int id = view.getId();
		// A click is forwarded only when the delegate implements the update delegate interface;
		// otherwise it is dropped.
		if (id == R.id.rl_app_update_yes) {
			if(delegate instanceof MfrmAppUpdateViewDelegate){
				((MfrmAppUpdateViewDelegate)delegate).onClickConfirm();
			}
		} else if (id == R.id.rl_app_update_no) {
			if(delegate instanceof MfrmAppUpdateViewDelegate){
				((MfrmAppUpdateViewDelegate)delegate).onClickCancel();
			}
		} else if (id == R.id.rl_app_update_ignore) {
			if(delegate instanceof MfrmAppUpdateViewDelegate){
				((MfrmAppUpdateViewDelegate)delegate).onClickIngore();
			}
		}
	}
	
	/**
	 * 程序更新视图代理
	 * 
	 */
	public interface MfrmAppUpdateViewDelegate {
		/**
		 * 确定事件
		 */
		public void onClickConfirm();
		/**
		 * 取消事件
		 */
		public void onClickCancel();
		/**
		 * 去除版本事件
		 */
		public void onClickIngore();
	}
}
