/*
 * Host stand-in: stands in for the host platform's HTTP connection setting of a device.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.connection;

import net.xoaframework.ext.types.IConnectionSetting;

public class HttpConnectionSetting implements IConnectionSetting {
	private String userName;
	private String password;
	private int port;
	private boolean forceSsl;
	private boolean checkHttpFirst;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	public boolean isForceSsl() {
		return forceSsl;
	}

	public void setForceSsl(boolean forceSsl) {
		this.forceSsl = forceSsl;
	}

	public boolean isCheckHttpFirst() {
		return checkHttpFirst;
	}

	public void setCheckHttpFirst(boolean checkHttpFirst) {
		this.checkHttpFirst = checkHttpFirst;
	}
}
