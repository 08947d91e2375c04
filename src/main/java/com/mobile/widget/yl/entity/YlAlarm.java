/*
 * Holds one alarm as a mutable bean whose 32 private fields are set and read only through plain
 * getter and setter pairs, with no validation or derived values. Most fields are Strings,
 * including every time field and perLatitude and perLongtitude, while latitude and longitude are
 * doubles and position is an int. The serialization version is pinned to a fixed constant rather
 * than computed from the class shape.
 */
package com.mobile.widget.yl.entity;

import java.io.Serializable;

public class YlAlarm implements Serializable{

    /**
     * Fixing the version at 1L keeps it stable when fields are added or removed, so older
     * serialized alarms still load, and fields absent from the stream are left at their defaults.
     * Changing the type of an existing field still breaks reading.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String alarmTime;
    private String alarmTel;
    private String alarmPersonName;
    private String caseAddress;
    private String alarmContent;
    private String regionCode;
    private String regionCaption;
    /**
     * latitude and longitude are primitive doubles, so an alarm with no coordinates reads 0.0,
     * 0.0. That can't be told apart from a real point at those values, and nothing here marks
     * coordinates as unset.
     */
    private double latitude;
    private double longitude;
    private String receiveUnitCode;
    private String controlUnitCode;
    
    private String alarmCode;
    
    private String alarmType;
    private String alarmCategory;
    private String alarmSubclass;
    
    private String receiveType;
    private String alarmWay;
    private String receiveStatus;
    private String status;
    
    private String deskCode;
    
    /**
     * newestTime through finishedTime are six independent Strings. Nothing requires them to be
     * present or in order, and comparing them as text matches time order only with a fixed-width
     * format.
     */
    private String newestTime;
    private String receiveTime;
    private String ofPoliceTime;
    private String outPoliceTime;
    private String arriveTime;
    private String finishedTime;
    
    /**
     * perLatitude and perLongtitude are Strings, unlike the double latitude and longitude above. A
     * caller that needs numbers must parse them, and Double.parseDouble throws on null or
     * non-numeric text.
     */
    private String perLatitude;
    private String perLongtitude;
    /**
     * position defaults to 0, so an unset position reads the same as an explicit 0.
     */
    private int position;
    private String feedback;
    private String showInfo;
    
    
    
    /**
     * This is a static accessor for the constant and returns 1L regardless of any instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
    public String getShowInfo() {
        return showInfo;
    }
    public void setShowInfo(String showInfo) {
        this.showInfo = showInfo;
    }
    public String getFeedback() {
        return feedback;
    }
    /**
     * The position pair sits between getFeedback and setFeedback. The order has no effect, since
     * each pair only reads and writes its own field.
     */
    public int getPosition() {
        return position;
    }
    public void setPosition(int position) {
        this.position = position;
    }
    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getAlarmTime() {
        return alarmTime;
    }
    public void setAlarmTime(String alarmTime) {
        this.alarmTime = alarmTime;
    }
    public String getAlarmTel() {
        return alarmTel;
    }
    public void setAlarmTel(String alarmTel) {
        this.alarmTel = alarmTel;
    }
    public String getAlarmPersonName() {
        return alarmPersonName;
    }
    public void setAlarmPersonName(String alarmPersonName) {
        this.alarmPersonName = alarmPersonName;
    }
    public String getCaseAddress() {
        return caseAddress;
    }
    public void setCaseAddress(String caseAddress) {
        this.caseAddress = caseAddress;
    }
    public String getAlarmContent() {
        return alarmContent;
    }
    public void setAlarmContent(String alarmContent) {
        this.alarmContent = alarmContent;
    }
    public double getLatitude() {
        return latitude;
    }
    /**
     * Any double is accepted, including NaN or values outside -90 to 90, because no check is made.
     */
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }
    public double getLongitude() {
        return longitude;
    }
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
    public String getReceiveUnitCode() {
        return receiveUnitCode;
    }
    public void setReceiveUnitCode(String receiveUnitCode) {
        this.receiveUnitCode = receiveUnitCode;
    }
    public String getControlUnitCode() {
        return controlUnitCode;
    }
    public void setControlUnitCode(String controlUnitCode) {
        this.controlUnitCode = controlUnitCode;
    }
    public String getAlarmCode() {
        return alarmCode;
    }
    public void setAlarmCode(String alarmCode) {
        this.alarmCode = alarmCode;
    }
    public String getRegionCode() {
        return regionCode;
    }
    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }
    public String getRegionCaption() {
        return regionCaption;
    }
    public void setRegionCaption(String regionCaption) {
        this.regionCaption = regionCaption;
    }
    public String getAlarmType() {
        return alarmType;
    }
    public void setAlarmType(String alarmType) {
        this.alarmType = alarmType;
    }
    public String getAlarmCategory() {
        return alarmCategory;
    }
    public void setAlarmCategory(String alarmCategory) {
        this.alarmCategory = alarmCategory;
    }
    public String getAlarmSubclass() {
        return alarmSubclass;
    }
    public void setAlarmSubclass(String alarmSubclass) {
        this.alarmSubclass = alarmSubclass;
    }
    public String getReceiveType() {
        return receiveType;
    }
    public void setReceiveType(String receiveType) {
        this.receiveType = receiveType;
    }
    public String getAlarmWay() {
        return alarmWay;
    }
    public void setAlarmWay(String alarmWay) {
        this.alarmWay = alarmWay;
    }
    public String getReceiveStatus() {
        return receiveStatus;
    }
    public void setReceiveStatus(String receiveStatus) {
        this.receiveStatus = receiveStatus;
    }
    public String getStatus() {
        return status;
    }
    /**
     * status and receiveStatus are separate fields, and setting one never updates the other.
     */
    public void setStatus(String status) {
        this.status = status;
    }
    public String getDeskCode() {
        return deskCode;
    }
    public void setDeskCode(String deskCode) {
        this.deskCode = deskCode;
    }
    public String getNewestTime() {
        return newestTime;
    }
    public void setNewestTime(String newestTime) {
        this.newestTime = newestTime;
    }
    public String getReceiveTime() {
        return receiveTime;
    }
    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }
    public String getOfPoliceTime() {
        return ofPoliceTime;
    }
    public void setOfPoliceTime(String ofPoliceTime) {
        this.ofPoliceTime = ofPoliceTime;
    }
    public String getOutPoliceTime() {
        return outPoliceTime;
    }
    public void setOutPoliceTime(String outPoliceTime) {
        this.outPoliceTime = outPoliceTime;
    }
    public String getArriveTime() {
        return arriveTime;
    }
    public void setArriveTime(String arriveTime) {
        this.arriveTime = arriveTime;
    }
    public String getFinishedTime() {
        return finishedTime;
    }
    public void setFinishedTime(String finishedTime) {
        this.finishedTime = finishedTime;
    }
    public String getPerLatitude() {
        return perLatitude;
    }
    public void setPerLatitude(String perLatitude) {
        this.perLatitude = perLatitude;
    }
    public String getPerLongtitude() {
        return perLongtitude;
    }
    /**
     * Like every setter here, it keeps null or empty text as given, so readers must handle both.
     */
    public void setPerLongtitude(String perLongtitude) {
        this.perLongtitude = perLongtitude;
    }
    
    
}
