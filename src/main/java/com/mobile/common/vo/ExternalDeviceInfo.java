/*
 * Serializable record for one external device. It holds an id, a caption, an isDefault value and
 * the ints iModel, iNum and iType. Host keeps a list of these in extDevInfos.
 */
package com.mobile.common.vo;

import java.io.Serializable;

public class ExternalDeviceInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * isDefault is an int rather than a boolean. It starts at 0 and accepts any value.
	 */
	private int isDefault;
	private String strCaption;
	private String strId;
	private int iModel;
	private int iNum;
	private int iType;

	public int getIsDefault() {
		return isDefault;
	}

	public String getStrCaption() {
		return strCaption;
	}

	public String getStrId() {
		return strId;
	}

	public int getiModel() {
		return iModel;
	}

	public int getiNum() {
		return iNum;
	}

	public int getiType() {
		return iType;
	}

	public void setIsDefault(int isDefault) {
		this.isDefault = isDefault;
	}

	public void setStrCaption(String strCaption) {
		this.strCaption = strCaption;
	}

	public void setStrId(String strId) {
		this.strId = strId;
	}

	public void setiModel(int iModel) {
		this.iModel = iModel;
	}

	public void setiNum(int iNum) {
		this.iNum = iNum;
	}

	public void setiType(int iType) {
		this.iType = iType;
	}
}
