/*
 * Host stand-in: stands in for the host platform's action record store failure.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory;

public class ActionRecordManagerException extends Exception {
	private static final long serialVersionUID = 1L;

	public ActionRecordManagerException(String message) {
		super(message);
	}
}
