/*
 * A horizontal time axis for local playback that draws hour and minute ticks around a fixed centre
 * cursor, shades the spans covered by a list of HardPlayFile recordings, and lets the user drag to
 * shift the time or pinch to zoom. The centre time is held in `calendar` together with the hour,
 * minute and second fields, and scaleUnit gives pixels per hour; every x position is derived from
 * these two at draw time. A drag turns its pixel delta into milliseconds and moves the calendar.
 * Each draw reports the centre time through onMoveTimeShaftChange, and lifting a finger after a
 * drag reports onMoveTimeShaftChangeUp. A delegate must be set before the first draw, because
 * onDraw calls it without a null check.
 */
package com.mobile.widget.easy7.mainframe.filemanage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;

import com.mobile.common.vo.HardPlayFile;
import com.mobile.widget.easy7.R;
import com.mobile.wiget.util.L;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LocalPlayTimeShaftView extends View {

	private static final String TAG = "TimeShaft";

	/**
	 * 白天时间数字颜色
	 */
	private static final String TIME_LINE_COLOR = "#000000";
	/**
	 * 中间线颜色
	 */
	private static final String MIDDLE_LINE_COLOR = "#ee9922";
	/**
	 * 刻度线高度
	 */
	private static final int ITEM_MAX_HEIGHT = 10;
	/**
	 * 开始状态,每个刻度的间隔
	 */
	private static final int ITEM_HALF_DIVIDER = 60;
	/**
	 * 开始状态时间文字的大小
	 */
	private static final int TEXT_SIZE = 12;

	/**
	 * Clamp range for scaleUnit in pixels per hour: 8640 px/h is 2.4 px per second, and 300 px/h
	 * is 5 px per minute.
	 */
	private static final float MAX_SCALE_UNIT = 8640f;
	private static final float MIN_SCALE_UNIT = 300f;

	/** 窗口大小 */
	private float mWidth, mHeight;

	String dateStr;
	String timeStr;

	/**
	 * mMove is recomputed on every pass of the draw loop as the pixel distance of the centre time
	 * past its hour tick. mLastX is the x of the previous touch event.
	 */
	private float mMove, mLastX;
	/**
	 * Distance between two fingers when the pinch starts (fScale) and on the latest move
	 * (fEndScale).
	 */
	private float fScale, fEndScale;

	public int mode = 0;
	public static final int DRAG = 1;
	public static final int ZOOM = 2;
	private int hour;
	private int minute;
	private int second;
	/**
	 * scaleUnit as it was when the current pinch began; zooming multiplies this base by the finger
	 * ratio, so the zoom stays relative to the gesture start and does not compound on each event.
	 */
	private float hourUtil = 2 * ITEM_HALF_DIVIDER;
	private float indexFloat = 1f;

	/**
	 * Pixel delta of the latest drag event, which changeMoveAndValue converts into time.
	 */
	private float fMove = 0;
	public final static int MOD_TYPE_ONE = 10;
	public final static int MOD_TYPE_HALF = 2;
	private Calendar NowCalendar = Calendar.getInstance();

	private float textWidth = 0;
	private int mValue = 12;
	private int mLineDivider = ITEM_HALF_DIVIDER; // 1 block = 1 hour

	int gap = 12;
	int indexWidth = 4;
	int indexTitleWidth = TEXT_SIZE * 2;
	int indexTitleHight = 10;
	int shadow = 6;

	private float density = getContext().getResources().getDisplayMetrics().density;

	private VelocityTracker velocityTracker;

	private Paint linePaint = new Paint();

	private Paint bgColorPaint;
	/**
	 * 时间刻度上的文字画笔
	 */
	private TextPaint textPaint;

	/**
	 * 中间游标上文字画笔
	 */
	private TextPaint dateAndTimePaint;
	private Paint middlePaint;

	private LocalPlayTimeShaftViewDelegate mListener;

	private float lineTop;
	private float lineBottom;
	/**
	 * 每小时对应的像素宽度
	 */
	private float scaleUnit;
	/**
	 * 制定一个时间，在下面的这一套算法中，就认为这个是最中间的时间
	 */
	private Calendar calendar;
	/**
	 * 视图左边的时间边界
	 */
	private Calendar leftCalendar;
	/**
	 * 视图右边的时间边界
	 */
	private Calendar rightCalendar;

	private List<HardPlayFile> data;

	/**
	 * 左侧是否还需要继续绘制刻度
	 */
	private boolean isNeedDrawableLeft;

	private boolean isNeedDrawableRight;

	/**
	 * 当视图内部改变刻度(比如在滑动)时，不再进行初始化
	 */
	private boolean isChangeFromInSide;

	public LocalPlayTimeShaftView(Context context, AttributeSet attr) {
		super(context, attr);

		linePaint.setStrokeWidth(2);
		linePaint.setColor(Color.parseColor(TIME_LINE_COLOR));

		bgColorPaint = new Paint();
		bgColorPaint.setStrokeWidth(2);
		bgColorPaint.setColor(getResources().getColor(R.color.time_shift_view_background));

		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(TEXT_SIZE * density);
		textPaint.setColor(Color.parseColor(TIME_LINE_COLOR));

		dateAndTimePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		dateAndTimePaint.setTextSize((TEXT_SIZE + 6) * density);
		dateAndTimePaint.setColor(Color.parseColor(MIDDLE_LINE_COLOR));

		middlePaint = new Paint();

		// For example, at density 2 this gives 120 px per hour; the first draw raises any value
		// below 300 up to MIN_SCALE_UNIT.
		scaleUnit = mLineDivider * density;

		calendar = Calendar.getInstance();
		initDateAndTime(calendar);
		leftCalendar = Calendar.getInstance();
		rightCalendar = Calendar.getInstance();

	}

	/**
	 * Keeps the caller's Calendar object itself as the centre time, so later drags call
	 * setTimeInMillis on that same object.
	 */
	private void initDateAndTime(Calendar mCalendar) {
		calendar = mCalendar;
		hour = mCalendar.get(Calendar.HOUR_OF_DAY);
		minute = mCalendar.get(Calendar.MINUTE);
		second = mCalendar.get(Calendar.SECOND);
		mValue = hour;
	}

	/**
	 * Cached size used by every drawing and position calculation.
	 */
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		mWidth = getWidth();
		mHeight = getHeight();
		super.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Ticks and shading are drawn first so that the cursor is painted on top of them.
	 */
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		drawScaleLine(canvas);
		drawMiddleLine(canvas);

	}

	/**
	 * Walks outward from the centre hour with i = 0, 1, 2 and so on. Each pass draws hour i to the
	 * right and hour i to the left, each with lScale subdivisions, and the loop stops once both
	 * sides have run off the view.
	 */
	private void drawScaleLine(Canvas canvas) {
		canvas.save();
		isNeedDrawableLeft = true;
		isNeedDrawableRight = true;

		float width = mWidth;
		lineBottom = mHeight - getPaddingBottom();
		lineTop = lineBottom - ITEM_MAX_HEIGHT * density;

		// Shading is painted before the ticks so the ticks stay visible over it.
		if (data != null && data.size() > 0) {
			calulateDrawPosition(canvas);
		}

		// Rewrites the time of day from the fields and leaves the date part of the calendar as it
		// is.
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, second);

		mListener.onMoveTimeShaftChange(calendar);

		int i = 0;
		int lScale;
		int space = 1;
		while (true) {
			// Picks the number of subdivisions per hour and clamps scaleUnit: at 8640 or more it
			// is 60 (one per minute); above 720 it is 60; from 300 to 720 it is 12 (5 minutes); at
			// 300 or less it is clamped to 300 with 12. For example, 1000 px/h gives ticks about
			// 16.7 px apart.
			if (scaleUnit < 80 && scaleUnit > MIN_SCALE_UNIT) {
				space = 12;
				lScale = 6;
			} else if (scaleUnit >= MAX_SCALE_UNIT) {
				scaleUnit = MAX_SCALE_UNIT;
				lScale = 60;
			} else if (scaleUnit <= MIN_SCALE_UNIT) {
				scaleUnit = MIN_SCALE_UNIT;
				lScale = 12;
			} else if (scaleUnit > 720 && scaleUnit <= MAX_SCALE_UNIT) {
				lScale = 60;
			} else if (scaleUnit > 200 && scaleUnit <= 720) {
				lScale = 12;
			} else {
				lScale = 6;
			}

			mValue = hour;
			// For example, at 10:30:00 and 300 px/h this is 1800 * 300 / 3600 = 150, so the 10:00
			// tick sits 150 px left of centre.
			mMove = (float) (calendar.get(Calendar.MINUTE) * 60 + calendar
					.get(Calendar.SECOND)) * scaleUnit / 3600;
			

			if ((mValue + i) % space != 0) { //时间标签
				i++;
				continue;
			}

			// 画右（正）
			float xPosition = width / 2 - mMove + (i * scaleUnit);
			for (int j = 1; j < lScale; j++) {
				// Subdivision j lies j/lScale of an hour after the hour tick.
				float xPo = xPosition + ((float) j / (float) lScale) * scaleUnit * space;
				// scale>720，画大间隔刻度和数字
				if ((scaleUnit > 720 && scaleUnit <= MAX_SCALE_UNIT) && (j % 5 == 0)) {
					// Above 720 px/h, every fifth minute tick is drawn tall and labelled, for
					// example "10:05".
					canvas.drawLine(xPo, lineTop - 25, xPo, lineBottom, linePaint);
					textWidth = Layout.getDesiredWidth(int2Str(mValue + i, j), textPaint);
					canvas.drawText(int2Str(mValue + i, j), xPo - (textWidth / 2),
							lineTop - 30, textPaint);
				}// scale在300到720之间, 画中间间隔刻度和数字
				else if (scaleUnit >= MIN_SCALE_UNIT
						&& (scaleUnit <= 720) && j == 6) {
					// From 300 to 720 px/h, only the sixth of the 12 ticks (the half hour) is
					// drawn tall and labelled "hh:30".
					canvas.drawLine(xPo, lineTop - 25, xPo, lineBottom, linePaint);
					textWidth = Layout.getDesiredWidth(int2Str(mValue + i, 30),
							textPaint);
					canvas.drawText(int2Str(mValue + i, 30), xPo
							- (textWidth / 2), lineTop - 30, textPaint);
				}// 画单个细刻度，数字视情况画
				else {
					canvas.drawLine(xPo, lineTop - 5, xPo, lineBottom, linePaint);
					// At 2880 px/h or more, each minute tick is 48 px apart and gets a bare minute
					// number.
					if (scaleUnit >= 2880) {
						textWidth = Layout.getDesiredWidth(int2Str(null, j), textPaint);
						canvas.drawText(int2Str(null, j), xPo - (textWidth / 2),
								lineTop - 20, textPaint);
					}
				}
			}

			// Once an hour tick passes the right edge, the flag stays false for the rest of this
			// draw.
			if (isNeedDrawableRight && (xPosition + getPaddingRight()) < mWidth) {
				// 画大间隔
				canvas.drawLine(xPosition, lineTop - 25, xPosition, lineBottom, linePaint);
				// 画数字
				textWidth = Layout.getDesiredWidth(int2Str(mValue + i, 0), textPaint);
				canvas.drawText(int2Str(mValue + i, 0), xPosition - (textWidth / 2), lineTop - 30,
						textPaint);
			} else {
				isNeedDrawableRight = false;
			}

			if (i > 0) {
				// 画左（负）
				xPosition = width / 2 - mMove - (i * scaleUnit);
				int patchedMinute = 0;
				if (scaleUnit < 80) {
					patchedMinute = (i * 2) % 12;
					xPosition += patchedMinute * scaleUnit;
				}
				for (int j = 1; j < lScale; j++) {
					float xPo = xPosition + ((float) j / (float) lScale) * scaleUnit * space;
					if ((scaleUnit > 720 && scaleUnit <= MAX_SCALE_UNIT) && (j % 5 == 0)) {
						canvas.drawLine(xPo, lineTop - 25, xPo, lineBottom, linePaint);
						textWidth = Layout.getDesiredWidth(int2Str(mValue - i, j), textPaint);
						canvas.drawText(int2Str(mValue - i, j), xPo - (textWidth / 2),
								lineTop - 30, textPaint);
					} else if (scaleUnit >= MIN_SCALE_UNIT
							&& (scaleUnit <= 720) && j == 6) {
						canvas.drawLine(xPo, lineTop - 25, xPo, lineBottom, linePaint);
						textWidth = Layout.getDesiredWidth(int2Str(mValue - i, 30),
								textPaint);
						canvas.drawText(int2Str(mValue - i, 30), xPo
								- (textWidth / 2), lineTop - 30, textPaint);
					} else {
						canvas.drawLine(xPo, lineTop - 5, xPo, lineBottom, linePaint);
						if (scaleUnit >= 2880) {
							textWidth = Layout.getDesiredWidth(int2Str(null, j), textPaint);
							canvas.drawText(int2Str(null, j), xPo - (textWidth / 2),
									lineTop - 20, textPaint);
						}
					}
				}
				// Hour ticks keep being drawn until four hours' width past the left padding, which
				// lets the loop run a few hours beyond the left edge.
				if (isNeedDrawableLeft && xPosition > getPaddingLeft() - 4 * scaleUnit) {
					// 画大间隔
					canvas.drawLine(xPosition, lineTop - 25, xPosition, lineBottom, linePaint);
					// 画数字
					textWidth = Layout.getDesiredWidth(
							int2Str(mValue - i + patchedMinute, 0), textPaint);
					canvas.drawText(int2Str(mValue - i + patchedMinute, 0), xPosition
							- (textWidth / 2), lineTop - 30, textPaint);
				} else {
					isNeedDrawableLeft = false;
				}
			}

			// The loop only ends here; this restore pairs with the save at the top of the method.
			if (!isNeedDrawableLeft && !isNeedDrawableRight) {
				canvas.restore();
				return;
			}

			i++;
		}
	}

	/**
	 * Formats the hour as "HH:mm", wrapped into 0–23 (-1 gives 23, 25 gives 1), with the minute
	 * wrapped into 0–59. When the hour is null, only the unpadded minute is returned, for example
	 * 5 gives "5".
	 */
	private String int2Str(Integer i, int j) {
		String timeString = "";
		if (null == i) {
			int s;
			if (j >= 0) {
				s = j % 60;
			} else {
				s = (j % 60) + 60;
			}
			// A negative multiple of 60 such as -60 yields 0 + 60, so it is folded back to 0; the
			// hour check below does the same for 24.
			if (s == 60) {
				s = 0;
			}
			timeString = String.valueOf(s);
		} else {
			if (i >= 0) {
				i = i % 24;
			} else {
				i = (i % 24) + 24;
			}
			if (i == 24) {
				i = 0;
			}
			int s;
			if (j >= 0) {
				s = j % 60;
			} else {
				s = (j % 60) + 60;
			}
			if (s == 60) {
				s = 0;
			}
			String minString = String.valueOf(s);
			String hourString = String.valueOf(i);
			// Zero-pads both parts, for example (9, 5) gives "09:05".
			if (hourString.length() == 1 && minString.length() == 1) {
				return timeString = "0" + hourString + ":0" + s;
			} else if (hourString.length() == 2 && minString.length() == 1) {
				return timeString = hourString + ":0" + s;
			} else if (hourString.length() == 1 && minString.length() == 2) {
				return timeString = "0" + hourString + ":" + s;
			} else if (hourString.length() == 2 && minString.length() == 2) {
				return timeString = hourString + ":" + s;
			}

		}
		return timeString;
	}

	/**
	 * Converts fMove pixels to milliseconds at scaleUnit px/h. For example, 30 px at 300 px/h is
	 * 0.1 h, or 360000 ms, and a leftward drag (positive fMove) moves time forward. Calendar
	 * arithmetic carries the change across hour and day boundaries.
	 */
	private void changeMoveAndValue() {
		// 使用calender可以省去手动计算手动修正量的问题
		long timeMillines = (long) (fMove / scaleUnit * 3600 * 1000);
		long middleTime = calendar.getTimeInMillis();
		middleTime += timeMillines;
		calendar.setTimeInMillis(middleTime);

		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		second = calendar.get(Calendar.SECOND);

		postInvalidate();
	}

	/**
	 * 根据与calendar的时间差值在视图中绘制固定位置的背景色块
	 * 
	 * @param canvas
	 */
	private void calulateDrawPosition(Canvas canvas) {
		// calendar这个指针一直都是中心点对应的时间
		// 首先计算出两端的时间
		long timeOffset = (long) (mWidth / 2 / scaleUnit * 3600 * 1000);
		// Half the view width expressed in ms. For example, width 1080 at 300 px/h gives 540 / 300
		// = 1.8 h, or 6480000 ms, on each side.
		long middleTime = calendar.getTimeInMillis();
		leftCalendar.setTimeInMillis(middleTime - timeOffset);
		rightCalendar.setTimeInMillis(middleTime + timeOffset);

		if (data == null || data.size() == 0) {
			Log.e(TAG, "data == nul");
			return;
		}

		// Shading starts at the first file in list order that starts inside the window or spans
		// its left edge; drawBgColor then handles the later entries.
		for (int i = 0; i < data.size(); i++) {
			HardPlayFile tVideoFile = data.get(i);

			// Start date and time are joined with a space to fit the "yyyy-MM-dd HH:mm:ss"
			// pattern.
			Calendar startCalendar = calendarFromString(tVideoFile.m_strStartDate + " "
					+ tVideoFile.m_strStartTime);
			Calendar endCalendar = calendarFromString(tVideoFile.m_strStopDate + " "
					+ tVideoFile.m_strStopTime);
			// 判断两个片段时间是否有交集
			if (leftCalendar.before(startCalendar) && rightCalendar.after(startCalendar)) {
				// The file starts inside the visible window.
				drawBgColor(canvas, startCalendar, endCalendar, i);
				break;
			} else if (leftCalendar.after(startCalendar)
					&& leftCalendar.before(endCalendar)) {
				// The file began before the left edge and is still running, so its span is clipped
				// to that edge.
				drawBgColor(canvas, leftCalendar, endCalendar, i);
				break;
			} 
		}
	}

	// 把字符串装载成calendar
	public Calendar calendarFromString(String timeStr) {
		// If parsing fails, the stack trace is printed and the current time is returned instead of
		// the file's time.
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date daystart = null;
		try {
			daystart = df.parse(timeStr);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar calendar = Calendar.getInstance();
		if (daystart != null)
			calendar.setTime(daystart);
		return calendar;
	}

	// 获取calendar的string
	public String stringFromCalendar(Calendar calendar) {
		// Uses the same pattern as calendarFromString, so the two convert in opposite directions.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String strTime = dateFormat.format(calendar.getTime());
		return strTime;
	}

	/**
	 * 只是绘制背景色，最低消耗的绘制，不用去计算绘制刻度
	 */
	private void drawBgColor(Canvas canvas, Calendar startTime, Calendar endTime, int i) {
		// Each rectangle runs from y = 0 down to the tick baseline.
		float startPosition = getPositionByTime(startTime);
		float endPosition = getPositionByTime(endTime);
		// 锁定一个起始的位置先画着
		drawBgColorRect(startPosition, 0, endPosition, lineBottom, canvas);
		for (int j = i + 1; j < data.size(); j++) {
			HardPlayFile tVideoFile = data.get(j);
			Calendar startCalendar = calendarFromString(tVideoFile.m_strStartDate + " "
					+ tVideoFile.m_strStartTime);
			Calendar endCalendar = calendarFromString(tVideoFile.m_strStopDate + " "
					+ tVideoFile.m_strStopTime);
			startPosition = getPositionByTime(startCalendar);
			endPosition = getPositionByTime(endCalendar);
			// Later files are drawn until one starts past the right edge, which relies on the list
			// being in ascending start order.
			if (startPosition <= mWidth) {
				drawBgColorRect(startPosition, 0, endPosition, lineBottom, canvas);
			} else {
				break;
			}
		}
	}

	private void drawBgColorRect(float left, float top, float right, float bottom, Canvas canvas) {
		canvas.drawRect(left, top, right, bottom, bgColorPaint);
	}

	/**
	 * 根据一个calendar算出对应在当前视图的x位置，为了优化，不去考虑y
	 * 
	 * @param calendar
	 * @return
	 */
	private float getPositionByTime(Calendar calendar) {
		// x = width/2 minus (centre time − t) in hours times scaleUnit. For example, one hour
		// before centre at 300 px/h with width 1080 gives 240; later times give a negative offset
		// and land right of centre.
		long middleTime = this.calendar.getTimeInMillis();
		long timeOffset = middleTime - calendar.getTimeInMillis();
		float position = 0;
		if (timeOffset >= 0) { // 左侧
			position = (float) (mWidth / 2 - 1.0 * timeOffset / 3600 / 1000
					* scaleUnit);
		} else { // 右侧
			position = (float) (mWidth / 2 - 1.0 * timeOffset / 3600 / 1000
					* scaleUnit);
		}
		return position;
	}

	/**
	 * 画中间线
	 * 
	 * @param canvas
	 */
	private void drawMiddleLine(Canvas canvas) {
		// Draws a 20 px triangle at the bottom centre and a vertical line from half height down to
		// the bottom; these sizes are in raw pixels and are not scaled by density.
		canvas.save();
		middlePaint.setStrokeWidth(indexWidth);

		Path path = new Path();
		path.moveTo(mWidth / 2, mHeight - 20);
		path.lineTo(mWidth / 2 - 10, mHeight);
		path.lineTo(mWidth / 2 + 10, mHeight);
		path.close();

		middlePaint.setColor(Color.parseColor(MIDDLE_LINE_COLOR));
		canvas.drawPath(path, middlePaint);
		canvas.drawLine(mWidth / 2, mHeight / 2, mWidth / 2, mHeight, middlePaint);
		canvas.restore();

	}

	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		int x = (int) event.getX();

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(event);

		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				// mLastX is updated at the end of each handled event, so this is the delta since
				// the previous move only.
				fMove = (mLastX - x);
				mMove += (mLastX - x);

				changeMoveAndValue();
				invalidate();
			} else if (mode == ZOOM) {

				fEndScale = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
				if (fEndScale < 0)
					fEndScale = -fEndScale;
				// For example, fingers that start 200 px apart and are now 300 px apart give 1.5,
				// turning a base of 300 into 450 px/h.
				indexFloat = fEndScale / fScale;

				// 不能超出指定范围
				if (scaleUnit >= MAX_SCALE_UNIT && indexFloat >= 1) {
					scaleUnit = MAX_SCALE_UNIT;
					indexFloat = 1;
					hourUtil = MAX_SCALE_UNIT;
				}
				if (scaleUnit <= MIN_SCALE_UNIT && indexFloat <= 1) {
					scaleUnit = MIN_SCALE_UNIT;
					indexFloat = 1;
					hourUtil = MIN_SCALE_UNIT;
				}
				// 设置放大或缩小倍数
				scaleUnit = indexFloat * hourUtil;

				invalidate();
			} else {
				// A move after a pinch has ended adopts the current zoom as the next pinch's base.
				mode = 0;
				hourUtil = scaleUnit;
			}
			break;
		case MotionEvent.ACTION_DOWN:
			mLastX = x;
			// While a finger is down, updatePlayTime ignores outside updates so they do not fight
			// the drag.
			isChangeFromInSide = true;
			mode = DRAG;
			break;
		// 多点触摸
		case MotionEvent.ACTION_POINTER_DOWN:
			// getX(1) is valid here because a second pointer has just gone down.
			fScale = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
			if (fScale < 0)
				fScale = -fScale;
			mode = ZOOM;
			break;

		case MotionEvent.ACTION_POINTER_UP:
			mode = 0;
			// Keeps the zoom reached as the base for the next pinch.
			hourUtil = scaleUnit;
			break;
		case MotionEvent.ACTION_UP:
			isChangeFromInSide = false;
			L.i("ACTION_UP" + " mode=" + mode + " mListener=" + mListener);
			if (mode == DRAG) {
				// Only a gesture that stayed a drag reports its end; ending a pinch sets mode to 0
				// first.
				mListener.onMoveTimeShaftChangeUp(calendar);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			isChangeFromInSide = false;
			// A cancelled gesture returns false without reaching the mLastX update below.
			countMoveEnd();
			return false;

		default:
			break;
		}

		mLastX = x;
		return true;
	}

	private void countMoveEnd() {

		mLastX = 0;

		notifyTimeChange();
		postInvalidate();
	}

	private void notifyTimeChange() {

		if (mListener != null) {
			long time = calendar.getTimeInMillis();

			Long.toString(time);

		}

	}

	public void setDelegate(LocalPlayTimeShaftViewDelegate listener) {
		mListener = listener;
	}

	/**
	 * 主要用来地一次初始封装数据，在地一次初始化封装数据的时候，会标记一次当前的相对时间
	 * 
	 * @param data   数据源
	 * @param time   中间位置指针对应的时间具体指，如果是11点-----12点之间的间隔，那么就是12点应该指向的时间
	 */
	public void refreshTimeShaft(List<HardPlayFile> data, Calendar time) {
		// Stores the list reference and makes the given time the centre of the axis.
		this.data = data;
		initDateAndTime(time);
		invalidate();
	}

	/**
	 * 清空刻度，没有任何数据
	 */
	public void resetTimeShaft() {
		// With data null, draws skip shading but still draw ticks and the cursor.
		data = null;
		invalidate();
	}

	/**
	 * 调整播放指针
	 * 
	 * @param time
	 */
	public void updatePlayTime(Calendar time) {
		// 如果变化来自视图内部，视图内部已经进行初始化
		if (!isChangeFromInSide) {
			// Skipped during a drag, because isChangeFromInSide is true between ACTION_DOWN and
			// ACTION_UP or ACTION_CANCEL.
			initDateAndTime(time);
			invalidate();
		}
	}

	/**
	 * Implemented by the screen that owns this view; it receives the centre time on every draw and
	 * once at the end of a drag.
	 */
	public interface LocalPlayTimeShaftViewDelegate {
		/**
		 * 主要用于模拟播放时间移动 
		 * @param calendar
		 */
		public void onMoveTimeShaftChange(Calendar calendar);
		/**
		 * 主要用于处理那些如果只需要处理一次的逻辑,比如多种方式
		 * 控制时间轴停止后，回复到timeLine的播放这件事，只需要处理一次，而不是在视图滑动过程中
		 * 不断地处理
		 * @param calendar
		 */
		public void onMoveTimeShaftChangeUp(Calendar calendar);
	}

	public void setScaleUnit(int scaleUnit) {
		// Sets the pinch base as well, so the next pinch starts from this value; the next draw
		// clamps it into 300–8640.
		this.scaleUnit = scaleUnit;
		hourUtil = scaleUnit;
		invalidate();
	}
}
