/*
 * Shows seven day rows and hands the picked day back to the activity that started it. A tap on a
 * row puts that day's name under the "Week" extra, sets a result code from 11 (Monday) to 17
 * (Sunday) and finishes. The configuration controller in this document turns those codes into day
 * indexes 0 to 6. A touch that no row consumes finishes with result code 1 and no data. onCreate
 * inflates the layout, binds the rows, makes this activity their click listener and then widens
 * the window, and the rows must be bound before listeners are attached.
 */
package com.mobile.widget.easy7.cloud.cloud;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.mobile.widget.easy7.R;

public class MfrmCloudRecordModeConfigrationWeekSelect extends Activity implements View.OnClickListener
{
    private LinearLayout llCloudRecordModeSunday;
    private LinearLayout llCloudRecordModeMonday;
    private LinearLayout llCloudRecordModeTuesday;
    private LinearLayout llCloudRecordModeWednesday;
    private LinearLayout llCloudRecordModeThursday;
    private LinearLayout llCloudRecordModeFriday;
    private LinearLayout llCloudRecordModeSaturday;
    private Intent intent;
    /**
     * Result codes for each day. They must match the SELECT_WEEK_ constants in the configuration
     * controller, which maps 11 to index 0 (Monday) and so on up to 17 for index 6 (Sunday).
     */
    private int SELECT_WEEK_MONDAY = 11;
    private int SELECT_WEEK_TUESDAY = 12;
    private int SELECT_WEEK_WEDNESDAY = 13;
    private int SELECT_WEEK_THURSDAY = 14;
    private int SELECT_WEEK_FRIDAY = 15;
    private int SELECT_WEEK_SATURDAY = 16;
    private int SELECT_WEEK_SUNDAY = 17;
    /**
     * Result code for leaving without a choice. It is sent without an Intent, so the controller's
     * null-data check returns before it looks at any code.
     */
    private int CLICK_BACK = 1;
    private Bundle bundle;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_record_mode_select_week);
        initViews();
        addLinstener();
        setViewStyle();
    }
    
    /**
     * Stretches the window to the display width only; the height keeps whatever the window
     * attributes already held.
     */
    private void setViewStyle()
    {
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Multiplying by 1.0 keeps the full width, e.g. a display 1080 pixels wide gives a window
        // 1080 pixels wide.
        lp.width = (int) (display.getWidth() * 1.0);
        
        getWindow().setAttributes(lp);
        
    }
    
    private void initViews()
    {
        llCloudRecordModeMonday = (LinearLayout) findViewById(R.id.ll_cloud_record_mode_monday);
        llCloudRecordModeTuesday = (LinearLayout) findViewById(R.id.ll_cloud_record_mode_tuesday);
        llCloudRecordModeWednesday = (LinearLayout) findViewById(R.id.ll_cloud_record_mode_wednesday);
        llCloudRecordModeThursday = (LinearLayout) findViewById(R.id.ll_cloud_record_mode_thursday);
        llCloudRecordModeFriday = (LinearLayout) findViewById(R.id.ll_cloud_record_mode_friday);
        llCloudRecordModeSaturday = (LinearLayout) findViewById(R.id.ll_cloud_record_mode_saturday);
        llCloudRecordModeSunday = (LinearLayout) findViewById(R.id.ll_cloud_record_mode_sunday);
    }
    
    /**
     * All seven rows share this activity as listener, so onClick tells them apart by view id.
     */
    private void addLinstener()
    {
        llCloudRecordModeMonday.setOnClickListener(this);
        llCloudRecordModeTuesday.setOnClickListener(this);
        llCloudRecordModeWednesday.setOnClickListener(this);
        llCloudRecordModeThursday.setOnClickListener(this);
        llCloudRecordModeFriday.setOnClickListener(this);
        llCloudRecordModeSaturday.setOnClickListener(this);
        llCloudRecordModeSunday.setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v)
    {
        // Each branch builds a fresh Intent and Bundle, so nothing from an earlier tap carries
        // over. The day name comes from string resources and so follows the device language.
        int id = v.getId();
        if (id == R.id.ll_cloud_record_mode_monday)
        {
            intent = new Intent();
            bundle = new Bundle();
            bundle.putString("Week",
                    getResources().getString(R.string.cloud_record_mode_configration_week_monday));
            intent.putExtras(bundle);
            // Calling finish right after setResult delivers this code and intent to the caller's
            // onActivityResult.
            setResult(SELECT_WEEK_MONDAY, intent);
            finish();
        }
        else if (id == R.id.ll_cloud_record_mode_tuesday)
        {
            intent = new Intent();
            bundle = new Bundle();
            bundle.putString("Week",
                    getResources().getString(R.string.cloud_record_mode_configration_week_tuesday));
            intent.putExtras(bundle);
            setResult(SELECT_WEEK_TUESDAY, intent);
            finish();
        }
        else if (id == R.id.ll_cloud_record_mode_wednesday)
        {
            intent = new Intent();
            bundle = new Bundle();
            bundle.putString("Week",
                    getResources().getString(R.string.cloud_record_mode_configration_week_wednesday));
            intent.putExtras(bundle);
            setResult(SELECT_WEEK_WEDNESDAY, intent);
            finish();
        }
        else if (id == R.id.ll_cloud_record_mode_thursday)
        {
            intent = new Intent();
            bundle = new Bundle();
            bundle.putString("Week",
                    getResources().getString(R.string.cloud_record_mode_configration_week_thursday));
            intent.putExtras(bundle);
            setResult(SELECT_WEEK_THURSDAY, intent);
            finish();
        }
        else if (id == R.id.ll_cloud_record_mode_friday)
        {
            intent = new Intent();
            bundle = new Bundle();
            bundle.putString("Week",
                    getResources().getString(R.string.cloud_record_mode_configration_week_friday));
            intent.putExtras(bundle);
            setResult(SELECT_WEEK_FRIDAY, intent);
            finish();
        }
        else if (id == R.id.ll_cloud_record_mode_saturday)
        {
            intent = new Intent();
            bundle = new Bundle();
            bundle.putString("Week",
                    getResources().getString(R.string.cloud_record_mode_configration_week_saturday));
            intent.putExtras(bundle);
            setResult(SELECT_WEEK_SATURDAY, intent);
            finish();
        }
        else if (id == R.id.ll_cloud_record_mode_sunday)
        {
            intent = new Intent();
            bundle = new Bundle();
            bundle.putString("Week",
                    getResources().getString(R.string.cloud_record_mode_configration_week_sunday));
            intent.putExtras(bundle);
            setResult(SELECT_WEEK_SUNDAY, intent);
            finish();
        }
	}
    
    /**
     * Activity.onTouchEvent only receives touches that no view in the window handled, so a tap
     * that misses the day rows ends the picker as a cancel. Returning true marks the event as
     * consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        setResult(CLICK_BACK);
        finish();
        return true;
    }
}
