/*
 * Holds a single int named deal, written through its only method.
 */
package com.mobile.common.po;

public class ConfigDeviceState {
	private int deal;

	public void setDeal(int deal) {
		this.deal = deal;
	}
}
