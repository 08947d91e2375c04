/*
 * Seven public login fields with value-based equality, so two separately built instances with the
 * same contents act as one hash key.
 */
package com.mobile.common.po;

import java.util.Arrays;

/**
 * 平台流登录参数 (作为 HashMap 的键使用, 按值比较)
 */
public class LogonParaMsInfo {
	public String client_sup_id;
	public String client_sup_ip;
	public int client_sup_port;
	public String dev_id;
	public String dev_sup_id;
	public int module_s;
	public int res_type;

	/**
	 * Puts all seven fields into one array in a fixed order, so equals and hashCode always cover
	 * the same fields. The ints are boxed, and a null string matches only another null.
	 */
	private Object[] values() {
		return new Object[] { client_sup_id, client_sup_ip, client_sup_port, dev_id, dev_sup_id, module_s, res_type };
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof LogonParaMsInfo && Arrays.equals(values(), ((LogonParaMsInfo) o).values());
	}

	/**
	 * The hash follows the current field values, so changing a field after using the object as a
	 * map key makes later lookups miss the entry.
	 */
	@Override
	public int hashCode() {
		return Arrays.hashCode(values());
	}
}
