/*
 * Shared constants: an http scheme prefix, the getAreaObj REST path, the AREA and CROSS codes, an
 * activity request code and result code, and the orientation and quality codes for video
 * collection.
 */
package com.mobile.widget.easy7.pt.common;

public class VC_Values {
	public static final String HTTP = "http://";
	public static final String URL = "/Easy7/rest/obj/getAreaObj";
	public static final int AREA = 100;
	public static final int CROSS = 101;
	public static final int CROSSREQUEST = 1; // 请求码
	public static final int RESULTCODE = 2;// 结果码
	public static final int VIDEO_COLLECTION_LANDSCAPE = 1; // 横屏

	public final static int VIDEO_COLLECTION_PORTRAIT = 0; // 竖屏
	public final static int VIDEO_COLLECTION_HD = 2001;
	public final static int VIDEO_COLLECTION_SD = 2002;
	public final static int VIDEO_COLLECTION_FD = 2003;
}
