/*
 * Builds the status filter choices for car and person alarms as YlAlarmType code and caption
 * pairs: "-1" for all statuses, then codes 1 (alarm received), 2 (handled) and 3 (pushed). Both
 * methods build identical lists, and each call returns a new ArrayList the caller may change.
 */
package com.mobile.scps.alarm;

import java.util.ArrayList;
import java.util.List;

public class AlarmStateUtil {
   public static List<YlAlarmType> getCarAlarmState(){
       List<YlAlarmType> alarmDetailStates = new ArrayList<YlAlarmType>();
       alarmDetailStates.add(new YlAlarmType("-1", "全部"));
       alarmDetailStates.add(new YlAlarmType("1", "已接警"));
       alarmDetailStates.add(new YlAlarmType("2", "已处理"));//已处理
       alarmDetailStates.add(new YlAlarmType("3", "已推送"));//已推送
       return alarmDetailStates;
   }
    public static List<YlAlarmType> getPersonAlarmState(){
        List<YlAlarmType> alarmDetailStates = new ArrayList<YlAlarmType>();
        alarmDetailStates.add(new YlAlarmType("-1", "全部"));
        alarmDetailStates.add(new YlAlarmType("1", "已接警"));
        alarmDetailStates.add(new YlAlarmType("2", "已处理"));//已处理
        alarmDetailStates.add(new YlAlarmType("3", "已推送"));//已推送
        return alarmDetailStates;
    }
}
