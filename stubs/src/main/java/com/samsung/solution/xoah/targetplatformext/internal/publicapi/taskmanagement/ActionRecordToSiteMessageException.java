/*
 * Host stand-in: stands in for the host platform's failure to turn an action record into a site message.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement;

public class ActionRecordToSiteMessageException extends Exception {
	private static final long serialVersionUID = 1L;

	public ActionRecordToSiteMessageException(String message) {
		super(message);
	}

	public ActionRecordToSiteMessageException(Throwable cause) {
		super(cause);
	}
}
