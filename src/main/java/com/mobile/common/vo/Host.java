/*
 * Serializable record of one host device. It holds identity and captions, address and port, login
 * and server credentials, version and type values, capability strings, counts, and status and
 * selection flags. channels starts as an empty ArrayList, while authority and extDevInfos start
 * null. Collections are stored and returned by reference, so code that edits a returned list edits
 * this host. LogonStatus and PlayStatus each keep a reference to one Host.
 */
package com.mobile.common.vo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Host implements Serializable {
	private static final long serialVersionUID = 1L;
	private String address;
	/**
	 * authority has no default list, unlike channels, so getAuthority returns null until
	 * setAuthority is called.
	 */
	private List<Integer> authority;
	/**
	 * channels starts as an empty list, so getChannels is non-null until setChannels replaces it.
	 * setChannels(null) makes it null again.
	 */
	private List<Channel> channels = new ArrayList<Channel>();
	private int devPMValue;
	/**
	 * extDevInfos starts null and holds ExternalDeviceInfo entries once set.
	 */
	private List<ExternalDeviceInfo> extDevInfos;
	private int ieType;
	/**
	 * isOnline and lightEnable are ints rather than booleans. They start at 0 and accept any
	 * value.
	 */
	private int isOnline;
	private int lightEnable;
	/**
	 * password, username, serverUsername and serverPassword are strings stored exactly as given,
	 * and all four are part of the serialized form.
	 */
	private String password;
	private String serverPassword;
	private String serverUsername;
	/**
	 * strAblity and strFuncList are kept as whole strings, and nothing in this class parses them.
	 */
	private String strAblity;
	private String strCaption;
	private String strDevTypeCaption;
	private String strFuncList;
	private String strId;
	private String strIeVersion;
	private String strKernelVersion;
	private String strOwnerId;
	private String strProductId;
	private String strUIVersion;
	private int uiType;
	private String username;
	private int wgType;
	private String wgVersion;
	private int iAlarmInCount;
	/**
	 * iChannelCount is set independently of channels.size(), so the two can disagree unless
	 * callers keep them in step.
	 */
	private int iChannelCount;
	private int iConnType;
	private int iDevTypeId;
	/**
	 * iPort is stored without any range check.
	 */
	private int iPort;
	private int iSubConnType;
	/**
	 * choose, favouriteChoose, latestVersion, needUpdate, publicStatus, talkEnable and vcEnable
	 * all start false.
	 */
	private boolean choose;
	private boolean favouriteChoose;
	/**
	 * latestVersion and needUpdate are set separately, and nothing here keeps one the opposite of
	 * the other.
	 */
	private boolean latestVersion;
	private boolean needUpdate;
	private boolean publicStatus;
	private boolean talkEnable;
	private boolean vcEnable;
	/**
	 * strQrcode has a setter but no getter in this class, though it is still part of the
	 * serialized form.
	 */
	private String strQrcode;

	public String getAddress() {
		return address;
	}

	public List<Integer> getAuthority() {
		return authority;
	}

	/**
	 * Returns the held list itself, so adding or removing entries through it changes this host.
	 */
	public List<Channel> getChannels() {
		return channels;
	}

	public int getDevPMValue() {
		return devPMValue;
	}

	public List<ExternalDeviceInfo> getExtDevInfos() {
		return extDevInfos;
	}

	public int getIeType() {
		return ieType;
	}

	public int getIsOnline() {
		return isOnline;
	}

	public int getLightEnable() {
		return lightEnable;
	}

	public String getPassword() {
		return password;
	}

	public String getServerPassword() {
		return serverPassword;
	}

	public String getServerUsername() {
		return serverUsername;
	}

	public String getStrAblity() {
		return strAblity;
	}

	public String getStrCaption() {
		return strCaption;
	}

	public String getStrDevTypeCaption() {
		return strDevTypeCaption;
	}

	public String getStrFuncList() {
		return strFuncList;
	}

	public String getStrId() {
		return strId;
	}

	public String getStrIeVersion() {
		return strIeVersion;
	}

	public String getStrKernelVersion() {
		return strKernelVersion;
	}

	public String getStrOwnerId() {
		return strOwnerId;
	}

	public String getStrProductId() {
		return strProductId;
	}

	public String getStrUIVersion() {
		return strUIVersion;
	}

	public int getUiType() {
		return uiType;
	}

	public String getUsername() {
		return username;
	}

	public int getWgType() {
		return wgType;
	}

	public String getWgVersion() {
		return wgVersion;
	}

	public int getiAlarmInCount() {
		return iAlarmInCount;
	}

	public int getiChannelCount() {
		return iChannelCount;
	}

	public int getiConnType() {
		return iConnType;
	}

	public int getiDevTypeId() {
		return iDevTypeId;
	}

	public int getiPort() {
		return iPort;
	}

	public int getiSubConnType() {
		return iSubConnType;
	}

	public boolean isChoose() {
		return choose;
	}

	public boolean isFavouriteChoose() {
		return favouriteChoose;
	}

	public boolean isLatestVersion() {
		return latestVersion;
	}

	public boolean isNeedUpdate() {
		return needUpdate;
	}

	/**
	 * Reads publicStatus. Its setter is named setPublicStatus, not setPublic.
	 */
	public boolean isPublic() {
		return publicStatus;
	}

	public boolean isTalkEnable() {
		return talkEnable;
	}

	public boolean isVcEnable() {
		return vcEnable;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setAuthority(List<Integer> authority) {
		this.authority = authority;
	}

	/**
	 * Keeps the caller's list reference rather than copying entries, so host and caller then share
	 * one list.
	 */
	public void setChannels(List<Channel> channels) {
		this.channels = channels;
	}

	public void setChoose(boolean choose) {
		this.choose = choose;
	}

	public void setDevPMValue(int devPMValue) {
		this.devPMValue = devPMValue;
	}

	public void setExtDevInfos(List<ExternalDeviceInfo> extDevInfos) {
		this.extDevInfos = extDevInfos;
	}

	public void setFavouriteChoose(boolean favouriteChoose) {
		this.favouriteChoose = favouriteChoose;
	}

	public void setIeType(int ieType) {
		this.ieType = ieType;
	}

	public void setIsOnline(int isOnline) {
		this.isOnline = isOnline;
	}

	public void setLightEnable(int lightEnable) {
		this.lightEnable = lightEnable;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setStrAblity(String strAblity) {
		this.strAblity = strAblity;
	}

	public void setStrCaption(String strCaption) {
		this.strCaption = strCaption;
	}

	public void setStrDevTypeCaption(String strDevTypeCaption) {
		this.strDevTypeCaption = strDevTypeCaption;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public void setStrIeVersion(String strIeVersion) {
		this.strIeVersion = strIeVersion;
	}

	public void setStrKernelVersion(String strKernelVersion) {
		this.strKernelVersion = strKernelVersion;
	}

	public void setStrOwnerId(String strOwnerId) {
		this.strOwnerId = strOwnerId;
	}

	public void setStrProductId(String strProductId) {
		this.strProductId = strProductId;
	}

	public void setStrUIVersion(String strUIVersion) {
		this.strUIVersion = strUIVersion;
	}

	public void setUiType(int uiType) {
		this.uiType = uiType;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setWgType(int wgType) {
		this.wgType = wgType;
	}

	public void setWgVersion(String wgVersion) {
		this.wgVersion = wgVersion;
	}

	public void setiAlarmInCount(int iAlarmInCount) {
		this.iAlarmInCount = iAlarmInCount;
	}

	public void setiChannelCount(int iChannelCount) {
		this.iChannelCount = iChannelCount;
	}

	public void setiConnType(int iConnType) {
		this.iConnType = iConnType;
	}

	public void setiDevTypeId(int iDevTypeId) {
		this.iDevTypeId = iDevTypeId;
	}

	public void setiPort(int iPort) {
		this.iPort = iPort;
	}

	public void setiSubConnType(int iSubConnType) {
		this.iSubConnType = iSubConnType;
	}

	public void setLatestVersion(boolean latestVersion) {
		this.latestVersion = latestVersion;
	}

	public void setNeedUpdate(boolean needUpdate) {
		this.needUpdate = needUpdate;
	}

	public void setPublicStatus(boolean publicStatus) {
		this.publicStatus = publicStatus;
	}

	public void setServerPassword(String serverPassword) {
		this.serverPassword = serverPassword;
	}

	public void setServerUsername(String serverUsername) {
		this.serverUsername = serverUsername;
	}

	public void setStrFuncList(String strFuncList) {
		this.strFuncList = strFuncList;
	}

	public void setStrQrcode(String strQrcode) {
		this.strQrcode = strQrcode;
	}

	public void setTalkEnable(boolean talkEnable) {
		this.talkEnable = talkEnable;
	}

	public void setVcEnable(boolean vcEnable) {
		this.vcEnable = vcEnable;
	}
}
