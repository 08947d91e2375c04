/*
 * Serializable holder for one camera point on the map. Most fields can only be set here; getters
 * exist only for the device caption, the device id and the two coordinates. Being Serializable
 * lets a point be passed whole in an Intent or Bundle. The class has no logic: values are stored
 * exactly as they are set, with no checking, defaulting or conversion.
 */
package com.mobile.widget.yl.entity;

import java.io.Serializable;

/**
 * One camera point of /Easy7/rest/gisGa/queryAppObjByExtent; latitude/longitude are Baidu coordinates.
 */
public class MapPoint implements Serializable {

    private String code;
    private String devCaption;
    private String devId;
    private String devIp;
    private String devPort;
    private String devTypeId;
    private double distance;
    private String image;
    private String imageId;
    /**
     * Latitude and longitude are stored as given; this class does no coordinate conversion or
     * range check, so callers must supply values in the coordinate system the map expects.
     */
    private double latitude;
    private double longitude;
    private String parentId;
    private int status;
    private String type;

    public void setCode(String code) { this.code = code; }
    public String getDevCaption() { return devCaption; }
    public void setDevCaption(String devCaption) { this.devCaption = devCaption; }
    public String getDevId() { return devId; }
    public void setDevId(String devId) { this.devId = devId; }
    public void setDevIp(String devIp) { this.devIp = devIp; }
    public void setDevPort(String devPort) { this.devPort = devPort; }
    public void setDevTypeId(String devTypeId) { this.devTypeId = devTypeId; }
    public void setDistance(double distance) { this.distance = distance; }
    public void setImage(String image) { this.image = image; }
    public void setImageId(String imageId) { this.imageId = imageId; }
    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public void setParentId(String parentId) { this.parentId = parentId; }
    public void setStatus(int status) { this.status = status; }
    public void setType(String type) { this.type = type; }
}
