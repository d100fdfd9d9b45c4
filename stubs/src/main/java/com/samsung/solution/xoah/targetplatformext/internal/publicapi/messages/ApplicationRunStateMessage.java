/*
 * Host stand-in: stands in for the host platform's application command (start, stop, uninstall) to a device.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages;

public class ApplicationRunStateMessage extends HttpDeviceIntendedMessage {
	private static final long serialVersionUID = 1L;
	private String applicationId;

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}
}
