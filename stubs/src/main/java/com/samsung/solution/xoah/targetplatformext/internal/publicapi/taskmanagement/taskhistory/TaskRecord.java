/*
 * Host stand-in: stands in for the host platform's task history record.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory;

import java.io.Serializable;

public class TaskRecord implements Serializable {
	private static final long serialVersionUID = 1L;

	private String taskId;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}
}
