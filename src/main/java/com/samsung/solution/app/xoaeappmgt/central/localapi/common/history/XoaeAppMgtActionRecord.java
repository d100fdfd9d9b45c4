/*
 * Shared base for the per-operation action records. The activation, deactivation, batch-licensing
 * and install records add their own fields, while the start, stop and uninstall records add none.
 * It holds the three strings every one of them carries: application id, application name and
 * device serial number. The values are stored as given, with no trimming or checks.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.common.history;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ActionRecord;

/**
 * Action record of an application-management task: the application and the device it concerns.
 */
public class XoaeAppMgtActionRecord extends ActionRecord {
	private static final long serialVersionUID = 1L;

	private String applicationId;
	private String applicationName;
	private String deviceSerialNumber;

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public String getApplicationName() {
		return applicationName;
	}

	public void setApplicationName(String applicationName) {
		this.applicationName = applicationName;
	}

	public String getDeviceSerialNumber() {
		return deviceSerialNumber;
	}

	public void setDeviceSerialNumber(String deviceSerialNumber) {
		this.deviceSerialNumber = deviceSerialNumber;
	}
}
