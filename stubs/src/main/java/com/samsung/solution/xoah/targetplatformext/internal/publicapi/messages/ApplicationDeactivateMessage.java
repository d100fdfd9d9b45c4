/*
 * Host stand-in: stands in for the host platform's application licence deactivation command to a device.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages;

public class ApplicationDeactivateMessage extends HttpDeviceIntendedMessage {
	private static final long serialVersionUID = 1L;
	private String applicationId;
	private String activationReturn;
	private String hardwareId;
	private String url;
	private long timeout;

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public String getActivationReturn() {
		return activationReturn;
	}

	public void setActivationReturn(String activationReturn) {
		this.activationReturn = activationReturn;
	}

	public void setHardwareId(String hardwareId) {
		this.hardwareId = hardwareId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}
}
