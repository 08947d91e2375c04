/*
 * Classifies a node typeId: 56, 57 and 100 are organisation nodes, 101 a cross node, 5 a channel
 * node; every other value returns false.
 */
package com.mobile.support.common.util;

public class PT_DeviceTypeFilterUtils {	
	//组织节点
	public static boolean isOrgnazationNodes(int typeId) {
		switch (typeId) {
		case 56:
		case 57:
		case 100:
			return true;
		default:
			return false;
		}
	}
	
	//交叉节点
	public static boolean isCrossNodes(int typeId) {
		switch (typeId) {
		case 101:
			return true;
		default:
			return false;
		}
	}
	
	//设备视频通道节点
	public static boolean isChannelNodes(int typeId) {
		switch (typeId) {
		case 5:
			return true;
		default:
			return false;
		}
	}
}
