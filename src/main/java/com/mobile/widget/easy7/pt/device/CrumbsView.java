/*
 * Shows a breadcrumb trail as a row of tappable labels inside a horizontal scroll view. The
 * holders list and the views list stay index for index with the children of an inner horizontal
 * layout, and each add or remove changes all three together. Appending scrolls to the right end
 * after a short delay. Going back, either through backItem or by tapping an earlier crumb, trims
 * the tail and tells the listener which crumb was left and which is now current. Taps are ignored
 * while the listener's isCheckOpen returns true.
 */
package com.mobile.widget.easy7.pt.device;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mobile.widget.easy7.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CrumbsView extends HorizontalScrollView {

	private Context context;
	private List<View> views = new ArrayList<View>();
	private List<Holder> holders = new ArrayList<CrumbsView.Holder>();
	private LinearLayout mContainer;
	private LayoutInflater layoutInflater;
	private OnCrumbsViewChangeListener onCrumbsViewChangeListener;
	private OnBackMenu onBackMenu;
	/**
	 * The handler is created on the thread that builds the view, so its messages run there. The
	 * timer in addItem posts through it so that fullScroll does not run on the timer's thread.
	 */
	private MyHandler handler;
	public CrumbsView(Context context) {
		super(context);
		initView(context);
	}

	public CrumbsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public CrumbsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	private void initView(Context context){
		this.context = context;
		layoutInflater = LayoutInflater.from(context);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		mContainer.setGravity(Gravity.CENTER_VERTICAL);
		addView(mContainer);
		
		onBackMenu = new OnBackMenu();
		handler = new MyHandler();
	}
	
	public void setOnCrumbsViewChangeListener(OnCrumbsViewChangeListener onCrumbsViewChangeListener){
		this.onCrumbsViewChangeListener = onCrumbsViewChangeListener;
	}
	
	public void addItem(Holder holder){
	    // The holder is stored as the tag of the clickable layout, so OnBackMenu can tell which
	    // crumb was tapped.
	    View view = layoutInflater.inflate(R.layout.item_horscroll_pt_devicelist, null);
	    LinearLayout horScrollItemLayout =(LinearLayout) view.findViewById(R.id.hor_scroll_item_layout);
	    horScrollItemLayout.setTag(holder);
	    horScrollItemLayout.setOnClickListener(onBackMenu);
	    TextView horScrollItemText = (TextView)view.findViewById(R.id.hor_scroll_item_text);
	    // Appending an empty string turns a null name into the text "null" instead of passing
	    // null.
	    horScrollItemText.setText(holder.getName() + "");
	    
		mContainer.addView(view);
		holders.add(holder);
		views.add(view);
		
		// 延迟滚动到最右侧
		Timer timer =  new Timer();
		// The 100 ms delay gives the container time to lay out the new label before scrolling to
		// the right end.
		timer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(1);
				}
			}, 100);
	}
	
	public boolean backItem(){
	    boolean isCanBack = false;
		// At least two crumbs are needed, so the root crumb is never removed here. Example: [A, B,
		// C] loses C, the listener gets onBackTo(C, B) and true is returned; with only [A] nothing
		// changes and false is returned.
		if(holders != null&& holders.size() >= 2){
			Holder holder = holders.get(holders.size()-1);
			holders.remove(holder);
			View view = views.remove(views.size()-1);
			mContainer.removeView(view);
			if(onCrumbsViewChangeListener != null){
				if(holders.size() < 1){
					onCrumbsViewChangeListener.onBackTo(holder, null);
				}
				onCrumbsViewChangeListener.onBackTo(holder, holders.get(holders.size()-1));
			}
			isCanBack = true;
		}
		return isCanBack;
	}
	
	/**
	 * Removes only the last crumb, the root included, and does not notify the listener.
	 */
	public void clearItem(){
		if(holders != null&& holders.size() >= 1){
			Holder holder = holders.get(holders.size()-1);
			holders.remove(holder);
			View view = views.remove(views.size()-1);
			mContainer.removeView(view);
		}
	}
	
	/**
	 * Returns the live list itself, or null when it is empty.
	 */
	public List<Holder> getAllHolder(){
		if(holders != null && holders.size() > 0){
			return holders;
		}
		return null;
	}
	
	public Holder getRootHolder(){
		if(holders != null && holders.size() > 0){
			return holders.get(0);
		}
		return null;
	}
	
	public void clear(){
		views.clear();
		holders.clear();
		mContainer.removeAllViews();
	}
	
	/**
	 * The id decides which crumb was tapped and the name is the label; object is a payload this
	 * view never reads.
	 */
	public static  class Holder{
		private String id;
		private String name;
		private Object object;
		public String getId() {
			return id;
		}
		public void setId(String id) {
			this.id = id;
		}
		public String getName() {
			return name;
		}
		public void setName(String name) {
			this.name = name;
		}
		public Object getObject() {
			return object;
		}
		public void setObject(Object object) {
			this.object = object;
		}
	}
	
	private class MyHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			fullScroll(HorizontalScrollView.FOCUS_RIGHT);
		}
	}
	
	/**
	 * onBackTo receives the crumb that was current and the crumb that is now current; isCheckOpen
	 * returning true blocks crumb taps.
	 */
	public static interface  OnCrumbsViewChangeListener{
		public void onBackTo(Holder holder, Holder backHolder);
		public boolean isCheckOpen();
	}
	
	private class OnBackMenu implements  OnClickListener{

		@Override
		public void onClick(View v) {
		    boolean isCheck = false;
		    if(onCrumbsViewChangeListener != null){
		        isCheck = onCrumbsViewChangeListener.isCheckOpen();
		    }
		    if(!isCheck){
		        Holder holder = (Holder)v.getTag();
	            if(holder != null){
	                // Tapping the current (last) crumb, matched by id, does nothing.
	                Holder mHolder = holders.get(holders.size()-1);
	                if(!holder.getId().equals(mHolder.getId())){
	                    // 移除点击项之后的所有项
	                    for(int i = (holders.size()-1); i >= 0; i--){
	                        if(holder.getId().equals(holders.get(i).getId())){
	                            break;
	                        }else{
	                            holders.remove(holders.get(i));
	                            View view = views.remove(i);
	                            mContainer.removeView(view);
	                        }
	                    }
	                    if(onCrumbsViewChangeListener != null){
	                        onCrumbsViewChangeListener.onBackTo(mHolder, holder);
	                    }
	                }
	            }
		    }
		    
		}
		
	}

}
