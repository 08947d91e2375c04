/*
 * Wraps one caption byte array, stored and returned as the same reference.
 */
package com.mobile.common.po;

public class ChannelCaption {
	private byte[] captionByte;

	public byte[] getCaptionByte() {
		return captionByte;
	}

	public void setCaptionByte(byte[] captionByte) {
		this.captionByte = captionByte;
	}
}
