/*
 * Carries one public byte array, caption_byte, with no length limit enforced.
 */
package com.mobile.common.po;

public class ConfigOsdInfo {
	public byte[] caption_byte;
}
