/*
 * Turns alarm data into text for the user. Numeric alarm type codes are mapped to localized string
 * resources, and codes outside 1 to 11 give the unknown-alarm string. A longer description is
 * built from the host caption and the caption of the alarm's channel.
 */
package com.mobile.widget.easy7.device.alarm;

import android.content.Context;

import com.mobile.common.po.Alarm;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.widget.easy7.R;

public class AlarmTypeUtils {
    public static String getAlarmTypeName(Context context, int alarmType) {
        switch (alarmType) {
            case 1:
                return context.getResources().getString(R.string.type_motion_alarm);
            case 2:
                return context.getResources().getString(R.string.type_lost_alarm);
            case 3:
                return context.getResources().getString(R.string.type_cover_alarm);
            case 4:
                return context.getResources().getString(R.string.type_intel_alarm);
            case 5:
                return context.getResources().getString(R.string.type_alarmport_alarm);
            case 6:
                return context.getResources().getString(R.string.type_human_body_induction_alarm);
            case 7:
                return context.getResources().getString(R.string.type_temperature_anomaly_alarm);
            case 8:
                return context.getResources().getString(R.string.type_door_alarm);
            case 9:
                return context.getResources().getString(R.string.type_smoke_alarm);
            case 10:
                return context.getResources().getString(R.string.type_human_infrared_sensor_alarm);
            case 11:
            	return context.getResources().getString(R.string.type_water_out);
            default:
                return context.getResources().getString(R.string.type_unknown_alarm);
        }
    }

    /**
     * Integer.valueOf throws NumberFormatException for text that is not a number; "5" gives the
     * same string as the code 5.
     */
    public static String getAlarmTypeName(Context context, String alarmType) {
        return getAlarmTypeName(context, Integer.valueOf(alarmType));
    }

    public static String montageAlarmDescription(Context context, Alarm alarm, Host host) {
        // With no host, the alarm's own stored description is returned unchanged.
        if (alarm == null || host == null) {
            return alarm.getStrDescription();
        }
        String result = alarm.getStrDescription();
        // The alarm's channel number is used directly as an index into the host's channel list.
        // Any exception, for example channel number 4 on a host with four channels, falls back to
        // the stored description.
        try {
            StringBuilder sb = new StringBuilder();
            // The result has the form: host label, host caption, a comma, channel label, channel
            // caption.
            sb.append(context.getResources().getString(R.string.alarm_host_d)).append(host.getStrCaption()).append(",");
            sb.append(context.getResources().getString(R.string.alarm_channel_d)).append(((Channel) host.getChannels().get(alarm.getiChannelNum())).getStrCaption());
            result = sb.toString();
        } catch (Exception e) {
            result = alarm.getStrDescription();
        }
        return result;
    }
}
