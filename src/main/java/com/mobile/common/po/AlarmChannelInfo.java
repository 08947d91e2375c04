/*
 * Carries one public int array, alarmEnabled, with no length or value checks.
 */
package com.mobile.common.po;

public class AlarmChannelInfo {
	public int[] alarmEnabled;
}
