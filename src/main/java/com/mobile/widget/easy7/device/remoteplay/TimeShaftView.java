/*
 * A horizontal playback time ruler: it keeps one centre time (the calendar plus hour, minute and
 * second fields) under a fixed pointer at mid-width and draws hour ticks and labels outward from
 * it, shading every recording span in the HardPlayFile list. One-finger drags convert pixels to
 * milliseconds and move the centre time, while a two-finger pinch rescales scaleUnit, the pixels
 * per hour, clamped to 15..MAX_SCALE_UNIT. Each draw reports the centre time through
 * onMoveTimeShaftChange, and lifting a dragging finger reports it through onMoveTimeShaftChangeUp.
 * Callers feed time and data via refreshTimeShaft and updatePlayTime; setDelegate must be called
 * before the first draw, since drawScaleLine calls mListener directly.
 */
package com.mobile.widget.easy7.device.remoteplay;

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

/**
 * 时间轴控件
 */
public class TimeShaftView extends View {
    private static final String  TAG                 = "TimeShaft";
    private static final String  TIME_LINE_COLOR     = "#000000";
    private static final String  MIDDLE_LINE_COLOR   = "#ee9922";
    /**
     * Largest zoom, 8640 pixels per hour; at this scale each hour is split into 60 minute ticks.
     */
    private static final float   MAX_SCALE_UNIT      = 60 * 24 * 6;
    /**
     * Multiplied to form the zoom thresholds used below: 12 * 60 = 720, 48 * 60 = 2880 and 144 *
     * 60 = 8640 pixels per hour.
     */
    private static final int     ITEM_HALF_DIVIDER   = 60;
    /**
     * Scaled by density for the basic tick height, but also added as raw pixels to lift the taller
     * ticks and the labels.
     */
    private static final int     ITEM_MAX_HEIGHT     = 10;
    private static final int     TEXT_SIZE           = 12;

    public static final int       MOD_TYPE_HALF      = 2;
    public static final int       MOD_TYPE_ONE       = 10;

    private TimeShaftViewDelegate mListener;
    /**
     * Pixel distance of the latest drag step, positive when the finger moves left;
     * changeMoveAndValue turns it into a time shift.
     */
    private float                 fMove              = 0;
    public static final int       ZOOM               = 2;
    public static final int       DRAG               = 1;
    /**
     * 0 when idle, DRAG after ACTION_DOWN, ZOOM after a second finger lands.
     */
    public int                    mode               = 0;
    /**
     * fScale is the finger spread when the pinch starts and fEndScale the current spread; their
     * ratio is the zoom factor.
     */
    private float                 fScale, fEndScale;
    /**
     * Pixels drawn per hour; drawScaleLine clamps it into 15..MAX_SCALE_UNIT.
     */
    private float                 scaleUnit;

    private List<HardPlayFile>    data;
 // 时间单位
    private float                 hourUtil           = 120;
    private float                 indexFloat         = 1;
    /**
     * Cached in onLayout and zero until the first layout; mWidth / 2 is the pointer's x.
     */
    private float                 mHeight, mWidth;

    // 上次放到、拖动的时间点（相对于刻度尺）
    private float                 mLastX;
    // 指针滑动的距离（相对于刻度尺）
    private float                 mMove              = 0;
    
	private Calendar NowCalendar = Calendar.getInstance();
    /**
     * Centre time of day; drawScaleLine writes these back into calendar on every draw.
     */
    private int                   hour;
    private int                   second;
    private int                   minute;
    /**
     * Hour at the centre; labels are mValue + i to the right and mValue - i to the left, wrapped
     * by int2Str.
     */
    private int                   mValue             = 12;
    /**
     * Default dp per hour; at density 2 the starting scaleUnit is 120 px.
     */
    private int                   mLineDivider       = 60;

    /** 是否需要绘制刻度值 **/
    private boolean               isNeedDrawableLeft;
    /**
     * Both are reset to true on each draw and cleared once that side runs past its edge; the hour
     * loop ends when both are false.
     */
    private boolean               isNeedDrawableRight;

    /**
     * Centre time; initDateAndTime adopts the caller's instance, and getCurTimeShaftTime and the
     * delegate callbacks hand out this same object.
     */
    private Calendar                  calendar;
    /**
     * Visible edge times, reused on every draw by calulateDrawPosition.
     */
    private Calendar                  leftCalendar;
    private Calendar                  rightCalendar;
    private Context               context;
    int                           gap                = 12;
    int                           indexWidth         = 4;
    int                           indexTitleWidth    = 24;
    int                           indexTitleHight    = 10;
    int                           shadow             = 6;
    private VelocityTracker       velocityTracker;

    private float density;

    private TextPaint             textPaint;

    private TextPaint             dateAndTimePaint;

    private Paint                 linePaint;

    private onTouchDownDelegate   onDownDelegate;
    private Paint middlePaint;

    /**
     * Fill for the recording spans.
     */
    private Paint  bgColorPaint;//背景色
    private float textWidth =0;
    private float lineTop;
    private float lineBottom;
    /**
     * When true, onTouchEvent ignores every event.
     */
    private boolean isMove;
    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL; while set, updatePlayTime ignores
     * outside time updates so playback does not fight the drag.
     */
    private boolean isChangeFromInSide;
    
    String dateStr;
    String timeStr;


    public void setOnDownDelegate(onTouchDownDelegate onDownDelegate) {
        this.onDownDelegate = onDownDelegate;
    }

    /**
     * 根据传入的时间设置当前的时、分、秒
     * @param mCalendar void
     */
    private void initDateAndTime(Calendar mCalendar) {
        // The given Calendar itself becomes the centre time, so later drags change the caller's
        // object.
        calendar = mCalendar;
        hour = mCalendar.get(Calendar.HOUR_OF_DAY);
        minute = mCalendar.get(Calendar.MINUTE);
        second = mCalendar.get(Calendar.SECOND);
        mValue = hour;

    }

    public TimeShaftView(Context cContext, AttributeSet attrs) {
    	super(cContext, attrs);
        context = cContext;
        
        // Text sizes of 12 and 18 are multiplied by density to turn dp into pixels.
        density = getContext().getResources().getDisplayMetrics().density;
        linePaint = new Paint();
        linePaint.setStrokeWidth(2.0f);
        linePaint.setColor(Color.parseColor(TIME_LINE_COLOR));

        bgColorPaint = new Paint();
        bgColorPaint.setStrokeWidth(2.0f);
        bgColorPaint.setColor(getResources().getColor(R.color.time_shift_view_background));
        
        // 刻度尺上面文字的画笔
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(TEXT_SIZE * density);
        textPaint.setColor(Color.parseColor(TIME_LINE_COLOR));
        dateAndTimePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        dateAndTimePaint.setTextSize(18 * density);
        dateAndTimePaint.setColor(Color.parseColor(MIDDLE_LINE_COLOR));
        middlePaint = new Paint();
        
        // 每格时间单位（一小时）刻度画出来是多少像素
        scaleUnit = mLineDivider * density;
        calendar = Calendar.getInstance();
        // 初始化当前的时间
        initDateAndTime(calendar);
        leftCalendar = Calendar.getInstance();
        rightCalendar = Calendar.getInstance();
    }
    
    /**
     * Only caches the measured size; drawing code centres everything on mWidth / 2.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    	mWidth = this.getWidth();
    	mHeight = this.getHeight();
    	super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // The ruler goes first so the pointer is painted over the ticks.
        drawScaleLine(canvas);

        drawMiddleLine(canvas);

    }

    /**
     * 绘制刻度尺
     * @param canvas void
     */
    private void drawScaleLine(Canvas canvas) {
        // Draws the recording shading, then hour by hour, and for each hour i draws the right-hand
        // hour at +i and the left-hand hour at -i until both pass the view edges.
        canvas.save();
        isNeedDrawableLeft = true;
        isNeedDrawableRight = true;
        
        // 背景宽度
        float width = mWidth;
        // 刻度线底部位置
        lineBottom = (mHeight - this.getPaddingBottom());
        // Basic ticks span ITEM_MAX_HEIGHT dp upward from the bottom padding.
        lineTop = lineBottom - density * ITEM_MAX_HEIGHT;
        
        // Shading is painted before the ticks so ticks and labels stay visible on top.
        if (data != null && data.size() > 0) {
            calulateDrawPosition(canvas); // 计算画的位置
        }

        // The date stays in calendar while the time of day comes from the fields, so a drag that
        // crossed midnight keeps its new date.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.SECOND, second);
        // The delegate hears the centre time on every frame, not only when it changes.
        mListener.onMoveTimeShaftChange(calendar);

        // mValue当前时间的小时数
        for (int i = 0;; i++) {
            
            // space is the number of hours one labelled step covers; lScale is the number of
            // subdivisions drawn across that step.
            int space = 1;
            int lScale = 6; // 默认6边大刻度

            // Zoom tiers: under 80 px/hour, majors every 12 h with ticks every 2 h; 80..200 gives
            // 10-minute ticks; 200..720 gives 5-minute ticks with a half-hour label; above 720,
            // minute ticks with a label every 5 minutes. For example, at 40 px/hour the majors sit
            // 480 px apart with minor ticks every 80 px.
            if (scaleUnit < 80 && scaleUnit > 15) {
                space = 12;
                
            }else if (scaleUnit >= MAX_SCALE_UNIT) {
                // Clamping here changes the live scaleUnit, not just this frame's drawing.
                scaleUnit = MAX_SCALE_UNIT;//一天1440格
                lScale = 60;
            } else if (scaleUnit <= 15) {
                scaleUnit = 15;
                space = 12;
            } else {
                if (scaleUnit > 200 && scaleUnit <= 12 * ITEM_HALF_DIVIDER) {
                    lScale = 12;
                } else if (scaleUnit > 12 * ITEM_HALF_DIVIDER && scaleUnit <= 144 * ITEM_HALF_DIVIDER) {
                    lScale = 60;
                }
            }
            mValue = hour;
            // Pixel offset of the centre inside its hour; at 10:30:00 and 120 px/hour, 1800 * 120
            // / 3600 = 60, so the 10:00 tick lies 60 px left of the pointer.
            mMove = (((float) (calendar.get(Calendar.MINUTE) * 60 + calendar.get(Calendar.SECOND))) * scaleUnit) / 3600;

            // === 计算右边画的刻度 ===
            // i代表小时了
            if ((mValue + i) % space == 0) {
                // For i = 2 at 10:30 and 120 px/hour on a 1080 px view: 540 - 60 + 240 = 720 for
                // the 12:00 tick.
                float xPosition = width / 2 - mMove + (i * scaleUnit); // 当前小时的起始位置
                // 循环画时间尺
                int l = 1;
                for (; l < lScale; l++) {
                    // Tick l sits l / lScale of the way across the step of scaleUnit * space
                    // pixels.
                    float xPo = xPosition + ((float) l / lScale) * scaleUnit * space; // xPo是一个刻度的位置
                    
                    
                    // With lScale 60, lScale / 12 is 5, so every fifth minute tick is tall and
                    // labelled HH:MM using l as the minutes.
                    if (scaleUnit > 12 * ITEM_HALF_DIVIDER && scaleUnit <= 144 * ITEM_HALF_DIVIDER && l % (lScale / 12) == 0) { // 每5分钟画刻度数字
                        //画线
                        canvas.drawLine(xPo, lineTop - (ITEM_MAX_HEIGHT + 15), xPo, lineBottom, linePaint);
                        //画数字
                        textWidth = Layout.getDesiredWidth(int2Str(Integer.valueOf(mValue+i),l), textPaint);
     					canvas.drawText(int2Str(Integer.valueOf(mValue+i),l), xPo - textWidth / 2, lineTop - (ITEM_MAX_HEIGHT + 20), textPaint);
                    }else if(scaleUnit > 200 && scaleUnit <= 12 * ITEM_HALF_DIVIDER  && l == 6) { //半点数字
                        //画线
                        canvas.drawLine(xPo, lineTop - (ITEM_MAX_HEIGHT + 15), xPo, lineBottom, linePaint);
                        //画数字
                        textWidth = Layout.getDesiredWidth(int2Str(Integer.valueOf(mValue+i),30), textPaint);
     					canvas.drawText(int2Str(Integer.valueOf(mValue+i),30), xPo - textWidth / 2, lineTop - (ITEM_MAX_HEIGHT + 20), textPaint);
                    } else {
                        //画线
                        canvas.drawLine(xPo, lineTop - ITEM_MAX_HEIGHT, xPo, lineBottom, linePaint);
                        // From 2880 px/hour there is room to label even the plain minute ticks
                        // with bare minutes.
                        if(scaleUnit >= 48 * ITEM_HALF_DIVIDER){
                            //画数字
                            textWidth = Layout.getDesiredWidth(int2Str(null,l), textPaint);
         					canvas.drawText(int2Str(null,l), xPo - textWidth / 2, lineTop - (ITEM_MAX_HEIGHT+10), textPaint);
                        }
                    }
                    
                }

                // right
                if (isNeedDrawableRight && (xPosition + this.getPaddingRight()) < mWidth) {
                    // 画时间轴上的线条
                    canvas.drawLine(xPosition, lineTop - (ITEM_MAX_HEIGHT + 15), xPosition, lineBottom, linePaint);
                    //画数字
                    textWidth = Layout.getDesiredWidth(int2Str(Integer.valueOf(mValue+i), 0), textPaint);
 					canvas.drawText(int2Str(Integer.valueOf(mValue+i),0), xPosition - textWidth / 2, lineTop - (ITEM_MAX_HEIGHT+20), textPaint);
                } else {
                    isNeedDrawableRight = false;
                }

                // === 计算左边画的刻度 ===
                // left
                if (i > 0) {
                    xPosition = width / 2 - mMove - (i * scaleUnit);
                    int k = 0;
                    if (scaleUnit < 80) {
                        // Only at small scales: k hours are added back to both the position and
                        // the label, so the two stay consistent; for example i = 5 gives k = 10,
                        // putting the tick at hour mValue + 5.
                        k = (i * 2) % 12;
                        xPosition += k * scaleUnit;
                    }
                   

                    int j = 1;
                    for (; j < lScale; j++) {
                        float xPo = xPosition + ((float) j / lScale) * scaleUnit * space;
                        if (scaleUnit > 12 * ITEM_HALF_DIVIDER && scaleUnit <= 144 * ITEM_HALF_DIVIDER && j % (lScale / 12) == 0) { // 每5分钟画刻度数字
                            //画线
                            canvas.drawLine(xPo, lineTop - (ITEM_MAX_HEIGHT + 15), xPo, lineBottom, linePaint);
                            //画数字
                            textWidth = Layout.getDesiredWidth(int2Str(Integer.valueOf(mValue-i),j), textPaint);
         					canvas.drawText(int2Str(Integer.valueOf(mValue-i),j), xPo - textWidth / 2, lineTop - (ITEM_MAX_HEIGHT + 20), textPaint);
                        }else if(scaleUnit > 200 && scaleUnit <= 12 * ITEM_HALF_DIVIDER  && j == 6) { //半点数字
                            //画线
                            canvas.drawLine(xPo, lineTop - (ITEM_MAX_HEIGHT + 15), xPo, lineBottom, linePaint);
                            //画数字
                            textWidth = Layout.getDesiredWidth(int2Str(Integer.valueOf(mValue-i),30), textPaint);
         					canvas.drawText(int2Str(Integer.valueOf(mValue-i),30), xPo - textWidth / 2, lineTop - (ITEM_MAX_HEIGHT + 20), textPaint);
                        } else {
                           //画线
                            canvas.drawLine(xPo, lineTop - ITEM_MAX_HEIGHT, xPo, lineBottom, linePaint);

                            if(scaleUnit >= 48 * ITEM_HALF_DIVIDER){
                                //画数字
                                textWidth = Layout.getDesiredWidth(int2Str(null,j), textPaint);
             					canvas.drawText(int2Str(null,j), xPo - textWidth / 2, lineTop - (ITEM_MAX_HEIGHT+10), textPaint);
                            }
                        }
                    }

                    // left
                    if (isNeedDrawableLeft && xPosition > (getPaddingLeft() - 4 * scaleUnit)) {
                        // 画时间轴上的线条
                        canvas.drawLine(xPosition, lineTop - (ITEM_MAX_HEIGHT + 15), xPosition, lineBottom, linePaint);
                        //画数字
                        textWidth = Layout.getDesiredWidth(int2Str(Integer.valueOf(mValue - i + k), 0), textPaint);
     					canvas.drawText(int2Str(Integer.valueOf(mValue - i + k),0), xPosition - textWidth / 2, lineTop - (ITEM_MAX_HEIGHT+20), textPaint);
                    } else {
                        isNeedDrawableLeft = false;
                    }
                }
                
                // Both sides are past their edges, so no further hour can be visible.
                if (!isNeedDrawableLeft && !isNeedDrawableRight) {
                    break;
                }
            }

        }
        canvas.restore();

    }

    /**
     * 手动拖动时，修改刻度尺上对应的时间
     */
    private void changeMoveAndValue() {
       
        // Pixels to hours to milliseconds: 60 px at 120 px/hour is 0.5 h = 1,800,000 ms; a
        // leftward finger move gives positive fMove and moves time forward.
        long timeMillines = (long) ((fMove / scaleUnit) *3600* 1000);
        long middleTime = calendar.getTimeInMillis();
        middleTime += timeMillines;
        calendar.setTimeInMillis(middleTime);
        // Re-reading the fields from the shifted calendar lets the time roll over midnight and the
        // date change with it.
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);
        second = calendar.get(Calendar.SECOND);
        
        postInvalidate();
    }

    private void calulateDrawPosition(Canvas canvas) {
        // Half the width in hours, in milliseconds; 1080 px at 120 px/hour shows 4.5 h each side
        // of the centre.
        long timeOffset = (long) (mWidth / 2 / scaleUnit * 3600 * 1000);
        long middleTime = calendar.getTimeInMillis();
        leftCalendar.setTimeInMillis(middleTime - timeOffset); // 当前绘制区域最左边的时间
        rightCalendar.setTimeInMillis(middleTime + timeOffset); // 当前绘制区域最右边的时间
        if (data == null || data.size() == 0) {
            Log.e(TAG, "data == nul");
            return;
        }

        for (int i = 0; i < data.size(); i++) {
            HardPlayFile tVideoFile = data.get(i);
            // Date and time are joined with a space to match the "yyyy-MM-dd HH:mm:ss" pattern in
            // calendarFromString.
            Calendar startCalendar = calendarFromString(tVideoFile.m_strStartDate + " " + tVideoFile.m_strStartTime);
            Calendar endCalendar = calendarFromString(tVideoFile.m_strStopDate + " " + tVideoFile.m_strStopTime);
            // A span starting inside the window is shaded from its own start; one starting before
            // the left edge and ending after it is shaded from the edge. Spans starting at or past
            // the right edge are skipped, and a start exactly equal to leftCalendar matches
            // neither branch.
            if (leftCalendar.before(startCalendar) && rightCalendar.after(startCalendar)) {
                drawBgColor(canvas, startCalendar, endCalendar, i);
            } else if (leftCalendar.after(startCalendar) && leftCalendar.before(endCalendar)) {
                // 片段开始于绘制区域左边界之前
                drawBgColor(canvas, leftCalendar, endCalendar, i);
            }
        }
    }

    /**
     * 年月日 时分秒 字符串转 Calendar
     * 
     * @param timeStr
     * @return
     */
    public Calendar calendarFromString(String timeStr) {
        // Uses the default locale and time zone; a string that fails to parse leaves daystart
        // null, so the returned Calendar holds the current time.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date daystart = null;
        try {
            daystart = df.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        if (daystart != null) {
            calendar.setTime(daystart);
        }

        return calendar;
    }

    /**
     * Calendar 转 年月日 时分秒 字符串
     * 
     * @param calendar
     * @return
     */
    public String stringFromCalendar(Calendar calendar) {
        // Same pattern as calendarFromString, so the two round-trip.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String strTime = dateFormat.format(calendar.getTime());
        return strTime;
    }
    
    

    /**
     * 绘制指定时间段的区间
     * 
     * @param canvas
     * @param startTime
     *            开始
     * @param endTime
     *            结束
     * @param position
     *            第几个录像片段
     */
    private void drawBgColor(Canvas canvas, Calendar startTime, Calendar endTime, int position) {
        float startPosition = getPositionByTime(startTime);
        float endPosition = getPositionByTime(endTime);
        // The rectangle runs from the top of the view down to the tick baseline; an end beyond the
        // right edge just extends off the canvas.
        drawBgColorRect(startPosition,0,endPosition,lineBottom,canvas);
    }

    /**
     * 
     * @param lLeft 绘制区域的左
     * @param lTop 绘制区域的上
     * @param lRight 绘制区域的右
     * @param lBom 绘制区域的下
     */
    private void drawBgColorRect(float lLeft,float lTop,float lRight,float lBom,Canvas canvas){
    	
    	canvas.drawRect(lLeft, lTop, lRight, lBom, bgColorPaint);
    }
    

    private float getPositionByTime(Calendar calendar) {
        // x = mWidth / 2 minus the hours between centre and the given time times scaleUnit; one
        // hour before centre at 120 px/hour on a 1080 px view gives 540 - 120 = 420.
        long middleTime = this.calendar.getTimeInMillis();
        long timeOffset = middleTime - calendar.getTimeInMillis();
        float position = 0;
        if (timeOffset >= 0) {
            position = (float) (mWidth  / 2 - 1.0 * timeOffset / 3600.0 / 1000.0 * scaleUnit);
        } else {
            position = (float) (mWidth  / 2 - 1.0 * timeOffset / 3600.0 / 1000.0 * scaleUnit);
        }

        return position;
    }

    /**
     * 绘制中间的线
     * @param canvas void
     */
    private void drawMiddleLine(Canvas canvas) {
        // Sizes here are raw pixels, not scaled by density: a triangle 20 px tall and 20 px wide
        // at the bottom centre, topped by a line from half height down.
        canvas.save();
        middlePaint.setStrokeWidth(indexWidth);
        // 绘制指针底下的三角形
        Path path = new Path();
        path.moveTo(mWidth / 2, mHeight - 20);
        path.lineTo(mWidth / 2 - 10, mHeight);
        path.lineTo(mWidth / 2 + 10, mHeight);
        path.close();
        middlePaint.setColor(Color.parseColor(MIDDLE_LINE_COLOR));
        canvas.drawPath(path, middlePaint);
        // 绘制指针的竖线
        canvas.drawLine(mWidth / 2, mHeight / 2, mWidth / 2, mHeight, middlePaint);
        
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// true is returned for every event except ACTION_CANCEL, so the view keeps receiving the
    	// rest of the gesture.
    	boolean ret = true;
        // isMove为true时禁止滑动
        if (!isMove) {
            int action = event.getAction();
            float xPosition = (int) event.getX(); // 手指触摸的x坐标
            
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.addMovement(event);
            
            // Masking strips the pointer index so multi-finger down and up events match their
            // cases.
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    ret = true;
                    if (onDownDelegate != null) {
                        onDownDelegate.onTouchDown();
                    }
                    // Resetting the last x stops a new drag from jumping by the distance since the
                    // previous gesture.
                    mLastX = xPosition;
                    isChangeFromInSide =true;
                    mode = DRAG;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                	
                	ret = true;
                    // Finger spread at the moment the second finger lands, used as the denominator
                    // of the pinch ratio.
                    fScale = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                    if (fScale < 0) {
                        fScale = -fScale;
                    }
                    mode = ZOOM;
                    
                    break;

                case MotionEvent.ACTION_UP:
                	ret = true;
                    if (onDownDelegate != null) {
                        onDownDelegate.onTouchUp();
                    }
                	isChangeFromInSide =false;
                    L.i("ACTION_UP mode="+mode+" mListener="+mListener);
                    // After a pinch, ACTION_POINTER_UP has set mode to 0, so only pure drags
                    // report on release.
                    if (mode == DRAG) {
                	    mListener.onMoveTimeShaftChangeUp(calendar);
                    }
                	
                    break;
                	
                case MotionEvent.ACTION_POINTER_UP:
                	ret = true;
                	mode = 0;
                    // Freezes the pinch result as the base for the next pinch.
                    hourUtil = scaleUnit;
                	break;

                case MotionEvent.ACTION_CANCEL:
                    if (onDownDelegate != null) {
                        onDownDelegate.onTouchCancel();
                    }
                    isChangeFromInSide = false;

                    // Returns before the mLastX update below, leaving it zeroed by countMoveEnd.
                    countMoveEnd();
                    return false;
                case MotionEvent.ACTION_MOVE:
                    ret = true;
                    if (mode == DRAG) {
                        // 刻度尺列表手动滑动的距离
                        fMove = mLastX - xPosition;
                        // Overwritten on the next draw, since drawScaleLine recomputes mMove from
                        // the minutes and seconds.
                        mMove += (mLastX - xPosition);
                        changeMoveAndValue();
                        
                        invalidate();
                    } else if (mode == ZOOM) { // 缩放
                        fEndScale = (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
                        if (fEndScale < 0) {
                            fEndScale = -fEndScale;
                        }

                        // The ratio applies to hourUtil, the scale at pinch start, so it need not
                        // be accumulated between move events.
                        indexFloat = fEndScale / fScale;
                        
                        // Already at the largest scale and fingers spreading: base and ratio are
                        // pinned so the scale cannot grow past the limit.
                        if(scaleUnit >= MAX_SCALE_UNIT && indexFloat >=1) {
                            scaleUnit = MAX_SCALE_UNIT;
                            indexFloat = 1;
                            hourUtil = MAX_SCALE_UNIT;
                        }
                        
                        // Same pinning at the smallest scale when fingers close.
                        if(scaleUnit <= 15 && indexFloat <=1) {
                            scaleUnit = 15;
                            indexFloat = 1;
                            hourUtil = 15;
                        }
                        
                        // Base 120 px/hour and a spread growing from 200 to 300 px gives 1.5 * 120
                        // = 180 px/hour.
                        scaleUnit = indexFloat * hourUtil;
                        invalidate();
                    } else {
                        // A move with no mode, such as one finger left after a pinch, re-bases the
                        // scale and does nothing else.
                        mode = 0;
                        hourUtil = scaleUnit;
                    }

                    break;
            }

            // Runs after each handled case, so the next ACTION_MOVE measures from this event's x.
            mLastX = xPosition;
            
        }
        
        return ret;
    }

    /**
     * 滚动结束，调用监听接口
     */
    private void countMoveEnd() {
        // Zeroed so a stale x cannot feed the next gesture.
        mLastX = 0;
        notifyTimeChange();
        postInvalidate();
    }

    /**
     * 通知时间改变
     */
    private void notifyTimeChange() {
        if (mListener != null) {
            long time = calendar.getTimeInMillis();
            String timeStr = Long.toString(time);
        }
    }

    // 刻度尺上的时间换算
    private String int2Str(Integer intValue, int second) {
        // Formats ruler labels: with a null hour it returns only the minutes as "MM", otherwise
        // "HH:MM" with the hour wrapped into 0..23; for example hour -1 with 30 gives "23:30" and
        // hour 25 with 0 gives "01:00".
        String str = "";
        String minStr = "";
        String hourStr = "";
        if(intValue == null){
            int minute = 0 ;
            if(second >=0){
                minute = second % 60;
            }else{
                // Java's % keeps the sign of the dividend, so negative values are shifted up by
                // 60.
                minute = second % 60 + 60;
            }
            
            if(minute == 60){
                minute = 0;
            }
            
            minStr = String.valueOf(minute);
            if (minStr.length() == 1) {
                minStr = "0" + minStr;
            }
            str = minStr;
            return str;
        }
        
        Integer realIntValue = 0;
        if(intValue >=0){
            realIntValue = intValue % 24;
        }else{
            // Negative hours come from left-side labels; -5 % 24 is -5, plus 24 gives 19.
            realIntValue = intValue % 24 + 24;
        }
        
        // Reached when the hour is a negative multiple of 24, such as -24, which yields 0 + 24.
        if(realIntValue == 24){
            realIntValue = 0;
        }
        
        int minute = 0 ;
        if(second >=0){
            minute = second % 60;
        }else{
            minute = second % 60 + 60;
        }
        
        if(minute == 60){
            minute = 0;
        }
        
        minStr = String.valueOf(minute);

        hourStr = String.valueOf(realIntValue);
        // Single-digit hours and minutes are zero-padded so every label is five characters wide.
        if (hourStr.length() == 1 && minStr.length() == 1) {
            str = "0" + hourStr + ":0" + minute;
        } else if (hourStr.length() == 2 && minStr.length() == 1) {
            str = hourStr + ":0" + minute;
        } else if (hourStr.length() == 1 && minStr.length() == 2) {
            str = "0" + hourStr + ":" + minute;
        } else if (hourStr.length() == 2 && minStr.length() == 2) {
            str = hourStr + ":" + minute;
        }
        return str;
    }

    /**
     * Raw touch notifications, sent on down, up and cancel regardless of drag or zoom mode; each
     * call is skipped when no delegate is set.
     */
    public interface onTouchDownDelegate {
        void onTouchDown();

        void onTouchUp();

        void onTouchCancel();
    }

    /**
     * 设置代理
     * 
     * @param listener
     *            void
     */
    public void setDelegate(TimeShaftViewDelegate listener) {
        mListener = listener;
    }

    /**
     * onMoveTimeShaftChange fires on every draw with the centre time; onMoveTimeShaftChangeUp
     * fires when a drag gesture ends. Both receive the view's own live Calendar.
     */
    public interface TimeShaftViewDelegate {
        public void onMoveTimeShaftChangeUp(Calendar calendar);
        
        public void onMoveTimeShaftChange(Calendar calendar);
    }

    /**
     * 设置时间轴数据
     * 
     * @param listData
     * @param time
     *            设置当前的时间
     */
    public void refreshTimeShaft(List<HardPlayFile> listData, Calendar time) {
        //设置当前时间
        if (time != null) {
            // A null time keeps the current centre time and only swaps the data.
            initDateAndTime(time);
        }
        
        // The list is stored as given and re-read on every draw.
        this.data = listData;
        invalidate();
    }
    
    /**
     * 清空时间轴数据
     */
    public void resetTimeShaft() {
        // With no data, drawScaleLine skips all span shading.
        this.data = null;
        invalidate();
    }

    /**
     * 
     * @param time 移动播放进度条时反向修改时间
     */
    public void updatePlayTime(Calendar time) {
        // Ignored while a finger is down, so playback updates cannot move the ruler under a drag.
        if(!isChangeFromInSide){
            //设置当前时间
            initDateAndTime(time);
            invalidate();
        }
    }
    
    public void setScaleUnit(int scaleUnit) {
        // Setting hourUtil too makes the next pinch start from this scale; values outside
        // 15..MAX_SCALE_UNIT are clamped at the next draw.
        this.scaleUnit = scaleUnit;
        this.hourUtil = scaleUnit;
        invalidate();
    }

    /**
     * @param b 为true时禁止滑动
     */
    public void setIsOpen(boolean b) {
        // True blocks all touch handling in onTouchEvent.
        isMove = b;
        
    }
    
    public Calendar getCurTimeShaftTime() {
        // Returns the live centre Calendar; later drags and draws keep changing this object.
        return this.calendar;
    }
    
}
