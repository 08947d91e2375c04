package com.mobile.support.common.po;

import java.io.Serializable;
import java.util.List;

public class PT_DeviceOnLine implements Serializable {
    private String id;
    private String objId;
    private String parentId;
    private int typeId;
    private String caption;
    private String code;
    private String ip;
    private int port;
    private int status;
    private String domainId;
    private List<String> ids;
    private int devSumCount;
    private int devOnLineCount;
    private int devOffLineCount;
    private int devOnLineRate;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getObjId() { return objId; }
    public void setObjId(String objId) { this.objId = objId; }
    public String getParentId() { return parentId; }
    public void setParentId(String parentId) { this.parentId = parentId; }
    public int getTypeId() { return typeId; }
    public void setTypeId(int typeId) { this.typeId = typeId; }
    public String getCaption() { return caption; }
    public void setCaption(String caption) { this.caption = caption; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getDomainId() { return domainId; }
    public void setDomainId(String domainId) { this.domainId = domainId; }
    public List<String> getIds() { return ids; }
    public void setIds(List<String> ids) { this.ids = ids; }
    public int getDevSumCount() { return devSumCount; }
    public void setDevSumCount(int devSumCount) { this.devSumCount = devSumCount; }
    public int getDevOnLineCount() { return devOnLineCount; }
    public void setDevOnLineCount(int devOnLineCount) { this.devOnLineCount = devOnLineCount; }
    public int getDevOffLineCount() { return devOffLineCount; }
    public void setDevOffLineCount(int devOffLineCount) { this.devOffLineCount = devOffLineCount; }
    public int getDevOnLineRate() { return devOnLineRate; }
    public void setDevOnLineRate(int devOnLineRate) { this.devOnLineRate = devOnLineRate; }
}
