/*
 * Holds one public int, Hwnd, which starts at 0.
 */
package com.mobile.common.po;

public class PlayInfo {
	public int Hwnd;
}
