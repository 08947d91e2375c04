/*
 * Holds one collected person's record as plain mutable properties, passed between screens as a
 * Serializable extra under the key collectionPersonInfo. CollectionPeopleShowController builds a
 * fresh instance per element of the detail reply's content array, copying keys such as SName or
 * SPicFront through the setters, and later reads the getters back to build its update request.
 * Every field is a String, int, float or boolean, so default Java serialization can write the
 * whole object into a Bundle. No setter checks or normalises its input; each stores exactly what
 * the caller passes.
 */
package com.mobile.scps.collection.collectionPeople;

import java.io.Serializable;

/**
 * 人员信息类
 */

public class CollectionPersonInfo implements Serializable {

    //人员表中的sId
    private String sId;

    //人员姓名
    private String sName;
    //人员性别
    private int iSex;
    //身份证号
    private String sIdentityCard;
    //人员年龄
    private int iAge;
    //电话号码
    private String sPhoneNun;
    //正面照片路径
    private String frontPicUrl;
    //左侧照片路径
    private String leftPicUrl;
    //右侧照片路径
    private String rightPicUrl;

    //布控类别
    private int iCollectCategory = -1;
    //地址
    private String sAddress;
    //布控原因
    private String sReasonHere;
    //收入情况
    private int iIncomeSituation = -1;
    //指纹代码
    private String sFingerCode;
    //dna代码
    private String sDnaCode;
    //开始时间
    private String dtStartTime;
    //结束时间
    private String dtEndTime;
    //布控部门
    private String sCollectDepartmentId;
    //布控单位，展示使用
    private String sCollectDepartmentCaption;
    //经度
    private float fLongitude;
    //纬度
    private float fLatitude;

    //qq号
    private String sQQCode;
    //微信号
    private String sWeChatCode;
    //微博号
    private String sWeiBoCode;
    //抖音号
    private String svVibratoCode;
    //快手号
    private String sQuickWorkerCode;

    //布控单位代码
    private String sCollectPoliceCode;
    //布控单位id
    private String sCollectPoliceId;
    //布控人员名字
    private String sCollectUserName;
    //布控地点
    private String sCollectAddress;
    //数据有效
    private boolean flag;
    //布控日期
    private String dtCollectionTime;

    /**
     * flag starts false and changes only through setFlag; toString leaves it out.
     */
    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Longitude and latitude are primitive floats, so an instance where they were never set
     * reports 0.0 rather than an absent value.
     */
    public float getfLongitude() {
        return fLongitude;
    }

    public void setfLongitude(float fLongitude) {
        this.fLongitude = fLongitude;
    }

    public float getfLatitude() {
        return fLatitude;
    }

    public void setfLatitude(float fLatitude) {
        this.fLatitude = fLatitude;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }

    /**
     * The detail parser fills this with optInt on ISex, so a reply without that key gives 0, and
     * the same int is sent back as ISex on update.
     */
    public int getiSex() {
        return iSex;
    }

    public void setiSex(int iSex) {
        this.iSex = iSex;
    }

    /**
     * Read from SIdentityCard and passed by the view to onClickCheckIdCard for a search; the
     * update request does not include it, so a changed number here is not sent by
     * modifyCollectionPersonInfo.
     */
    public String getsIdentityCard() {
        return sIdentityCard;
    }

    public void setsIdentityCard(String sIdentityCard) {
        this.sIdentityCard = sIdentityCard;
    }

    public int getiAge() {
        return iAge;
    }

    public void setiAge(int iAge) {
        this.iAge = iAge;
    }

    /**
     * Read from SPhoneNum and written back under the same key; onClickCheckPhoneNum starts a
     * search only when the string it receives is non-empty.
     */
    public String getsPhoneNun() {
        return sPhoneNun;
    }

    public void setsPhoneNun(String sPhoneNun) {
        this.sPhoneNun = sPhoneNun;
    }

    /**
     * The -1 default survives only on objects the detail parser did not build: the parser calls
     * the setter with optInt, which gives 0 when ICollectCategory is absent, so a parsed record
     * holds 0 for a missing key.
     */
    public int getiCollectCategory() {
        return iCollectCategory;
    }

    public void setiCollectCategory(int iCollectCategory) {
        this.iCollectCategory = iCollectCategory;
    }

    public String getsAddress() {
        return sAddress;
    }

    public void setsAddress(String sAddress) {
        this.sAddress = sAddress;
    }

    public String getsReasonHere() {
        return sReasonHere;
    }

    public void setsReasonHere(String sReasonHere) {
        this.sReasonHere = sReasonHere;
    }

    public int getiIncomeSituation() {
        return iIncomeSituation;
    }

    /**
     * Same rule as the category: -1 by default, but a parsed record that lacks IIncomeSituation
     * holds 0.
     */
    public void setiIncomeSituation(int iIncomeSituation) {
        this.iIncomeSituation = iIncomeSituation;
    }

    public String getsFingerCode() {
        return sFingerCode;
    }

    public void setsFingerCode(String sFingerCode) {
        this.sFingerCode = sFingerCode;
    }

    public String getsDnaCode() {
        return sDnaCode;
    }

    public void setsDnaCode(String sDnaCode) {
        this.sDnaCode = sDnaCode;
    }

    public String getsCollectAddress() {
        return sCollectAddress;
    }

    public void setsCollectAddress(String sCollectAddress) {
        this.sCollectAddress = sCollectAddress;
    }

    public String getDtStartTime() {
        return dtStartTime;
    }

    public void setDtStartTime(String dtStartTime) {
        this.dtStartTime = dtStartTime;
    }

    public String getDtEndTime() {
        return dtEndTime;
    }

    public void setDtEndTime(String dtEndTime) {
        this.dtEndTime = dtEndTime;
    }

    public String getsCollectDepartmentId() {
        return sCollectDepartmentId;
    }

    public void setsCollectDepartmentId(String sCollectDepartmentId) {
        this.sCollectDepartmentId = sCollectDepartmentId;
    }

    /**
     * Filled from the key dtCollectTime in the detail reply; like the collector name, police code
     * and department caption, it is shown but not sent back by the update request.
     */
    public String getDtCollectionTime() {
        return dtCollectionTime;
    }

    public void setDtCollectionTime(String dtCollectionTime) {
        this.dtCollectionTime = dtCollectionTime;
    }

    /**
     * The three photo URLs keep whatever the parser stored, an empty string when the key is
     * missing; onClickPreviewPic skips empty ones when building its list and reads them as slots
     * 0, 1 and 2 for front, left and right.
     */
    public String getFrontPicUrl() {
        return frontPicUrl;
    }

    public void setFrontPicUrl(String frontPicUrl) {
        this.frontPicUrl = frontPicUrl;
    }

    public String getLeftPicUrl() {
        return leftPicUrl;
    }

    public void setLeftPicUrl(String leftPicUrl) {
        this.leftPicUrl = leftPicUrl;
    }

    public String getRightPicUrl() {
        return rightPicUrl;
    }

    public void setRightPicUrl(String rightPicUrl) {
        this.rightPicUrl = rightPicUrl;
    }

    public String getsCollectUserName() {
        return sCollectUserName;
    }

    public void setsCollectUserName(String sCollectUserName) {
        this.sCollectUserName = sCollectUserName;
    }

    public String getsCollectPoliceCode() {
        return sCollectPoliceCode;
    }

    public void setsCollectPoliceCode(String sCollectPoliceCode) {
        this.sCollectPoliceCode = sCollectPoliceCode;
    }

    public String getsCollectDepartmentCaption() {
        return sCollectDepartmentCaption;
    }

    public void setsCollectDepartmentCaption(String sCollectDepartmentCaption) {
        this.sCollectDepartmentCaption = sCollectDepartmentCaption;
    }

    /**
     * This and the next four account codes travel together: the parser reads them from the JSON
     * string in SVirtualIdentity, and the update request packs them back into one JSON string
     * under the same five keys.
     */
    public String getsQQCode() {
        return sQQCode;
    }

    public void setsQQCode(String sQQCode) {
        this.sQQCode = sQQCode;
    }

    public String getsWeChatCode() {
        return sWeChatCode;
    }

    public void setsWeChatCode(String sWeChatCode) {
        this.sWeChatCode = sWeChatCode;
    }

    public String getsWeiBoCode() {
        return sWeiBoCode;
    }

    public void setsWeiBoCode(String sWeiBoCode) {
        this.sWeiBoCode = sWeiBoCode;
    }

    public String getSvVibratoCode() {
        return svVibratoCode;
    }

    public void setSvVibratoCode(String svVibratoCode) {
        this.svVibratoCode = svVibratoCode;
    }

    public String getsQuickWorkerCode() {
        return sQuickWorkerCode;
    }

    public void setsQuickWorkerCode(String sQuickWorkerCode) {
        this.sQuickWorkerCode = sQuickWorkerCode;
    }

    public String getsCollectPoliceId() {
        return sCollectPoliceId;
    }

    public void setsCollectPoliceId(String sCollectPoliceId) {
        this.sCollectPoliceId = sCollectPoliceId;
    }

    /**
     * sId is the record key: in the passed-in mode the controller fetches the detail by this value
     * and, on save, sends the edited object's value as SId.
     */
    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    /**
     * Lists every field except sId and flag, in an order unlike the declarations, with string
     * values in single quotes; a null string prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "CollectionPersonInfo{" +
                "sName='" + sName + '\'' +
                ", iSex=" + iSex +
                ", sIdentityCard='" + sIdentityCard + '\'' +
                ", iAge=" + iAge +
                ", sPhoneNun='" + sPhoneNun + '\'' +
                ", frontPicUrl='" + frontPicUrl + '\'' +
                ", leftPicUrl='" + leftPicUrl + '\'' +
                ", rightPicUrl='" + rightPicUrl + '\'' +
                ", iCollectCategory=" + iCollectCategory +
                ", sAddress='" + sAddress + '\'' +
                ", sReasonHere='" + sReasonHere + '\'' +
                ", iIncomeSituation=" + iIncomeSituation +
                ", sFingerCode='" + sFingerCode + '\'' +
                ", sDnaCode='" + sDnaCode + '\'' +
                ", sCollectAddress='" + sCollectAddress + '\'' +
                ", dtStartTime='" + dtStartTime + '\'' +
                ", dtEndTime='" + dtEndTime + '\'' +
                ", sCollectDepartmentId='" + sCollectDepartmentId + '\'' +
                ", dtCollectionTime='" + dtCollectionTime + '\'' +
                ", sCollectUserName='" + sCollectUserName + '\'' +
                ", sCollectPoliceCode='" + sCollectPoliceCode + '\'' +
                ", sCollectPoliceId='" + sCollectPoliceId + '\'' +
                ", sCollectDepartmentCaption='" + sCollectDepartmentCaption + '\'' +
                ", sQQCode='" + sQQCode + '\'' +
                ", sWeChatCode='" + sWeChatCode + '\'' +
                ", sWeiBoCode='" + sWeiBoCode + '\'' +
                ", svVibratoCode='" + svVibratoCode + '\'' +
                ", sQuickWorkerCode='" + sQuickWorkerCode + '\'' +
                ", fLongitude=" + fLongitude +
                ", fLatitude=" + fLatitude +
                '}';
    }
}
