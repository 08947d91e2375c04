/*
 * View for region selection holding a region text field, a picker image button and a submit
 * button. Taps on the text or on the image button ask the delegate to open the picker; the submit
 * button asks it to confirm. The controller writes the chosen region with setTextViewInfo and
 * reads it back with getTextViewInfo to decide whether the screen may close.
 */
package com.mobile.widget.easy7.mainframe.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.mobile.support.common.base.BaseView;
import com.mobile.widget.easy7.R;

/**
 * 地区视图
 * 显示地区信息
 * 
 */
public class MfrmAreaSelectView extends BaseView {
	
	private Button btnAreaSelectConmit;		//提交控件
	/**
	 * onClickListener dispatches through super.delegate, not through this field.
	 */
	MfrmAreaSelectDelegate  delegate;
	private ImageButton imgbtnAreaSelect;
	
	
	private TextView textView;				//输入地区
	 
	/**
	 * 构造函数
	 * @param context 环境变量
	 * @param attrs 属性值
	 */
	public MfrmAreaSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void setInflate() {
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated into this view so that the lookups in initViews find the children.
		view = inflater.inflate(R.layout.activity_area_select, this);
	}

	/**
	 * No initial data; the region text is set only through setTextViewInfo.
	 */
	@Override
	public void initData(Object...data) {
	}
	
	@Override
	protected void initViews() {
		textView = (TextView) findViewById(R.id.text_area_select);
		btnAreaSelectConmit = (Button) findViewById(R.id.btn_area_select_conmit);
		imgbtnAreaSelect = (ImageButton) findViewById(R.id.imgbtn_mainframe_area_select);
	}

	@Override
	protected void addListener() {
		textView.setOnClickListener(this);
		btnAreaSelectConmit.setOnClickListener(this);
		imgbtnAreaSelect.setOnClickListener(this);
	}

	/**
	 * 设置地区信息
	 * @param area 地区
	 */
	public void setTextViewInfo(String area){
		textView.setText(area);
	}
	
	/**
	 * 获取地区信息
	 */
	public String getTextViewInfo(){
		// An empty field returns "", which onClickConmit treats as no region chosen.
		return textView.getText().toString();
	}

	@Override
	protected void onClickListener(View v) {
		int id = v.getId();
		// The text field and the image button both open the picker.
		if (id == R.id.imgbtn_mainframe_area_select || id == R.id.text_area_select) {
			if(super.delegate instanceof MfrmAreaSelectDelegate){
				((MfrmAreaSelectDelegate)super.delegate).onClickAreaSelect();
			}
		} else if (id == R.id.btn_area_select_conmit) {
			if(super.delegate instanceof MfrmAreaSelectDelegate){
				((MfrmAreaSelectDelegate)super.delegate).onClickConmit();
			}
		}
		
	}
	
	
	/**
	 * 地区代理接口定义
	 * 
	 */
	public interface MfrmAreaSelectDelegate {
		/**
		 * 点击地区选择
		 */
		public void onClickAreaSelect();
		/**
		 * 地区提交
		 */
		public void onClickConmit();
	}
}
