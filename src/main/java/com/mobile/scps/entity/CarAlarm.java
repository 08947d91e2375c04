/*
 * Serializable record of one alarm: time, id, car number, deal state and type are all held as
 * strings, along with an int position and a list of picture strings. Each field has a plain getter
 * and setter.
 */
package com.mobile.scps.entity;

import java.io.Serializable;
import java.util.List;

public class CarAlarm implements Serializable {
    private String alarmTime;
    private String alarmId;
    private String alarmCarNum;
    private String alarmDealState;
    private String alarmType;
    private int position;
    /**
     * The list stays null until it is set and is returned as the same object, so changes made
     * through getListPic are seen by every holder of this record.
     */
    private List<String> listPic;

    public String getAlarmTime() { return alarmTime; }
    public void setAlarmTime(String alarmTime) { this.alarmTime = alarmTime; }
    public String getAlarmId() { return alarmId; }
    public void setAlarmId(String alarmId) { this.alarmId = alarmId; }
    public String getAlarmCarNum() { return alarmCarNum; }
    public void setAlarmCarNum(String alarmCarNum) { this.alarmCarNum = alarmCarNum; }
    public String getAlarmDealState() { return alarmDealState; }
    public void setAlarmDealState(String alarmDealState) { this.alarmDealState = alarmDealState; }
    public String getAlarmType() { return alarmType; }
    public void setAlarmType(String alarmType) { this.alarmType = alarmType; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public List<String> getListPic() { return listPic; }
    public void setListPic(List<String> listPic) { this.listPic = listPic; }
}
