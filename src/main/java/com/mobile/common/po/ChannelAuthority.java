/*
 * Groups a user name with three int arrays: rmtHardplayAuth, rmtPtzcontrolAuth and
 * rmtRealplayAuth.
 */
package com.mobile.common.po;

public class ChannelAuthority {
	/**
	 * The arrays are stored and returned as the same references with no length check, so editing
	 * an array obtained from a getter changes the one held here.
	 */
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

	public void setRmtRealplayAuth(int[] rmtRealplayAuth) {
		this.rmtRealplayAuth = rmtRealplayAuth;
	}

	public void setRmtHardplayAuth(int[] rmtHardplayAuth) {
		this.rmtHardplayAuth = rmtHardplayAuth;
	}

	public void setRmtPtzcontrolAuth(int[] rmtPtzcontrolAuth) {
		this.rmtPtzcontrolAuth = rmtPtzcontrolAuth;
	}

	public String getUserName() {
		return userName;
	}
}
