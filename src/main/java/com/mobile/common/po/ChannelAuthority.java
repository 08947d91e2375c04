package com.mobile.common.po;

public class ChannelAuthority {
	private int[] rmtHardplayAuth;
	private int[] rmtPtzcontrolAuth;
	private int[] rmtRealplayAuth;
	private String userName;

	public int[] getRmtHardplayAuth() {
		return rmtHardplayAuth;
	}

	public int[] getRmtPtzcontrolAuth() {
		return rmtPtzcontrolAuth;
	}

	public int[] getRmtRealplayAuth() {
		return rmtRealplayAuth;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
