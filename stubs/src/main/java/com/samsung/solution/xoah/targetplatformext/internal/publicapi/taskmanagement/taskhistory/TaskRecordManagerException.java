/*
 * Host stand-in: stands in for the host platform's task record store failure (unchecked).
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory;

public class TaskRecordManagerException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public TaskRecordManagerException(String message) {
		super(message);
	}
}
