/*
 * Serializable record of one alarm, holding host, channel, type, read state, time, image and retry
 * data, with a plain getter and setter for each instance field and no other logic.
 */
package com.mobile.common.po;

import java.io.Serializable;

/**
 * 报警
 * 
 */
public class Alarm implements Serializable{
	
	/**
	 * Java serialization rejects a stream whose serialVersionUID differs from this value, so
	 * changing it makes earlier serialized alarms unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 报警的值id
	 */
	private String strId;
	/**
	 * 主机id
	 */
	private String strHostId;
	
	/**
	 * 主机caption
	 */
	private String hostCaption;
	
	/**
	 * 通道描述
	 */
	private String channelCaption;
	
	/**
	 * 通道id
	 */
	private String channelId;
	
	/**
	 * 0未读，1已读
	 */
	private int iHaveRead;
	
	/**
	 * 参数
	 */
	private String strParam;
	
	/**
	 * 报警类型字符串描述
	 */
	private String strAlarmType;
	
	/**
	 *  报警类型
	 */
	private int iAlarmTypeId;
	
	/**
	 * 描述
	 */
	private String strDescription;
	
	/**
	 * 通道号
	 */
	private int iChannelNum;
	
	/**
	 * 报警时间 yyyy-MM-dd HH:mm:ss
	 */
	private String dtTime;
	
	/**
	 * 报警类型   有别于iAlarmTypeId  
	 */
	private int iAlarmStatus;
	
	/**
	 * 报警的图片地址 （URL） 格式为对象类型(1：主机；2：NVR;3：通道;4：图像抓拍库)编号(如果通道可以下挂图像抓拍库,则表示：对象类型编号)-报警时间[yyyyMMddHHmmss]-报警类型-顺序(00).jpg
	 * 如：3-1-20130924143929-8-01.jpg 表示：主机为3 ，通道为1，抓拍时间20130924143929,报警类型8（移动侦测），报警解码子类型(1:触发；2：恢复)一个字节二位数，顺序号01；处理结果包含解析后的信息，处理客户端显示解码后的图像
	 * 3-1-20130924143929-8-01.jpg	
	 * 	  1-20130924143929-8-00.jpg
	 * 	  1-20130924143929-8-01.jpg
	 * 	  1-20130924143929-8-02.jpg
	 * 	  1-20130924143929-8-03.jpg
	 * 	  1-20130924143929-8-04.jpg
	 */
	private String strImage;
	
	/**
	 * 获取到的文件描述   -1:未获取   >0 正常返回   <0 错误
	 */
	private int imageLoadfd = -1;
	
	/**
	 * 是否拉取图像成功
	 */
	private boolean imageIsLoad;
	
	/**
	 * 是否处于可删除状态 0否 1是
	 */
	private int isSelect = 0;
	
	/**
	 * 重试次数
	 */
	private int RetryTime;
	
	/**
	 * <Tr>019000000132014100003</Tr>
	 * <ObjTp>131</ObjTp>
	 * <Time>2014-10-31 11:30:14</Time>
	 * <Desc>输入量(127.16.0.104:49002)处于关闭状态</Desc>
	 */
	private String Id;
	/**
	 *  对象类型（通道或者主机或者环境参数或者电源）
	 */
	private int objTypeId;
	
	/**
	 * iAlarmStatus is a separate value from iAlarmTypeId; neither accessor derives one from the
	 * other.
	 */
	public int getiAlarmStatus() {
		return iAlarmStatus;
	}
	public void setiAlarmStatus(int iAlarmStatus) {
		this.iAlarmStatus = iAlarmStatus;
	}
	public int getiChannelNum() {
		return iChannelNum;
	}
	/**
	 * The parameter is named strChannelNum but is an int and is stored as is.
	 */
	public void setiChannelNum(int strChannelNum) {
		this.iChannelNum = strChannelNum;
	}
	public int getRetryTime() {
		return RetryTime;
	}
	/**
	 * RetryTime changes only through this setter; nothing in this class counts retries.
	 */
	public void setRetryTime(int retryTime) {
		RetryTime = retryTime;
	}
	public String getStrId() {
		return strId;
	}
	public void setStrId(String strId) {
		this.strId = strId;
	}
	
	public String getStrHostId() {
		return strHostId;
	}
	public void setStrHostId(String strHostId) {
		this.strHostId = strHostId;
	}
	public int getiHaveRead() {
		return iHaveRead;
	}
	public void setiHaveRead(int iHaveRead) {
		this.iHaveRead = iHaveRead;
	}
	public String getStrParam() {
		return strParam;
	}
	public void setStrParam(String strParam) {
		this.strParam = strParam;
	}
	public String getStrAlarmType() {
		return strAlarmType;
	}
	public void setStrAlarmType(String strAlarmType) {
		this.strAlarmType = strAlarmType;
	}
	public int getiAlarmTypeId() {
		return iAlarmTypeId;
	}
	public void setiAlarmTypeId(int iAlarmTypeId) {
		this.iAlarmTypeId = iAlarmTypeId;
	}
	public String getStrDescription() {
		return strDescription;
	}
	public void setStrDescription(String strDescription) {
		this.strDescription = strDescription;
	}
	public String getDtTime() {
		return dtTime;
	}
	public void setDtTime(String dtTime) {
		this.dtTime = dtTime;
	}
	public String getStrImage() {
		return strImage;
	}
	public void setStrImage(String strImage) {
		this.strImage = strImage;
	}
	public String getChannelCaption() {
		return channelCaption;
	}
	public void setChannelCaption(String channelCaption) {
		this.channelCaption = channelCaption;
	}
	public String getChannelId() {
		return channelId;
	}
	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}
	public String getHostCaption() {
		return hostCaption;
	}
	public void setHostCaption(String hostCaption) {
		this.hostCaption = hostCaption;
	}
	public boolean isImageIsLoad() {
		return imageIsLoad;
	}
	public void setImageIsLoad(boolean imageIsLoad) {
		this.imageIsLoad = imageIsLoad;
	}
	/**
	 * Stays -1 until setImageLoadfd is called; imageIsLoad is a separate flag that this class
	 * never updates from it.
	 */
	public int getImageLoadfd() {
		return imageLoadfd;
	}
	public void setImageLoadfd(int imageLoadfd) {
		this.imageLoadfd = imageLoadfd;
	}
	public int getIsSelect() {
		return isSelect;
	}
	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}
	/**
	 * Id and strId are two separate fields with separate accessors.
	 */
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	/**
	 * Only stored and returned; nothing here builds it from strDescription or the other fields.
	 */
	private String montageAlarmDescription;
	
	public String getMontageAlarmDescription() {
		return montageAlarmDescription;
	}
	public void setMontageAlarmDescription(String montageAlarmDescription) {
		this.montageAlarmDescription = montageAlarmDescription;
	}
	public int getObjTypeId() {
		return objTypeId;
	}
	public void setObjTypeId(int objTypeId) {
		this.objTypeId = objTypeId;
	}
	/**
	 * 位置
	 */
	private int position;
	/**
	 * Stored as given, with no bounds check.
	 */
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
}
