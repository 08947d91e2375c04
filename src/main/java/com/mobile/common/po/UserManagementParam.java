/*
 * Serializable entry pairing a username and password with an int auth and a select flag.
 * ConfigUserManagement carries these in its params array.
 */
package com.mobile.common.po;

import java.io.Serializable;

public class UserManagementParam implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * auth is stored as given, with no range check, and starts at 0.
	 */
	private int auth;
	private String password;
	private String username;
	/**
	 * select starts false and is independent of the credential fields.
	 */
	private boolean select;

	public int getAuth() {
		return auth;
	}

	public String getPassword() {
		return password;
	}

	public String getUsername() {
		return username;
	}

	public boolean isSelect() {
		return select;
	}

	public void setAuth(int auth) {
		this.auth = auth;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSelect(boolean select) {
		this.select = select;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
