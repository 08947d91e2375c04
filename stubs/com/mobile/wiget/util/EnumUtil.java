// Replacement for the maker's native SDK facade: connection types (same values as easy7 Enum.ConnType).
package com.mobile.wiget.util;

public class EnumUtil {
	public enum ConnType {
		P2P(0), DDNS(1), PLATFORM(2);

		private final int value;

		ConnType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
