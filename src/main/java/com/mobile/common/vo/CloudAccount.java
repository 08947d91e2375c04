/*
 * Serializable cloud account record holding cloudId, cloudType, username, hostId and the int array
 * channelsEnable.
 */
package com.mobile.common.vo;

import java.io.Serializable;

public class CloudAccount implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * channelsEnable is stored and returned as the same array, so edits through a returned
	 * reference change this object.
	 */
	private int[] channelsEnable;
	private String cloudId;
	private int cloudType;
	private String username;
	/**
	 * hostId has a setter but no getter here, though it is still written when the object is
	 * serialized.
	 */
	private String hostId;

	public int[] getChannelsEnable() {
		return channelsEnable;
	}

	public String getCloudId() {
		return cloudId;
	}

	public int getCloudType() {
		return cloudType;
	}

	public String getUsername() {
		return username;
	}

	public void setCloudType(int cloudType) {
		this.cloudType = cloudType;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setHostId(String hostId) {
		this.hostId = hostId;
	}

	public void setCloudId(String cloudId) {
		this.cloudId = cloudId;
	}

	public void setChannelsEnable(int[] channelsEnable) {
		this.channelsEnable = channelsEnable;
	}
}
