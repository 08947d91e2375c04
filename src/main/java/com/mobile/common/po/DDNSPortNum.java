package com.mobile.common.po;

public class DDNSPortNum {
	private int portNum;

	public int getPortNum() {
		return portNum;
	}
}
