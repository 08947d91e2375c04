/*
 * Abstract LinearLayout base whose constructor runs setInflate, initViews and addListener in that
 * order, and which sends every click to onClickListener. A subclass must inflate its layout in
 * setInflate before initViews looks up child views.
 */
package com.mobile.support.common.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * view基类
 */
public abstract class BaseView extends LinearLayout implements View.OnClickListener{

	protected Context context;
	
	protected View view;
	
	/**
	 * Untyped, so each subclass casts it to its own listener type before use.
	 */
	protected Object delegate;
	
	public BaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// These hooks run inside the superclass constructor, before subclass field initializers,
		// so a subclass field with an initializer is reset after the hooks assign it.
		setInflate();
		initViews();
		addListener();
	}

	@Override
	public void onClick(View v) {
		onClickListener(v);
	}
		
	public abstract void initData(Object... objs);
	
	protected abstract void setInflate(); 
	
	protected abstract void initViews();
		
	protected abstract void addListener(); 
	
	protected abstract void onClickListener(View v);
	
	public void setDelegate(Object delegate){
		this.delegate = delegate;
	}
	
	
}
