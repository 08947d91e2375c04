/*
 * Holds a single public int count, num, which starts at zero.
 */
package com.mobile.common.po;

public class ChannelNum {
	public int num;
}
