/*
 * Maps numeric alarm type ids to localized display names and supplies the icon for an alarm. The
 * int overload matches fifteen known ids and reads the matching string resource through the
 * context. Any other id falls back to the unknown-alarm string. The String overload parses its
 * argument and hands it to the int overload. Every alarm gets the same drawable, whatever its id.
 */
package com.mobile.widget.easy7.pt.alarm;

import android.content.Context;

import com.mobile.widget.easy7.R;

public class PT_AlarmTypeUtils {

    /**
     * Ids are matched exactly: 14 gives the port-input string and 203 the audio-error string,
     * while an id such as 22, 0 or -1 has no case and gives the unknown-alarm string. context must
     * not be null, because every branch reads its resources.
     */
    public static String getAlarmTypeName(Context context, int iAlarmTypeId) {
        String strAlarmTypeName;
        switch (iAlarmTypeId) {
            case 11:
                strAlarmTypeName = context.getResources().getString(R.string.type_motion_alarm);
                break;
            case 12:
                strAlarmTypeName = context.getResources().getString(R.string.type_lost_alarm);
                break;
            case 13:
                strAlarmTypeName = context.getResources().getString(R.string.type_cover_alarm);
                break;
            case 14:
                strAlarmTypeName = context.getResources().getString(R.string.type_port_input);
                break;
            case 15:
                strAlarmTypeName = context.getResources().getString(R.string.type_disk_full);
                break;
            case 16:
                strAlarmTypeName = context.getResources().getString(R.string.type_disk_failure);
                break;
            case 203:
                strAlarmTypeName = context.getResources().getString(R.string.type_audio_error_alarm);
                break;
            case 204:
                strAlarmTypeName = context.getResources().getString(R.string.type_cloudserver_loadhigh_alarm);
                break;
            case 25:
                strAlarmTypeName = context.getResources().getString(R.string.type_recoder_error_alarm);
                break;
            case 30:
                strAlarmTypeName = context.getResources().getString(R.string.type_face_recognition_alarm);
                break;
            case 23:
                strAlarmTypeName = context.getResources().getString(R.string.type_video_diagnose_alarm);
                break;
            case 24:
                strAlarmTypeName = context.getResources().getString(R.string.type_log_loss_alarm);
                break;
            case 26:
                strAlarmTypeName = context.getResources().getString(R.string.type_disarm_alarm);
                break;
            case 21:
                strAlarmTypeName = context.getResources().getString(R.string.type_intel_alarm);
                break;
            case 27:
                strAlarmTypeName = context.getResources().getString(R.string.type_plan_call);
                break;
            default:
                strAlarmTypeName = context.getResources().getString(R.string.type_unknown_alarm);
                break;
        }
        return strAlarmTypeName;
    }

    /**
     * Integer.valueOf throws NumberFormatException for null, empty or non-numeric text such as
     * "12a" or " 12". Only plain decimal text reaches the switch, and then "30" gives the same
     * name as 30.
     */
    public static String getAlarmTypeName(Context context, String getiAlarmTypeId) {
        return getAlarmTypeName(context, Integer.valueOf(getiAlarmTypeId));
    }

    /**
     * 无类型的报警，统一使用默认报警图标
     */
    public static int getAlarmImgByTypeId(int getiAlarmTypeId) {
        // The id parameter is not read, so the result never varies.
        return R.drawable.img_alarm;
    }

}
