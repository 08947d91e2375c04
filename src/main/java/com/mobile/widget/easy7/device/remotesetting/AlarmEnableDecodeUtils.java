/*
 * Builds per-channel alarm-enable lists for a host's channels. decode reads one integer per
 * channel from a JSON array and splits it into bits with getEnableByJson. Bit i becomes an
 * AlarmEnable of type i, labelled by getAlarmTypeByCode. defaultIt instead gives every channel
 * four disabled entries of types 0 to 3. Both methods write the new list into the Channel objects
 * they are given and return those same objects in input order.
 */
package com.mobile.widget.easy7.device.remotesetting;

import android.content.Context;

import com.mobile.common.po.AlarmEnable;
import com.mobile.common.vo.Channel;
import com.mobile.common.vo.Host;
import com.mobile.widget.easy7.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class AlarmEnableDecodeUtils {

    /**
     * Entries past the host's channel count are skipped, and channels with no entry keep their old
     * lists and are left out of the result; e.g. three integers for a two-channel host yield two
     * channels.
     */
    public static List<Channel> decode(Host host, Context context, JSONArray obj) throws Exception {
        List<Channel> returnData = new ArrayList<>();

        List<Channel> oldCannels = host.getChannels();

        for (int j = 0; j < obj.length(); j++) {
            if (j < oldCannels.size()) {
                Channel channel = oldCannels.get(j);
                // Each integer yields at least four flags, one per bit, so a value above 15 (such
                // as 16, five binary digits) gives extra entries whose label is null.
                boolean[] enablesArray = getEnableByJson(obj.getInt(j));

                List<AlarmEnable> enables = new ArrayList<>();
                for (int i = 0; i < enablesArray.length; i++) {
                    if (i < enablesArray.length) {
                        AlarmEnable alarmEnable = new AlarmEnable();
                        alarmEnable.setEnable(enablesArray[i] ? 1 : 0);
                        alarmEnable.setType(i);
                        alarmEnable.setAlarmType(getAlarmTypeByCode(context, i));

                        enables.add(alarmEnable);
                    }
                }

                channel.setLists(enables);
                returnData.add(channel);
            }
        }

        return returnData;
    }

    /**
     * Gives every channel the same four types that a decoded value up to 15 would give, all
     * switched off.
     */
    public static List<Channel> defaultIt(Context context, List<Channel> channels) {
        List<Channel> returnData = new ArrayList<>();

        for (int i = 0; i < channels.size(); i++) {
            Channel channel = channels.get(i);

            List<AlarmEnable> enables = new ArrayList<>();
            for (int j = 0; j < 4; j++) {
                AlarmEnable alarmEnable = new AlarmEnable();
                alarmEnable.setEnable(0);
                alarmEnable.setType(j);
                alarmEnable.setAlarmType(getAlarmTypeByCode(context, j));

                enables.add(alarmEnable);
            }

            channel.setLists(enables);
            returnData.add(channel);
        }

        return returnData;
    }

    /**
     * Maps type codes 0 to 3 to the move, lose, cover and smart labels in that order; any other
     * code gives null.
     */
    private static String getAlarmTypeByCode(Context context
            , int i) {
        String alarmType = null;

        switch (i) {
            case 0:
                alarmType = context.getResources().getString(R.string.remote_setting_alarm_enable_type_move);
                break;
            case 1:
                alarmType = context.getResources().getString(R.string.remote_setting_alarm_enable_type_lose);
                break;

            case 2:
                alarmType = context.getResources().getString(R.string.remote_setting_alarm_enable_type_cover);
                break;
            case 3:
                alarmType = context.getResources().getString(R.string.remote_setting_alarm_enable_type_smart);
                break;
        }

        return alarmType;
    }

    /**
     * 从支持的报警类型数据中，获取各报警类型是否支持
     */
    private static boolean[] getEnableByJson(int num) {
        // Index i of the result holds bit i of num, counting from the least significant bit: 5
        // gives "101", padded to "0101", and reading it backwards sets indexes 0 and 2 true and 1
        // and 3 false.
        String binaryString = Integer.toBinaryString(num);
        int len = binaryString.getBytes().length;
        // Leading zeros bring short strings up to four digits so a small value still yields four
        // flags; longer strings are kept whole.
        for (int i = 0; i < 4 - len; i++) {
            binaryString = "0" + binaryString;
        }

        boolean[] mid = new boolean[binaryString.trim().length()];
        for (int i = 0; i < mid.length; i++) {
            //循环反拼二进制数字
            if (binaryString.charAt(i) == '0') {
                mid[mid.length - 1 - i] = false;
            } else {
                mid[mid.length - 1 - i] = true;
            }
        }
        return mid;
    }
}
