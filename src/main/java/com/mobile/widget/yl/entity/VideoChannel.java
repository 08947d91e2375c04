/*
 * Carries one channel's settings as a mutable bean. Its ten private fields each have a plain
 * getter and setter with no checks, and they mix String ids and captions with int values for
 * channelNum, clientSupPort and stata.
 */
package com.mobile.widget.yl.entity;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so changing the field list alters the JVM-computed version and
 * breaks reading of copies serialized earlier.
 */
public class VideoChannel implements Serializable{

    private String channelId;
    private int channelNum;
    private String channelCaption;
    private String hostId;
    private String devId;
    private String devSupId;
    private String clientSupId;
    private String clientSupIp;
    /**
     * No range check is made, so any int, negative or above 65535, is stored as given; an unset
     * port reads 0.
     */
    private int clientSupPort;
    /**
     * stata reads 0 when it was never set, and setStata accepts any int.
     */
    private int stata;
    
    public String getChannelId() {
        return channelId;
    }
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
    public int getChannelNum() {
        return channelNum;
    }
    public void setChannelNum(int channelNum) {
        this.channelNum = channelNum;
    }
    public String getChannelCaption() {
        return channelCaption;
    }
    public void setChannelCaption(String channelCaption) {
        this.channelCaption = channelCaption;
    }
    public String getHostId() {
        return hostId;
    }
    public void setHostId(String hostId) {
        this.hostId = hostId;
    }
    public String getDevId() {
        return devId;
    }
    public void setDevId(String devId) {
        this.devId = devId;
    }
    public String getDevSupId() {
        return devSupId;
    }
    public void setDevSupId(String devSupId) {
        this.devSupId = devSupId;
    }
    public String getClientSupId() {
        return clientSupId;
    }
    public void setClientSupId(String clientSupId) {
        this.clientSupId = clientSupId;
    }
    public String getClientSupIp() {
        return clientSupIp;
    }
    public void setClientSupIp(String clientSupIp) {
        this.clientSupIp = clientSupIp;
    }
    public int getClientSupPort() {
        return clientSupPort;
    }
    public void setClientSupPort(int clientSupPort) {
        this.clientSupPort = clientSupPort;
    }
    public int getStata() {
        return stata;
    }
    public void setStata(int stata) {
        this.stata = stata;
    }
    
}
