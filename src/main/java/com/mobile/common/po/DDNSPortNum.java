/*
 * Wraps one int portNum with a getter and a setter and no range check.
 */
package com.mobile.common.po;

public class DDNSPortNum {
	private int portNum;

	public int getPortNum() {
		return portNum;
	}

	public void setPortNum(int portNum) {
		this.portNum = portNum;
	}
}
