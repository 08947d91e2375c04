/*
 * Shows and hides the overlay controls of a landscape playback screen, and hides them
 * automatically after a period with no input. An adapter supplies the title, time-shaft and bottom
 * views, and callers may swap in side views for the time shaft and the date picker. A
 * java.util.Timer counts down from a show or a time-shaft release. Its task posts a message to a
 * handler, and the handler hides all six control groups on its own thread. A lock flag hides the
 * controls, and while it is set, tap toggling and date-box touches are ignored.
 */
package com.mobile.widget.easy7.device.remoteplay;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mobile.widget.easy7.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements TimeShaftView's touch delegate so that pressing the time shaft pauses the auto-hide
 * countdown and releasing it restarts the countdown.
 */
public class HorRemotePlayCtrlFrame extends RelativeLayout implements View.OnTouchListener,
		TimeShaftView.onTouchDownDelegate {

	private Context context;
	private LayoutInflater layoutInflater;
	private View view;
	private OnVisibilityStatusChangeListener onVisibilityStatusChangeListener;
	private HorRemotePlayCtrlFrameAdapter adapter;

	private RelativeLayout horRemotePlayTitleRl, horRemotePlayLeftRl,
			horRemotePlayRightRl, horRemotePlayTimeShaftLeftRl,
			horRemotePlayTimeShaftRightRl, horRemotePlayBottomRl,
			horRemotePlayDatePickBoxRl;
	/**
	 * The TimeShaftView last passed to resetTimeShaftRightView. It is package-visible, and this
	 * frame registers itself as its touch delegate.
	 */
	TimeShaftView timeShaftView;
	private ImageView horRemotePlayLeftImg, horRemotePlayRightImg;
	private LinearLayout horRemotePlayTimeShaftRl;

	/**
	 * Message code the timer task sends to localHandler to request hiding.
	 */
	private final int WHAT_HIDE_VIEW = 1;
	private boolean isLocked = false;
	/**
	 * Auto-hide delay in milliseconds: 1000 * 10 = 10000, so the controls hide ten seconds after
	 * the countdown starts.
	 */
	private final int DELAY_TIME = 1000 * 10;

	/**
	 * Paths that stop the countdown cancel the timer and set both timer and task to null. A
	 * cancelled java.util.Timer accepts no new tasks, so every restart builds a new Timer.
	 */
	private Timer timer;
	private LocalTimerTask task;

	/**
	 * Binds the child groups before addListener, which uses them. localHandler is created on the
	 * constructing thread, normally the UI thread, so hide messages run there; no task is
	 * scheduled until a show path runs, so creating the handler last is enough.
	 */
	public HorRemotePlayCtrlFrame(Context context, AttributeSet set) {
		super(context, set);
		this.context = context;
		initView();
		addListener();
		localHandler = new LocalHandler();
	}

	public void setOnVisibilityStatusChangeListener(
			OnVisibilityStatusChangeListener l) {
		this.onVisibilityStatusChangeListener = l;
	}

	/**
	 * Adds the adapter's title, time-shaft and bottom views into their containers. Each call adds
	 * again without removing earlier views.
	 */
	public void setAdapter(HorRemotePlayCtrlFrameAdapter adapter) {
		this.adapter = adapter;
		horRemotePlayTitleRl.addView(adapter.getTitleView());
		// The empty listener makes the title container clickable, so taps on it are consumed there
		// instead of reaching views behind the frame.
		horRemotePlayTitleRl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		horRemotePlayTimeShaftRl.addView(adapter.getTimeShaftView());
		horRemotePlayBottomRl.addView(adapter.getBottomView());
		// Same for the bottom bar.
		horRemotePlayBottomRl.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	private void initView() {
		layoutInflater = LayoutInflater.from(context);
		// Passing this as the root attaches the layout to the frame and returns the frame itself,
		// so view and this are the same object.
		view = layoutInflater.inflate(
				R.layout.widget_hor_remoteplay_frame, this);
		horRemotePlayTitleRl = (RelativeLayout) view
				.findViewById(R.id.layout_widget_hor_play_frame_title);
		horRemotePlayLeftRl = (RelativeLayout) view
				.findViewById(R.id.layout_widget_hor_play_frame_left);
		horRemotePlayLeftImg = (ImageView) view
				.findViewById(R.id.img_widget_hor_play_frame_left);
		horRemotePlayRightRl = (RelativeLayout) view
				.findViewById(R.id.layout_widget_hor_play_frame_right);
		horRemotePlayRightImg = (ImageView) view
				.findViewById(R.id.img_widget_hor_play_frame_right);
		horRemotePlayTimeShaftRl = (LinearLayout) view
				.findViewById(R.id.layout_widget_hor_play_frame_bottom1);
		horRemotePlayTimeShaftLeftRl = (RelativeLayout) view
				.findViewById(R.id.layout_widget_hor_play_frame_timeshaft_left);
		horRemotePlayTimeShaftRightRl = (RelativeLayout) view
				.findViewById(R.id.layout_widget_hor_play_frame_timeshaft_right);
		horRemotePlayDatePickBoxRl = (RelativeLayout) view
				.findViewById(R.id.layout_widget_hor_play_frame_left_center_box);
		horRemotePlayBottomRl = (RelativeLayout) view
				.findViewById(R.id.layout_widget_hor_play_frame_bottom2);
		// The frame starts GONE. setVisibilityInSide changes only the six child groups, so the
		// frame's own visibility has to be set elsewhere for them to appear.
		this.setVisibility(View.GONE);
	}

	private void addListener() {
		view.setOnTouchListener(this);
		// While the frame is unlocked and shown, a press on the date-picker box keeps the controls
		// visible and restarts the ten-second countdown, but only if a timer is already running.
		// Returning false leaves the event to the box's children.
		horRemotePlayDatePickBoxRl.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (isLocked) {
				} else {
					if (getVisibilityInSide() != View.VISIBLE) {
					} else {
						 if(event.getAction() == MotionEvent.ACTION_DOWN){
						setVisibilityInSide(View.VISIBLE);
						if (timer != null) {
							timer.cancel();
							timer = null;
							timer = new Timer();
							task = new LocalTimerTask();
							timer.schedule(task, DELAY_TIME);
						}
						 }
					}
				}
				return false;
			}
		});
	}

	/**
	 * Shows the controls and starts a ten-second countdown.
	 */
	public void onUse() {
		timer = new Timer();
		task = new LocalTimerTask();
		timer.schedule(task, DELAY_TIME);
		setVisibilityInSide(View.VISIBLE);
	}

	/**
	 * 内部的visibility统一接口，适用部分逻辑
	 * 
	 * @param visibility
	 *            VISIBLE GONE或者INVISIBLE
	 */
	public void setVisibilityInSide(int visibility) {
		// All six groups get the same value, which lets getVisibilityInSide read just one of them.
		horRemotePlayTitleRl.setVisibility(visibility);
		horRemotePlayLeftRl.setVisibility(visibility);
		horRemotePlayRightRl.setVisibility(visibility);
		horRemotePlayTimeShaftRl.setVisibility(visibility);
		horRemotePlayBottomRl.setVisibility(visibility);
		horRemotePlayDatePickBoxRl.setVisibility(visibility);
		// Only GONE counts as hidden for the listener. For example, INVISIBLE reports
		// onContentShow, the same as VISIBLE.
		if (onVisibilityStatusChangeListener != null) {
			if (visibility == GONE) {
				onVisibilityStatusChangeListener.onContentHide();
			} else {
				onVisibilityStatusChangeListener.onContentShow();
			}
		}
	}

	public int getVisibilityInSide() {
		// The bottom bar stands in for the whole set because setVisibilityInSide changes all
		// groups together. Changing a group directly would break this.
		return horRemotePlayBottomRl.getVisibility();
	}

	public ImageView getLeftSuspendView() {
		return this.horRemotePlayLeftImg;
	}

	public ImageView getRightSuspendView() {
		return this.horRemotePlayRightImg;
	}

	public boolean isLocked() {
		return isLocked;
	}

	/**
	 * Hides through setVisibilityInSide so the listener hears onContentHide. While the frame is
	 * locked, tap toggling and date-box touches do nothing.
	 */
	public void setFrameLockOnHide() {
		isLocked = true;
		setVisibilityInSide(View.GONE);
	}

	/**
	 * Only clears the flag. The controls stay hidden until a later show path runs.
	 */
	public void setFrameUnlock() {
		isLocked = false;
	}

	/**
	 * Adds without clearing, so call clearTimeShaftLeftView first to replace the view instead of
	 * stacking it.
	 */
	public void resetTimeShaftLeftView(View view) {
		horRemotePlayTimeShaftLeftRl.addView(view);
	}

	public void clearTimeShaftLeftView() {
		horRemotePlayTimeShaftLeftRl.removeAllViews();
	}

	/**
	 * The view must be a TimeShaftView or the cast throws ClassCastException. After it is added,
	 * this frame becomes its touch delegate.
	 */
	public void resetTimeShaftRightView(View view) {
		horRemotePlayTimeShaftRightRl.addView(view);
		timeShaftView = (TimeShaftView) view;
		timeShaftView.setOnDownDelegate(this);
	}

	public void clearTimeShaftRightView() {
		horRemotePlayTimeShaftRightRl.removeAllViews();
	}

	public void resetDatePickLeftView(View view) {
		horRemotePlayDatePickBoxRl.addView(view);
	}

	public void clearDatePickLeftView() {
		horRemotePlayDatePickBoxRl.removeAllViews();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}

	/**
	 * 只能用来改变View的显示和隐藏，不可用来改变Frame的Lock功能
	 */
	public interface OnVisibilityStatusChangeListener {
		void onContentShow();

		void onContentHide();
	}

	@Override
	public void onTouchDown() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			task = null;
		}
	}

	@Override
	public void onTouchUp() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			task = null;
		}
		setVisibilityInSide(View.VISIBLE);
		timer = new Timer();
		task = new LocalTimerTask();
		timer.schedule(task, DELAY_TIME);
	}

	@Override
	public void onTouchCancel() {
		if (timer != null) {
			timer.cancel();
			timer = null;
			task = null;
		}
		setVisibilityInSide(View.VISIBLE);
		timer = new Timer();
		task = new LocalTimerTask();
		timer.schedule(task, DELAY_TIME);
	}

	/**
	 * 点击屏幕时调用
	 */
	public void onClickChangeLevitationView() {
		if (isLocked) {
			return;
		} else {
			if (getVisibilityInSide() == GONE || getVisibilityInSide() == INVISIBLE) {
				setVisibilityInSide(View.VISIBLE);
				timer = new Timer();
				task = new LocalTimerTask();
				timer.schedule(task, DELAY_TIME);
			} else {
				setVisibilityInSide(GONE);
				if (timer != null) {
					timer.cancel();
					timer = null;
					task = null;
				}
			}
		}
	}

	/**
	 * Runs on the Timer's background thread, so it only posts a message and leaves the view
	 * changes to localHandler.
	 */
	private class LocalTimerTask extends TimerTask {
		@Override
		public void run() {
			localHandler.sendEmptyMessage(WHAT_HIDE_VIEW);
		}
	}

	private LocalHandler localHandler;

	/**
	 * Handles WHAT_HIDE_VIEW on the handler's thread: it hides the groups, then drops the finished
	 * timer so the next show builds a new one.
	 */
	private class LocalHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == WHAT_HIDE_VIEW) {
				setVisibilityInSide(GONE);
				if (timer != null) {
					timer.cancel();
					timer = null;
					task = null;
				}
			}
		}
	}
}
