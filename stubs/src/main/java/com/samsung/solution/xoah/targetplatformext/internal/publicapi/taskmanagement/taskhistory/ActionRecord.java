/*
 * Host stand-in: stands in for the host platform's task action record (one device's part of a task).
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory;

import java.io.Serializable;

public class ActionRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	private Long id;
	private String taskId;
	private Long deviceResourceId;
	private String deviceIpAddress;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public Long getDeviceResourceId() {
		return deviceResourceId;
	}

	public void setDeviceResourceId(Long deviceResourceId) {
		this.deviceResourceId = deviceResourceId;
	}

	public String getDeviceIpAddress() {
		return deviceIpAddress;
	}

	public void setDeviceIpAddress(String deviceIpAddress) {
		this.deviceIpAddress = deviceIpAddress;
	}
}
