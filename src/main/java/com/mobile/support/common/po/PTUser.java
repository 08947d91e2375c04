/*
 * Serializable data holder for one platform user: login identity, the server addresses and ports
 * the user connects to, and a few status flags. Values enter through the all-fields constructor or
 * the setters and come back unchanged through the getters, and no method validates or derives
 * anything. The arming-status array is kept by reference in both the constructor and the setter,
 * so the caller's array and this object share the same elements. A user built with the no-arg
 * constructor has zero numbers, false for isLogOut, null strings, and a four-slot array of null
 * Booleans.
 */
package com.mobile.support.common.po;

import java.io.Serializable;

/**
 * 平台用户实体类
 */

public class PTUser implements Serializable {
	
	/**
	 * Fixed serialization version; if fields change without changing this number, older serialized
	 * instances may still load into the new layout with mismatched or default state.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Read through isLogOut() and written through setLogOut(); false until set.
	 */
	private boolean isLogOut;	//是否注销
	private int platformType;	//平台类型
	private String userId;	    //用户ID
	private String userName;	//用户名
	private String password;	//密码
	private String ptIp;	    //IP地址
	private String ptTrueIp;	//真正即时通讯地址
	private int ptPort;	        //端口
	private int platformVersion;//内核版本
	private String lastLoginTime;//上次登录时间
	private int level;		    //用户层级
	private String platformId;	//平台ID
	private String cmsId;	    //中心流ID
	private int cmsPort;	    //中心流端口
	/**
	 * Holds Boolean objects, not primitives, so each of the four slots starts as null and unboxing
	 * one before it is set throws NullPointerException.
	 */
	private Boolean[] deployingProjectStatus = new Boolean[4];	//布防撤防状态
	private String rfidIP;	    //RFID IP
    private int rfidPort;       //RFID 端口
	private String faceIp;	    //人脸识别IP
	private int facePort;	    //人脸识别端口

	public PTUser(){
	}

	/**
	 * Stores every argument as given with no checks; note the trailing order is rfidIP, faceIp,
	 * rfidPort, facePort, not IP/port pairs, so positional callers must match it exactly.
	 */
	public PTUser( String userId, String userName, String password,
				   String ptIp, String ptTrueIp, int ptPort, int platformVersion, String lastLoginTime, int level,
				   boolean isLogOut, String platformId, String cmsId, int cmsPort, Boolean deployingProjectStatus[],int platformType,
				   String rfidIP,String faceIp,int rfidPort,int facePort) {

		this.userId = userId;
		this.userName = userName;
		this.password = password;
		this.ptIp = ptIp;
		this.ptTrueIp = ptTrueIp;
		this.ptPort = ptPort;
		this.platformVersion = platformVersion;
		this.lastLoginTime = lastLoginTime;
		this.level = level;
		this.isLogOut = isLogOut;
		this.platformId = platformId;
		this.cmsId = cmsId;
		this.cmsPort = cmsPort;
		// Keeps the caller's array itself; passing null replaces the default four-slot array with
		// null.
		this.deployingProjectStatus = deployingProjectStatus;
		this.platformType=platformType;
		this.rfidIP=rfidIP;
		this.faceIp=faceIp;
		this.rfidPort=rfidPort;
		this.facePort=facePort;
	}

	public int getPlatformType() {
		return platformType;
	}

	public void setPlatformType(int platformType) {
		this.platformType = platformType;
	}

	public int getFacePort() {
		return facePort;
	}

	public void setFacePort(int facePort) {
		this.facePort = facePort;
	}

	public int getRfidPort() {
		return rfidPort;
	}

	public void setRfidPort(int rfidPort) {
		this.rfidPort = rfidPort;
	}

	/**
	 * Returns the stored array, not a copy, so writing an element changes this user's state.
	 */
	public Boolean[] getDeployingProjectStatus() {
		return deployingProjectStatus;
	}

	public void setDeployingProjectStatus(Boolean[] deployingProjectStatus) {
		this.deployingProjectStatus = deployingProjectStatus;
	}

	public String getCmsId() {
		return cmsId;
	}

	public void setCmsId(String cmsId) {
		this.cmsId = cmsId;
	}

	public int getCmsPort() {
		return cmsPort;
	}

	public void setCmsPort(int cmsPort) {
		this.cmsPort = cmsPort;
	}

	public boolean isLogOut() {
		return isLogOut;
	}

	public void setLogOut(boolean isLogOut) {
		this.isLogOut = isLogOut;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPtIp() {
		return ptIp;
	}

	public void setPtIp(String ptIp) {
		this.ptIp = ptIp;
	}

	public int getPtPort() {
		return ptPort;
	}

	public void setPtPort(int ptPort) {
		this.ptPort = ptPort;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public String getPlatformId() {
		return platformId;
	}

	public void setPlatformId(String platformId) {
		this.platformId = platformId;
	}

	public int getPlatformVersion() {
		return platformVersion;
	}

	public void setPlatformVersion(int platformVersion) {
		this.platformVersion = platformVersion;
	}

	public String getPtTrueIp() {
		return ptTrueIp;
	}

	public void setPtTrueIp(String ptTrueIp) {
		this.ptTrueIp = ptTrueIp;
	}

	public String getRfidIP() {
		return rfidIP;
	}

	public void setRfidIP(String rfidIP) {
		this.rfidIP = rfidIP;
	}

	public String getFaceIp() {
		return faceIp;
	}

	public void setFaceIp(String faceIp) {
		this.faceIp = faceIp;
	}

}
