/*
 * Serializable record of a device's version data. It holds dev_type, three pairs of type int and
 * version string named ie, ui and wg, an overall version string, a wg description and an update
 * flag. Accessors store and return values as given.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class DeviceVersion implements Serializable {
	private static final long serialVersionUID = 1L;
	private int dev_type;
	/**
	 * Nothing here checks that a type int and its version string agree, or that the strings are
	 * non-null.
	 */
	private int ieType;
	private String ieVersion;
	private int uiType;
	private String uiVersion;
	private String version;
	private String wgDescription;
	private int wgType;
	private String wgVersion;
	/**
	 * update has a setter but no getter in this class, though it remains part of the serialized
	 * form.
	 */
	private boolean update;

	public int getDev_type() {
		return dev_type;
	}

	public int getIeType() {
		return ieType;
	}

	public String getIeVersion() {
		return ieVersion;
	}

	public int getUiType() {
		return uiType;
	}

	public String getUiVersion() {
		return uiVersion;
	}

	public String getVersion() {
		return version;
	}

	public String getWgDescription() {
		return wgDescription;
	}

	public int getWgType() {
		return wgType;
	}

	public String getWgVersion() {
		return wgVersion;
	}

	public void setDev_type(int dev_type) {
		this.dev_type = dev_type;
	}

	public void setIeType(int ieType) {
		this.ieType = ieType;
	}

	public void setIeVersion(String ieVersion) {
		this.ieVersion = ieVersion;
	}

	public void setUiType(int uiType) {
		this.uiType = uiType;
	}

	public void setUiVersion(String uiVersion) {
		this.uiVersion = uiVersion;
	}

	public void setUpdate(boolean update) {
		this.update = update;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setWgDescription(String wgDescription) {
		this.wgDescription = wgDescription;
	}

	public void setWgType(int wgType) {
		this.wgType = wgType;
	}

	public void setWgVersion(String wgVersion) {
		this.wgVersion = wgVersion;
	}
}
