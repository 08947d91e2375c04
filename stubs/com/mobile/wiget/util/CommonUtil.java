// Replacement for the maker's native SDK facade: id helper.
package com.mobile.wiget.util;

import java.util.UUID;

public class CommonUtil {
	public static String getUUID() {
		return UUID.randomUUID().toString();
	}
}
