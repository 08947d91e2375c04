/*
 * Holds a filter type, an IP string array and an ip_num count. The count is set separately, and
 * nothing here keeps it equal to the array length.
 */
package com.mobile.common.po;

public class ConfigBlackwhite {
	private String[] filter_ip;
	private int filter_type;
	private int ip_num;

	public void setFilter_ip(String[] filter_ip) {
		this.filter_ip = filter_ip;
	}

	public void setFilter_type(int filter_type) {
		this.filter_type = filter_type;
	}

	public void setIp_num(int ip_num) {
		this.ip_num = ip_num;
	}
}
