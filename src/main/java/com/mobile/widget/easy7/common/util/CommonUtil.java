/*
 * Converts between Calendar objects, timestamps and text. The formatters build strings by hand
 * from Calendar fields, while the parser and the timestamp formatter use SimpleDateFormat. It also
 * supplies random UUID strings.
 */
package com.mobile.widget.easy7.common.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.UUID;

/**
 * 时间与字符串转化的工具类
 *
 */
public class CommonUtil {

    /**
     * 年月日 小时：分钟：秒 转化为 字符串
     */
    public static String CalendarToString(Calendar time) {
        // HOUR is the 12-hour field with no AM/PM marker, so 3 pm prints as 3. Fields are not
        // zero-padded, so minute 7 prints as 7.
        String result = time.get(Calendar.YEAR) + "年" + (time.get(Calendar.MONTH) + 1) + "月" + time.get(Calendar.DATE) + "日"
                + time.get(Calendar.HOUR) + ":" + time.get(Calendar.MINUTE) + ":"
                + time.get(Calendar.SECOND);
        return result;
    }

    /**
     * 年－月－日 小时：分钟：秒 转化为 字符串
     *
     * @param time 日历
     * @return String
     */
    public static String CalendarToStringEx(Calendar time) {
        // HOUR_OF_DAY gives 0–23, so 3 pm prints as 15. As above, fields are not zero-padded, so
        // the output does not always match the pattern calendarFromString expects.
        String result = time.get(Calendar.YEAR) + "-" + (time.get(Calendar.MONTH) + 1) + "-" + time.get(Calendar.DATE) + " "
                + time.get(Calendar.HOUR_OF_DAY) + ":" + time.get(Calendar.MINUTE) + ":"
                + time.get(Calendar.SECOND);
        return result;
    }

    /**
     * 把“年-月-日 小时：分钟：秒”转化为 日历对象
     */
    public static Calendar calendarFromString(String timeStr) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date daystart;
        try {
            daystart = df.parse(timeStr);
        } catch (ParseException e) {
            daystart = null;
            e.printStackTrace();
        }

        // If parsing failed, the returned Calendar holds the current time instead of signalling an
        // error.
        Calendar calendar = Calendar.getInstance();
        if (daystart != null) {
            calendar.setTime(daystart);
        }

        return calendar;
    }

    /**
     * 时间戳转化为字符串
     *
     * @param time 长整型格式时间
     * @param type 需要转化的格式 例如：yyyy/MM/dd
     * @param isUTC true 标准时区 / false 当前时区
     * @return 字符串
     */
    public static String stringFromData(long time, String type, boolean isUTC) {
        SimpleDateFormat sdf = new SimpleDateFormat(type);
        if (isUTC) {
            // With isUTC set, the time is formatted in GMT; otherwise the device's default zone is
            // used.
            sdf.setTimeZone(TimeZone.getTimeZone("gmt"));
        }
        // DateFormat.format accepts the boxed long and treats it as milliseconds since the epoch.
        String reTime = sdf.format(time);
        return reTime;
    }

    /**
     * 利用jdk的能力，获取一个UUID
     */
    public static String getUUID() {
        UUID uuid = UUID.randomUUID();
        return uuid.toString().trim();
    }
}
