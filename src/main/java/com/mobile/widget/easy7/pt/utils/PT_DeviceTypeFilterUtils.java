package com.mobile.widget.easy7.pt.utils;

public class PT_DeviceTypeFilterUtils {
	/**
	 * 通道
	 * @param type
	 * @return
	 */
	public static boolean isChannelNodes(int type) {

		// Only type 5 counts as a channel node; every other value returns false.
		switch (type) {
			case 5:
			return true;

			default:
			return false;
		}
	}

	/**
	 * 机构节点
	 * @param type
	 * @return
	 */
	public static boolean isOrgnazationNodes(int type) {
		// Any of the three types 56, 57 or 100 marks an organisation node.
		switch (type) {
		case 56:
		case 57:
		case 100:
			return true;

		default:
			return false;
		}
	}

	/**
	 * 人员节点
	 * @param type
	 * @return
	 */
	public static boolean isPersonNodes(int type) {

		switch (type) {
		case 13:
			return true;

		default:
			return false;
		}
	}

	/**
	 * @param type
	 * @return
	 */
	public static boolean isCrossNodes(int type){
		switch (type) {
		case 101:
			return true;

		default:
			return false;
		}
	}

}
