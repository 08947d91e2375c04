/*
 * Holds one record as a mutable bean of 29 private fields. Each field is read and written only
 * through its own getter and setter pair, with no validation, conversion or cross-field logic, so
 * callers fill it field by field and read back exactly the references they stored. Every field
 * except directionId is a String, so times, ids, codes and picture paths all stay as unparsed
 * text.
 */
package com.mobile.widget.yl.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM derives the stream version from the class shape.
 * Adding, removing or retyping a field changes that version, and copies serialized before the
 * change can no longer be read back. Every field is a String or an int, so the whole object
 * serializes without extra work.
 */
public class CrossRecord implements Serializable{

    private String areaCaption;
    private String areaCode;
    private String areaId;
    private String cameraCaption;
    private String cameraCode;
    /**
     * capTime, capTime2 and capTime3 are independent Strings, and nothing here parses them or
     * keeps them in order. Comparing them as text matches time order only if producers use one
     * fixed-width format.
     */
    private String capTime;
    private String capTime2;
    private String capTime3;
    private String centerId;
    private String elapsedTime;
    /**
     * The picture paths are separate fields rather than a list, so code that walks all of them
     * must call each getter by name. Any path that was never set stays null.
     */
    private String facePicPath;
    private String pic1Path;
    private String pic2Path;
    private String pic3Path;
    private String pic4Path;
    private String pic5Path;
    private String pic6Path;
    private String pic7Path;
    private String pic8Path;
    private String plateNum;
    private String platePicPath;
    private String roadCaption;
    private String roadCode;
    private String roadId;
    private String plateColorId;
    private String plateColorCaption;
    private String directionCaption;
    /**
     * directionId is the only primitive field, so it starts at 0 and an unset direction can't be
     * told apart from an explicit 0. Every String field starts as null instead.
     */
    private int directionId;
    private String vehicleTypeCaption;
    
    public String getVehicleTypeCaption() {
        return vehicleTypeCaption;
    }

    public void setVehicleTypeCaption(String vehicleTypeCaption) {
        this.vehicleTypeCaption = vehicleTypeCaption;
    }

    public String getDirectionCaption() {
        return directionCaption;
    }

    public void setDirectionCaption(String directionCaption) {
        this.directionCaption = directionCaption;
    }

    public int getDirectionId() {
        return directionId;
    }

    public void setDirectionId(int directionId) {
        this.directionId = directionId;
    }

    public String getPlateColorCaption() {
        return plateColorCaption;
    }

    public void setPlateColorCaption(String plateColorCaption) {
        this.plateColorCaption = plateColorCaption;
    }

    public String getPlateColorId() {
        return plateColorId;
    }

    public void setPlateColorId(String plateColorId) {
        this.plateColorId = plateColorId;
    }

    /**
     * The pic4Path to pic8Path accessors sit apart from pic1Path to pic3Path further down but
     * behave the same way, storing and returning the given reference, null included.
     */
    public String getPic4Path() {
        return pic4Path;
    }

    public void setPic4Path(String pic4Path) {
        this.pic4Path = pic4Path;
    }

    public String getPic5Path() {
        return pic5Path;
    }

    public void setPic5Path(String pic5Path) {
        this.pic5Path = pic5Path;
    }

    public String getPic6Path() {
        return pic6Path;
    }

    public void setPic6Path(String pic6Path) {
        this.pic6Path = pic6Path;
    }

    public String getPic7Path() {
        return pic7Path;
    }

    public void setPic7Path(String pic7Path) {
        this.pic7Path = pic7Path;
    }

    public String getPic8Path() {
        return pic8Path;
    }

    public void setPic8Path(String pic8Path) {
        this.pic8Path = pic8Path;
    }

    public String getAreaCaption() {
        return areaCaption;
    }

    public void setAreaCaption(String areaCaption) {
        this.areaCaption = areaCaption;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getCameraCaption() {
        return cameraCaption;
    }

    public void setCameraCaption(String cameraCaption) {
        this.cameraCaption = cameraCaption;
    }

    public String getCameraCode() {
        return cameraCode;
    }

    public void setCameraCode(String cameraCode) {
        this.cameraCode = cameraCode;
    }

    public String getCapTime() {
        return capTime;
    }

    /**
     * The time is stored exactly as given with no format check, so a malformed value surfaces only
     * where some caller parses it.
     */
    public void setCapTime(String capTime) {
        this.capTime = capTime;
    }

    public String getCapTime2() {
        return capTime2;
    }

    public void setCapTime2(String capTime2) {
        this.capTime2 = capTime2;
    }

    public String getCapTime3() {
        return capTime3;
    }

    public void setCapTime3(String capTime3) {
        this.capTime3 = capTime3;
    }

    public String getCenterId() {
        return centerId;
    }

    public void setCenterId(String centerId) {
        this.centerId = centerId;
    }

    public String getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(String elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public String getFacePicPath() {
        return facePicPath;
    }

    public void setFacePicPath(String facePicPath) {
        this.facePicPath = facePicPath;
    }

    public String getPic1Path() {
        return pic1Path;
    }

    public void setPic1Path(String pic1Path) {
        this.pic1Path = pic1Path;
    }

    public String getPic2Path() {
        return pic2Path;
    }

    public void setPic2Path(String pic2Path) {
        this.pic2Path = pic2Path;
    }

    public String getPic3Path() {
        return pic3Path;
    }

    public void setPic3Path(String pic3Path) {
        this.pic3Path = pic3Path;
    }

    public String getPlateNum() {
        return plateNum;
    }

    /**
     * The plate text is kept exactly as given, with no trimming or case change, so two records for
     * one plate match by text only if producers send identical strings. The class defines no
     * equals or hashCode, so records themselves compare by identity.
     */
    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getPlatePicPath() {
        return platePicPath;
    }

    public void setPlatePicPath(String platePicPath) {
        this.platePicPath = platePicPath;
    }

    public String getRoadCaption() {
        return roadCaption;
    }

    public void setRoadCaption(String roadCaption) {
        this.roadCaption = roadCaption;
    }

    public String getRoadCode() {
        return roadCode;
    }

    public void setRoadCode(String roadCode) {
        this.roadCode = roadCode;
    }

    public String getRoadId() {
        return roadId;
    }

    public void setRoadId(String roadId) {
        this.roadId = roadId;
    }
    
}
