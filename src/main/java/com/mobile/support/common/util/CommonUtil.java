package com.mobile.support.common.util;

/**
 * The time/UUID helpers under the support package name: the same class as
 * com.mobile.widget.easy7.common.util.CommonUtil (getUUID, stringFromData, CalendarToStringEx...).
 */
public class CommonUtil extends com.mobile.widget.easy7.common.util.CommonUtil {
}
