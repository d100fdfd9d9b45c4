/*
 * Host stand-in: stands in for the host platform's message addressed to a device over HTTP.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages;

import java.io.Serializable;

public class HttpDeviceIntendedMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long id;
	private String deviceIpAddress;
	private String userName;
	private String password;
	private int port;
	private boolean forceSsl;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getDeviceIpAddress() {
		return deviceIpAddress;
	}

	public void setDeviceIpAddress(String deviceIpAddress) {
		this.deviceIpAddress = deviceIpAddress;
	}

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
}
