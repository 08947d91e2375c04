/*
 * Draws a transparent overlay on a surface and turns touch gestures into pan, tilt and zoom
 * commands, each passed to a delegate as a direction code plus a speed. showPTZControlView starts
 * a background thread that redraws every 300 ms, painting arrow frames for whatever direction the
 * shared oritation field holds; the touch handler and the timer also write that field. One-finger
 * drags are classified into eight directions by their offset from the press point, two-finger
 * pinches go to ScaleGestureListener, and confirmed single taps go to OnGestureListener. The
 * delegate is called without a null check, so setDelegate must run before any touch or timer
 * fires.
 */
package com.mobile.widget.easy7.device.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.VelocityTracker;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 监控设备详细-播放监控-全屏-云台控制
 */
public class PTZControlView extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {

	private GestureDetector doubleTouchGD;
	private ScaleGestureDetector mScaleGestureDetector;
	/**
	 * Set true on ACTION_DOWN and cleared once a drag direction is chosen, so later moves of the
	 * same press send nothing. It is also cleared for pinches and for three or more pointers.
	 */
	private boolean flag;//是否可以处理消息标记
	
	/**
	 * The move pair holds the offset from the press point, not an absolute position, and is reset
	 * to 0 on each press.
	 */
	private int yPositionDown, xPositionDown, yPositionMove, xPositionMove, yPositionUp, xPositionUp;//屏幕上点动作点
	/**
	 * Direction code read by drawView: 1 to 8 draw one arrow, 10 draws all eight, and 0, 9 or any
	 * other value draws nothing.
	 */
	public int oritation = 0;
	
	private Thread thread;
	private SurfaceHolder holder;
	private Paint paint;
	private Canvas canvas;
	/**
	 * Loop condition of run(); clearing it ends the loop after the frame in progress.
	 */
	private boolean flagThread = false;//判断显示云台标记
	/**
	 * Frame period in milliseconds for the drawing loop.
	 */
	private static final int delayDuring = 300;

	// 云台4个方向旋转角度
	private static int rotater = 90;
	/**
	 * Rotation angles and pixel offsets used to pivot and place the arrow bitmap at each edge.
	 */
	private static int rotateR = 180;
	// 云台运动幅度,以中间点为坐标点【边缘的弧形Bitmap】
	private static int rotateLeft = 15;
	private static int rotateRight = 60;
	// 云台magin
	private static int speedWidth = 0;
	private static int speedHeight = 0;

	/**
	 * Animation frame index, cycling 0 to 3 and appended to the asset name of the arrow bitmap.
	 */
	private int gifCount = 0;
	/**
	 * Drawing area size, 0 until surfaceChanged runs, so arrows drawn earlier are placed as if the
	 * view had no size.
	 */
	private int initWidth = 0;
	private int initHeight = 0;

	private PTZControlViewDelegate delegate;

	//缩放标记
	private boolean m_blScaleFactor = false;
	//判断是第一次缩放 还是持续点击
	private boolean isFirstScaleFactor = true;
	/**
	 * Span at which the last zoom command was sent, used as the baseline for the 30 px threshold.
	 */
	private float firstSpan = 0;
	private long firstScaleFactorTime = 0;
	/**
	 * True while a zoom command is outstanding, so the stop after 300 ms idle is sent only once.
	 */
	private boolean stopScaleFactor = false;
	/**
	 * Created lazily on the first touch and recycled on ACTION_UP.
	 */
	private VelocityTracker vt = null;
	/**
	 * Set when a two-pointer event is seen; blocks drag classification until the next press.
	 */
	private boolean isTwofingers = false;
	
	//正常指令 变速度值
	private int normalSpeed = 2;
	
	private Context context;

	public PTZControlView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		holder = getHolder();
		holder.addCallback(this);
		paint = new Paint();
		paint.setColor(Color.WHITE);
		setFocusable(true);
		// A transparent surface placed above other windows lets the video underneath show through
		// the overlay.
		setZOrderOnTop(true);
		holder.setFormat(PixelFormat.TRANSPARENT);
		setOnTouchListener(this);
		doubleTouchGD = new GestureDetector(context, new OnGestureListener());
		mScaleGestureDetector = new ScaleGestureDetector(getContext(), new ScaleGestureListener());
	}

	/**
	 * 显示云台控制界面。
	 */
	public void showPTZControlView() {
		flagThread = true;
		
		// A new drawing thread is started on each call.
		thread = new Thread(this);
		thread.start();
		
		showAnimationGuide();//动画引导
	}

	/**
	 * 动画引导
	 */
	public void showAnimationGuide() {
		// Code 10 draws all eight arrows as a guide, and the timer clears them after 5000 ms
		// unless a touch cancels it first.
		oritation = 10;
		timer(PEROID_ORITATION);
	}
	
	/**
	 * 隐藏云台控制界面。
	 */
	public void hidePTZControlView() {
		flagThread = false;
		thread = null;
	}

	private Timer timer = null;
	private static final int PEROID_ORITATION = 5000;
	private static final int PEROID_UP = 2000;

	/**
	 * @param millSeconds 毫秒值
	 */
	public void timer(long millSeconds) {
		// The context must be an Activity, or this cast throws.
		final Activity activity = (Activity) getContext();
		// Any pending reset is cancelled, so only the most recent delay takes effect.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		final Timer current = new Timer();
		timer = current;
		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						oritation = 0;
						// The reset sends direction 0 with speed 0, on the UI thread.
						delegate.onMoveEventPTZ(oritation, 0);
					}
				});
				// Stops the Timer's own thread once its single task has run.
				current.cancel();
			}
		};
		current.schedule(timerTask, millSeconds);
	}

	@Override
	public void run() {
		while (flagThread) {
			// Sleeps for the rest of the period, so a frame that takes 120 ms is followed by a 180
			// ms sleep. Frames longer than 300 ms run back to back.
			long start = System.currentTimeMillis();
			drawView();
			long end = System.currentTimeMillis();
			if (end - start < delayDuring) {
				try {
					Thread.sleep(delayDuring - (end - start));
				} catch (Exception e) {
					// Do nothing
				}
			}
		}
	}

	/**
	 * 从assets目录下获取Bitmap
	 */
	private Bitmap getImageFromAssetsFile(String fileName) {

		// Stays null when the asset cannot be opened.
		Bitmap image = null;
		AssetManager am = getResources().getAssets();

		try {
			InputStream is = am.open(fileName);
			image = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;
	}

	private void drawView() {
		try {
			// lockCanvas returns null while the surface is not ready; that frame is then skipped
			// and gifCount does not advance.
			canvas = holder.lockCanvas();
			if (canvas != null) {
				// CLEAR wipes the previous frame to full transparency, so arrows from an earlier
				// direction do not linger.
				canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
				paint.setColor(Color.WHITE);
				switch (oritation) {
				// left
				case 1:
					// Each case rotates the canvas about a pivot near its edge, so one bitmap
					// points the right way. save and restore keep the rotation from reaching later
					// draws.
					canvas.save();
					canvas.rotate(rotateR, 0, initHeight / 2);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), 0 - rotateRight, initHeight / 2 - rotateLeft, paint);
					canvas.restore();
					break;
				// top
				case 2:
					canvas.save();
					canvas.rotate(-rotater, initWidth / 2 - rotateLeft, rotateRight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth / 2 - rotateLeft, rotateRight, paint);
					canvas.restore();
					break;
				// right
				case 3:
					canvas.save();
					canvas.rotate(0, initWidth, initHeight / 2);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - rotateRight, initHeight / 2 - rotateLeft, paint);
					canvas.restore();
					break;
				// bottom
				case 4:
					canvas.save();
					canvas.rotate(rotater, initWidth / 2, initHeight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth / 2 - rotateRight, initHeight - rotateLeft, paint);
					canvas.restore();
					break;
				// left+top
				case 5:
					canvas.save();
					canvas.rotate(-135, 30, rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -10, -10, paint);
					canvas.restore();
					break;
				// right+top
				case 6:
					canvas.save();
					canvas.rotate(-45, initWidth - 30, rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - rotateRight, 10, paint);
					canvas.restore();
					break;
				// right+bottom
				case 7:
					canvas.save();
					canvas.rotate(45, initWidth - rotateRight, initHeight - rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - 70, initHeight - rotateRight, paint);
					canvas.restore();
					break;
				// left+bottom
				case 8:
					canvas.save();
					canvas.rotate(135, 0, initHeight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -70, initHeight - rotateLeft, paint);
					canvas.restore();
					break;
				// All
				case 10:
					// Repeats the transforms of cases 1 to 8 in order, drawing every arrow on one
					// frame.
					canvas.save();
					canvas.rotate(rotateR, 0, initHeight / 2);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), 0 - rotateRight, initHeight / 2 - rotateLeft, paint);
					canvas.restore();

					canvas.save();
					canvas.rotate(-rotater, initWidth / 2 - rotateLeft, rotateRight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth / 2 - rotateLeft, rotateRight, paint);
					canvas.restore();

					canvas.save();
					canvas.rotate(0, initWidth, initHeight / 2);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - rotateRight, initHeight / 2 - rotateLeft, paint);
					canvas.restore();

					canvas.save();
					canvas.rotate(rotater, initWidth / 2, initHeight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth / 2 - rotateRight, initHeight - rotateLeft, paint);
					canvas.restore();

					canvas.save();
					canvas.rotate(-135, 30, rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -10, -10, paint);
					canvas.restore();

					canvas.save();
					canvas.rotate(-45, initWidth - 30, rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - rotateRight, 10, paint);
					canvas.restore();

					canvas.save();
					canvas.rotate(45, initWidth - rotateRight, initHeight - rotateLeft);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), initWidth - 70, initHeight - rotateRight, paint);
					canvas.restore();

					canvas.save();
					canvas.rotate(135, 0, initHeight);
					canvas.drawBitmap(getImageFromAssetsFile("video_move_ptz_normal" + gifCount + ".png"), -70, initHeight - rotateLeft, paint);
					canvas.restore();
					break;
				default:
					break;
				}
				// Cycles 0, 1, 2, 3, 0.
				gifCount++;
				if (gifCount == 4) {
					gifCount = 0;
				}
			}
		} catch (Exception e) {
			// 绘制失败时跳过本帧
		} finally {
			// The canvas is posted only if the lock succeeded, including after a draw that threw.
			if (canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		// Uses the view's current size rather than the width and height parameters.
		initWidth = getWidth() - speedWidth;
		initHeight = getHeight() - speedHeight;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch cancels a pending reset, so the guide or a tap stop cannot fire in the middle
		// of a gesture.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// With three or more pointers the gesture is abandoned, and neither the detectors nor the
		// tracker see the event.
		if(event.getPointerCount() > 2) {
			flag = false;
			m_blScaleFactor = false;
			isFirstScaleFactor = true;
		} else {
			//检测缩放
			if(event.getPointerCount() == 2) {
				// The scale detector is fed only events with exactly two pointers.
				mScaleGestureDetector.onTouchEvent(event);
				isTwofingers = true;
			}
			//检测点击
			doubleTouchGD.onTouchEvent(event);
			//计算滑动速率
			if (vt == null) {
				vt = VelocityTracker.obtain();
			} else if (event.getAction() == MotionEvent.ACTION_DOWN) {
				// The tracker is cleared when a new press starts, so velocity is computed from the
				// moves of this drag.
				vt.clear();
			}
			vt.addMovement(event);
			// PTZ控制
			switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				xPositionDown = (int) event.getX();
				yPositionDown = (int) event.getY();
				xPositionMove = 0;
				yPositionMove = 0;
				isTwofingers = false;
				flag = true;
				break;

			case MotionEvent.ACTION_UP:
				if (vt != null) {
					vt.recycle();
					vt = null;
				}
				if (m_blScaleFactor){
					m_blScaleFactor = false;
					isFirstScaleFactor = true;
					isTwofingers = false;
					break;
				}
				// A release after a drag sends direction 0 with normalSpeed.
				oritation = 0;
				// Offsets here are from the last move that was handled; under five pixels on
				// both axes counts as a tap, sending command 9 and a stop after two seconds.
				if (Math.abs(xPositionMove) < 5 & Math.abs(yPositionMove) < 5) {
					xPositionUp = (int) event.getX();
					yPositionUp = (int) event.getY();
					oritation = 9;
					timer(PEROID_UP);
				}
				delegate.onMoveEventPTZ(oritation, normalSpeed);
				break;

			case MotionEvent.ACTION_MOVE:
				// Once a pinch or a second finger is seen, flag is cleared, so the rest of this
				// press sends no drag command.
				if (m_blScaleFactor || isTwofingers) {
					flag = false;
					break;
				}
				if (flag) {
					xPositionMove = (int) (event.getX() - xPositionDown);
					yPositionMove = (int) (event.getY() - yPositionDown);
					// 得到1秒钟的速率
					vt.computeCurrentVelocity(1000);
					// Acts only once either offset exceeds 50 px. For example, offset (10, -80)
					// matches only the top test and gives 2, while (60, -40) gives 6. An offset
					// that fits no range, such as (45, -60), leaves flag set and sends whatever
					// oritation already holds.
					if (Math.abs(xPositionMove) > 50 | Math.abs(yPositionMove) > 50) {
						// top
						// right+top
						// left+top
						if (yPositionMove < 0 & xPositionMove > -30 & xPositionMove < 30) {
							flag = false;
							oritation = 2;
						}
						if (yPositionMove < -35 & xPositionMove > 50) {
							flag = false;
							oritation = 6;
						}
						if (yPositionMove < -35 & xPositionMove < -50) {
							flag = false;
							oritation = 5;
						}
						// bottom
						// left+bottom
						// right+bottom
						if (yPositionMove > 0 & xPositionMove < 30 & xPositionMove > -30) {
							flag = false;
							oritation = 4;
						}
						if (yPositionMove > 35 & xPositionMove < -35) {
							flag = false;
							oritation = 8;
						}
						if (yPositionMove > 35 & xPositionMove > 35) {
							flag = false;
							oritation = 7;
						}
						// left
						// right
						if (xPositionMove < 0 & -30 < yPositionMove & yPositionMove < 30) {
							flag = false;
							oritation = 1;
						}
						if (xPositionMove > 0 & -30 < yPositionMove & yPositionMove < 30) {
							flag = false;
							oritation = 3;
						}
						
						// The speed is the square root of the summed absolute x and y velocities
						// in px/s. For example, 2000 and 1600 give sqrt(3600) = 60, which is
						// medium speed 5; a sum above 3600 gives 7, and one below 1600 gives
						// normalSpeed.
						double moveSspeed = Math.sqrt((Math.abs(vt.getXVelocity() ) + Math.abs(vt.getYVelocity())));
						if (moveSspeed > 60) {
							delegate.onMoveEventPTZ(oritation, 7);//高速
						} else if (moveSspeed >= 40 && moveSspeed <= 60) {
							delegate.onMoveEventPTZ(oritation, 5);//中速
						} else {
							delegate.onMoveEventPTZ(oritation, normalSpeed);//低速
						}
					}
				}
				break;
			}
		}
		return true;
	}
	
	/**
	 * 双指缩放控制云台变倍
	 */
	public class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener{
	    @Override
		public boolean onScale(ScaleGestureDetector detector) {
			// With baseline 400, a span of 360 (a change of 40, more than 30) sends 108 and makes
			// 360 the new baseline, while 450 sends 107. Changes within 30 px send only the
			// pending stop.
			if (isFirstScaleFactor){
				isFirstScaleFactor = false;
				firstSpan = detector.getCurrentSpan();
			}
			float nowSpan = detector.getCurrentSpan();
			if (firstSpan - nowSpan > 0 && firstSpan - nowSpan > 30){
				delegate.onMoveEventPTZ(108, normalSpeed);//往内推
				firstSpan = nowSpan;
				firstScaleFactorTime = System.currentTimeMillis();
				stopScaleFactor = true;
			}else if (firstSpan - nowSpan < 0 && nowSpan - firstSpan > 30){
				delegate.onMoveEventPTZ(107, normalSpeed);//往外拉
				firstSpan = nowSpan;
				firstScaleFactorTime = System.currentTimeMillis();
				stopScaleFactor = true;
			}else{
				long nowScaleFactorTime = System.currentTimeMillis();
				if (nowScaleFactorTime - firstScaleFactorTime > 300 && stopScaleFactor){
					delegate.onMoveEventPTZ(0, normalSpeed);//停止
					stopScaleFactor = false;
				}
			}
	    	return false;
	    }

	    @Override
		public boolean onScaleBegin(ScaleGestureDetector detector) {
	    	// Marks a pinch in progress for the touch handler.
	    	m_blScaleFactor = true;
	    	return true;
	    }

	    @Override
		public void onScaleEnd(ScaleGestureDetector detector) {
	    	//停止
	    	delegate.onMoveEventPTZ(0, normalSpeed);
	    }
	}
	
	/**
	 * A confirmed single tap asks the delegate to show the floating controls. The same release
	 * also sends code 9 from onTouch.
	 */
	public class OnGestureListener extends GestureDetector.SimpleOnGestureListener{
		@Override
		public boolean onSingleTapConfirmed(MotionEvent e) {
			//显示云台悬浮控制
			delegate.onTouchPTZShowLevitationBtn();
			return super.onSingleTapConfirmed(e);
		}
	}
	
	public void setDelegate(PTZControlViewDelegate delegate) {
		this.delegate = delegate;
	}

	/**
	 * onMoveEventPTZ receives 0 for stop, 1 to 8 for directions, 9 for a tap, and 107 or 108 when
	 * the fingers spread or pinch.
	 */
	public interface PTZControlViewDelegate {
		
		// 云台控制
		void onMoveEventPTZ(int oritation, int speed);

		void onTouchPTZShowLevitationBtn();
	}
}
