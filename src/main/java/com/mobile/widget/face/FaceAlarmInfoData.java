package com.mobile.widget.face;

public class FaceAlarmInfoData {
    private String responsiblepolice;
    private String librarycaption;
    private String registsex;
    private String registage;
    private String registcardid;
    private String registnation;
    private String targetcaption;
    private String description;//告警描述
    /**
     * Kept as text exactly as sent; no range or format is checked here.
     */
    private String similar;//相似度
    private String targetaddress;
    private String policephonenum;
    private String registbelongarea;
    private String registpath;
    private String registbirthday;
    private String registphone;

    public String getRegistsex() {
        return registsex;
    }

    public void setRegistsex(String registsex) {
        this.registsex = registsex;
    }

    public String getRegistage() {
        return registage;
    }

    public void setRegistage(String registage) {
        this.registage = registage;
    }

    public String getRegistcardid() {
        return registcardid;
    }

    public void setRegistcardid(String registcardid) {
        this.registcardid = registcardid;
    }

    public String getRegistnation() {
        return registnation;
    }

    public void setRegistnation(String registnation) {
        this.registnation = registnation;
    }

    public String getTargetcaption() {
        return targetcaption;
    }

    public void setTargetcaption(String targetcaption) {
        this.targetcaption = targetcaption;
    }

    public String getSimilar() {
        return similar;
    }

    public void setSimilar(String similar) {
        this.similar = similar;
    }

    public String getRegistbelongarea() {
        return registbelongarea;
    }

    public void setRegistbelongarea(String registbelongarea) {
        this.registbelongarea = registbelongarea;
    }

    public String getRegistpath() {
        return registpath;
    }

    public void setRegistpath(String registpath) {
        this.registpath = registpath;
    }

    public String getRegistbirthday() {
        return registbirthday;
    }

    public void setRegistbirthday(String registbirthday) {
        this.registbirthday = registbirthday;
    }

    public String getRegistphone() {
        return registphone;
    }

    public void setRegistphone(String registphone) {
        this.registphone = registphone;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTargetaddress() {
        return targetaddress;
    }

    public void setTargetaddress(String targetaddress) {
        this.targetaddress = targetaddress;
    }

    public String getResponsiblepolice() {
        return responsiblepolice;
    }

    public void setResponsiblepolice(String responsiblepolice) {
        this.responsiblepolice = responsiblepolice;
    }

    public String getPolicephonenum() {
        return policephonenum;
    }

    public void setPolicephonenum(String policephonenum) {
        this.policephonenum = policephonenum;
    }

    public String getLibrarycaption() {
        return librarycaption;
    }

    public void setLibrarycaption(String librarycaption) {
        this.librarycaption = librarycaption;
    }
}
