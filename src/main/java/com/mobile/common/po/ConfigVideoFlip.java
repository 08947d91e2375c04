/*
 * Holds one long flip value, written through its only method, setFlip.
 */
package com.mobile.common.po;

public class ConfigVideoFlip {
	private long flip;

	public void setFlip(long flip) {
		this.flip = flip;
	}
}
