package com.mobile.common.po;

/**
 * 设备用户管理: sign 0 添加, 1 删除, 2 修改, 3 查询
 */
public class ConfigUserManagement {
	public int sign;
	public UserManagementParam[] params;

	/**
	 * params is kept by reference; sign takes the codes listed above.
	 */
	public ConfigUserManagement(int sign, UserManagementParam[] params) {
		this.sign = sign;
		this.params = params;
	}
}
