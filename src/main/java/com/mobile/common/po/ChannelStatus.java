/*
 * Wraps the chnState int array, stored and returned by reference without copying.
 */
package com.mobile.common.po;

public class ChannelStatus {
	private int[] chnState;

	public int[] getChnState() {
		return chnState;
	}

	public void setChnState(int[] chnState) {
		this.chnState = chnState;
	}
}
