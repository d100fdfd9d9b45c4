/*
 * Host stand-in: stands in for the host platform's batch licensing activation command to a device.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages;

public class BatchLicensingActivationMessage extends HttpDeviceIntendedMessage {
	private static final long serialVersionUID = 1L;
	private String applicationId;
	private String lsn;
	private String activationKey;
	private String hardwareId;

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public String getLsn() {
		return lsn;
	}

	public void setLsn(String lsn) {
		this.lsn = lsn;
	}

	public String getActivationKey() {
		return activationKey;
	}

	public void setActivationKey(String activationKey) {
		this.activationKey = activationKey;
	}

	public void setHardwareId(String hardwareId) {
		this.hardwareId = hardwareId;
	}
}
