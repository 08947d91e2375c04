/*
 * Mutable state for one host's logon. It pairs a Host reference with three int handles
 * (getHostInfoFd, latestVersionfd and logonFd) and three booleans: logon, host-info success and
 * password error.
 */
package com.mobile.common.vo;

public class LogonStatus {
	/**
	 * These int handles start at 0, while the handle fields in PlayStatus start at -1. Code that
	 * tests for an unassigned handle must follow the default of the class it reads.
	 */
	private int getHostInfoFd;
	private Host host;
	private int latestVersionfd;
	private int logonFd;
	private boolean getHostInfoSucess;
	/**
	 * logon and pwdError are separate flags, both false at first, and nothing here clears one when
	 * the other is set.
	 */
	private boolean logon;
	private boolean pwdError;

	public int getGetHostInfoFd() {
		return getHostInfoFd;
	}

	public Host getHost() {
		return host;
	}

	public int getLatestVersionfd() {
		return latestVersionfd;
	}

	public int getLogonFd() {
		return logonFd;
	}

	public boolean isGetHostInfoSucess() {
		return getHostInfoSucess;
	}

	public boolean isLogon() {
		return logon;
	}

	public boolean isPwdError() {
		return pwdError;
	}

	public void setGetHostInfoFd(int getHostInfoFd) {
		this.getHostInfoFd = getHostInfoFd;
	}

	public void setGetHostInfoSucess(boolean getHostInfoSucess) {
		this.getHostInfoSucess = getHostInfoSucess;
	}

	public void setHost(Host host) {
		this.host = host;
	}

	public void setLatestVersionfd(int latestVersionfd) {
		this.latestVersionfd = latestVersionfd;
	}

	public void setLogon(boolean logon) {
		this.logon = logon;
	}

	public void setLogonFd(int logonFd) {
		this.logonFd = logonFd;
	}

	public void setPwdError(boolean pwdError) {
		this.pwdError = pwdError;
	}
}
