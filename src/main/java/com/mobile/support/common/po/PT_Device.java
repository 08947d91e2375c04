/*
 * Serializable record with id and parent links, a caption, a code, connection data (ip, port),
 * status and type values, device counters, and offline and selection flags, all behind plain
 * getters and setters. Its natural order compares captions only, so sorting a list of these orders
 * it by name.
 */
package com.mobile.support.common.po;

import java.io.Serializable;

public class PT_Device implements Serializable, Comparable<PT_Device> {
    private String id;
    private String objId;
    private String caption;
    private int typeId;
    private String parentId;
    private String domainId;
    private String code;
    private String ip;
    private int port;
    private int status;
    private String ref;
    private int treeType;
    private int cameraType;
    private String inspectionStatus;
    private boolean items;
    /**
     * The counts and the rate are stored as given; nothing here derives the rate from the counts
     * or keeps the three counts consistent.
     */
    private int devSumCount;
    private int devOnLineCount;
    private int devOffLineCount;
    private int devOnLineRate;
    private boolean offline;
    private boolean select;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getObjId() { return objId; }
    public void setObjId(String objId) { this.objId = objId; }
    public String getCaption() { return caption; }
    public void setCaption(String caption) { this.caption = caption; }
    public int getTypeId() { return typeId; }
    public void setTypeId(int typeId) { this.typeId = typeId; }
    public String getParentId() { return parentId; }
    public void setParentId(String parentId) { this.parentId = parentId; }
    public String getDomainId() { return domainId; }
    public void setDomainId(String domainId) { this.domainId = domainId; }
    public String getCode() { return code; }
    public void setCode(String code) { this.code = code; }
    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
    public String getRef() { return ref; }
    public void setRef(String ref) { this.ref = ref; }
    public int getTreeType() { return treeType; }
    public void setTreeType(int treeType) { this.treeType = treeType; }
    public int getCameraType() { return cameraType; }
    public void setCameraType(int cameraType) { this.cameraType = cameraType; }
    public String getInspectionStatus() { return inspectionStatus; }
    public void setInspectionStatus(String inspectionStatus) { this.inspectionStatus = inspectionStatus; }
    public boolean isItems() { return items; }
    public void setItems(boolean items) { this.items = items; }
    public int getDevSumCount() { return devSumCount; }
    public void setDevSumCount(int devSumCount) { this.devSumCount = devSumCount; }
    public int getDevOnLineCount() { return devOnLineCount; }
    public void setDevOnLineCount(int devOnLineCount) { this.devOnLineCount = devOnLineCount; }
    public int getDevOffLineCount() { return devOffLineCount; }
    public void setDevOffLineCount(int devOffLineCount) { this.devOffLineCount = devOffLineCount; }
    public int getDevOnLineRate() { return devOnLineRate; }
    public void setDevOnLineRate(int devOnLineRate) { this.devOnLineRate = devOnLineRate; }
    public boolean isOffline() { return offline; }
    public void setOffline(boolean offline) { this.offline = offline; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }

    /** Orders nodes by caption (device lists are sorted by name). */
    @Override
    public int compareTo(PT_Device o) {
        // A null caption on either side sorts as the empty string instead of throwing. For
        // example, null against "Cam1" compares "" with "Cam1" and gives a negative result, so
        // captionless nodes come first.
        String a = caption == null ? "" : caption, b = o.caption == null ? "" : o.caption;
        // String.compareTo is case-sensitive and compares UTF-16 code units, so "Zone" sorts
        // before "alpha". Two devices with equal captions compare as 0, so a TreeSet or TreeMap
        // would keep only one of them.
        return a.compareTo(b);
    }
}
