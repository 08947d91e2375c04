/*
 * Serializable holder for one network entry: an address string, an integer type and a selected
 * flag, all set and read through plain getters and setters.
 */
package com.mobile.common.vo;

import java.io.Serializable;

public class RemoteSettingNetwork implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ip;
	private int type;
	private boolean select;

	public String getIp() {
		return ip;
	}

	public int getType() {
		return type;
	}

	public boolean isSelect() {
		return select;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public void setType(int type) {
		this.type = type;
	}
}
