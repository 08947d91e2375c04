/*
 * Groups numeric codes as enums: connection type, DDNS sub-type and device type. Each constant
 * carries its int code, read with getValue. ConnType's getName returns the label given here, such
 * as "DDNS", which is separate from the constant's built-in name().
 */
package com.mobile.widget.easy7.common.macro;

/**
 * 设备相关枚举 (值与 com.mobile.wiget.util.EnumUtil 一致)
 */
public class Enum {
	/** 连接方式: 0 P2P, 1 DDNS */
	public enum ConnType {
		P2P(0, "P2P"), DDNS(1, "DDNS");

		private final int value;
		private final String name;

		ConnType(int value, String name) {
			this.value = value;
			this.name = name;
		}

		public int getValue() {
			return value;
		}

		public String getName() {
			return name;
		}
	}

	/** DDNS 子连接方式 */
	public enum SubConnType {
		IPDOMAIN(1);

		private final int value;

		SubConnType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/** 设备类型 */
	public enum DevType {
		IpCamera(1);

		private final int value;

		DevType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
