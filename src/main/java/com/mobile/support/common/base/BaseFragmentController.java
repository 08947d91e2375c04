/*
 * Abstract Fragment base that mirrors BaseController. onCreateView creates the message callback,
 * calls getBundleData and then onCreateViewFunc, keeps the returned view and takes the context
 * from it. toLand, toPort, onSliding, the guide methods and changeOrientationSet are empty hooks
 * for subclasses to override. A hosting activity such as VideoPlayActivity calls toLand/toPort on
 * rotation. MainNotifyFun ignores notifications unless a subclass overrides it.
 */
package com.mobile.support.common.base;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mobile.wiget.business.BusinessController;
import com.mobile.wiget.business.MessageCallBackController;
import com.mobile.wiget.util.L;

/**
 *	Fragment基类
 */
public abstract class BaseFragmentController extends Fragment implements MessageCallBackController.MessageCallBackControllerListener, BusinessController.MainNotifyListener{

	protected MessageCallBackController messageCallBack;
    
    private FrameLayout frameLayout;
    
    private View currentView;
    
    /**
     * Null until onCreateView has run; it comes from the created view rather than from onAttach.
     */
    protected Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
    	L.i("onCreateView");
        messageCallBack = new MessageCallBackController(this);
        getBundleData ();
        currentView = onCreateViewFunc(inflater, container, savedInstanceState);
        // onCreateViewFunc must return a non-null view, or this line throws.
        context = currentView.getContext();
        return currentView;
    }

    /**
     * Throws if called before onCreateView, while the getter below returns null in that case.
     */
    public void setCurrentViewPararms(FrameLayout.LayoutParams layoutParams){
    	currentView.setLayoutParams(layoutParams);
    }
    
    public FrameLayout.LayoutParams getCurrentViewParams(){
    	if(currentView == null){
    		return null;
    	}
    	// The cast assumes the view sits in a FrameLayout parent; any other parameter type throws
    	// ClassCastException.
    	return (FrameLayout.LayoutParams) currentView.getLayoutParams();
    }
	
    /**
     * 获取其他页面传递过来的数据
     */
	protected abstract void getBundleData ();

    /***
     * 设置父类的基本设置，还有子类的事件处理
     * 
     * @param arg0
     */
	protected abstract View onCreateViewFunc(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState);
	
	/**
	 * Default no-op; subclasses override it to re-lay out for landscape.
	 */
	public void toLand(){};
	
	public void toPort(){};
	
	public void onSliding(){};
	
	/**
      *@Description  添加引导
      *@param resourceId 需要引导的view的id
      *@param guideResid 引导蒙板的背景
      *@param guideResourcePositionX 引导蒙板位置X
      *@param guideResourcePositionY 引导蒙板位置Y
      *@param isLockFullScreen 是否是横屏状态
     */
	public void addGuide(int resourceId, int guideResid, int guideResourcePositionX, int guideResourcePositionY, boolean isLockFullScreen) {};
	
	public void changeOrientationSet(){};
	
	public void continueGuide(boolean isLockFullScreen){};

	@Override
	public void MainNotifyFun(int Fd, int Msgid, String pData, int Msgsize,
			Object UserData) {
	}

	
}
