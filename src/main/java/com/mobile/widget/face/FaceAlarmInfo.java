package com.mobile.widget.face;

import java.util.List;

public class FaceAlarmInfo {
    private String path;//抓拍图
    private String bigpath;
    private String faceroadcaption;//采集点名称
    private String constructiondate;//时间
    /**
     * One entry per library match; the controller loops over this list without a null check, so a
     * reply lacking targetData cannot reach that loop on this path.
     */
    private List<FaceAlarmInfoData> targetData;//对比信息
    private String strDescription;
    private String datatype;
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBigpath() {
        return bigpath;
    }

    public void setBigpath(String bigpath) {
        this.bigpath = bigpath;
    }

    public String getFaceroadcaption() {
        return faceroadcaption;
    }

    public void setFaceroadcaption(String faceroadcaption) {
        this.faceroadcaption = faceroadcaption;
    }

    public String getConstructiondate() {
        return constructiondate;
    }

    public void setConstructiondate(String constructiondate) {
        this.constructiondate = constructiondate;
    }

    public List<FaceAlarmInfoData> getTargetData() {
        return targetData;
    }

    public void setTargetData(List<FaceAlarmInfoData> targetData) {
        this.targetData = targetData;
    }

    public String getStrDescription() {
        return strDescription;
    }

    public void setStrDescription(String strDescription) {
        this.strDescription = strDescription;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }
}
