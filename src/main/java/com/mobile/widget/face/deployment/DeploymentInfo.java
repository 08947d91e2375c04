/*
 * Plain data holder for one face control application. It groups the target's details, the control
 * time window and the responsible officer's contact. It has no logic: each field is read and
 * written through a matching getter and setter, and nothing checks the values or ties fields
 * together.
 */
package com.mobile.widget.face.deployment;

/** A face control (deployment) application: the target, its control time and the responsible police. sex 0 male / 1 female; timeType 0 all time / 1 from startTime to endTime. */
public class DeploymentInfo {
    /**
     * Path of the target picture, stored as given; the class never opens or checks the file.
     */
    private String targetPicPath;
    /**
     * int fields start at 0, so a new instance reads as target type 0, male and all-time control
     * until the setters change them.
     */
    private int targetType;
    private String targetCaption;
    private int sex;
    private String targetID;
    /**
     * The birth date is kept as free text with no format check here, and String fields stay null
     * until set.
     */
    private String targetBirthDate;
    private String targetNativePlace;
    private String targetNation;
    private String targetPhoneNum;
    private String targetAddress;
    private String description;
    private int timeType;
    /**
     * Start and end times are stored as given, whatever timeType holds; the class neither compares
     * them nor clears them when timeType is 0.
     */
    private String startTime;
    private String endTime;
    private String belongArea;
    /**
     * The responsible police, their phone number and the application remarks travel in the same
     * object as the target data.
     */
    private String responsiblePolice;
    private String policePhoneNum;
    private String demployDescription;

    public String getTargetPicPath() {
        return targetPicPath;
    }

    public void setTargetPicPath(String targetPicPath) {
        this.targetPicPath = targetPicPath;
    }

    public int getTargetType() {
        return targetType;
    }

    public void setTargetType(int targetType) {
        this.targetType = targetType;
    }

    public String getTargetCaption() {
        return targetCaption;
    }

    public void setTargetCaption(String targetCaption) {
        this.targetCaption = targetCaption;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getTargetID() {
        return targetID;
    }

    public void setTargetID(String targetID) {
        this.targetID = targetID;
    }

    public String getTargetBirthDate() {
        return targetBirthDate;
    }

    public void setTargetBirthDate(String targetBirthDate) {
        this.targetBirthDate = targetBirthDate;
    }

    public String getTargetNativePlace() {
        return targetNativePlace;
    }

    public void setTargetNativePlace(String targetNativePlace) {
        this.targetNativePlace = targetNativePlace;
    }

    public String getTargetNation() {
        return targetNation;
    }

    public void setTargetNation(String targetNation) {
        this.targetNation = targetNation;
    }

    public String getTargetPhoneNum() {
        return targetPhoneNum;
    }

    public void setTargetPhoneNum(String targetPhoneNum) {
        this.targetPhoneNum = targetPhoneNum;
    }

    public String getTargetAddress() {
        return targetAddress;
    }

    public void setTargetAddress(String targetAddress) {
        this.targetAddress = targetAddress;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getTimeType() {
        return timeType;
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getBelongArea() {
        return belongArea;
    }

    public void setBelongArea(String belongArea) {
        this.belongArea = belongArea;
    }

    public String getResponsiblePolice() {
        return responsiblePolice;
    }

    public void setResponsiblePolice(String responsiblePolice) {
        this.responsiblePolice = responsiblePolice;
    }

    public String getPolicePhoneNum() {
        return policePhoneNum;
    }

    public void setPolicePhoneNum(String policePhoneNum) {
        this.policePhoneNum = policePhoneNum;
    }

    public String getDemployDescription() {
        return demployDescription;
    }

    public void setDemployDescription(String demployDescription) {
        this.demployDescription = demployDescription;
    }
}
