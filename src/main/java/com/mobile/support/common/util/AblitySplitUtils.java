/*
 * Turns a colon-separated ability string into four ints, filling short input from the tail of the
 * default 1:1:0:0 and cutting long input to seven characters; for example "0:1" becomes "0:1:0:0",
 * giving 0, 1, 0, 0.
 */
package com.mobile.support.common.util;

public class AblitySplitUtils {

	public static int[] getAblity(String buf){
		String str = "1:1:0:0";
		int max_length = str.split(":").length;
		if (buf == null || "".equals(buf)) {
			buf = str;
		}
		buf = buf.trim();
		if (buf.length() < max_length * 2 - 1) {
			buf += str.substring(buf.length());
		}else if (buf.length() > max_length * 2 - 1) {
			buf = buf.substring(0, max_length * 2 -1);
		}
		
		String[] mid = buf.split(":");
		if (mid.length != max_length) {
			mid = str.split(":");
		}
		int[] inputs = new int[max_length];
		for (int i = 0; i < inputs.length; i++) {
			inputs[i] = Integer.valueOf(mid[i]);
		}
		return inputs;
	}
}
