/*
 * Host stand-in: stands in for the host platform's expiration checker failure.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.expchecker;

public class ExpCheckerException extends Exception {
	private static final long serialVersionUID = 1L;

	public enum ExpirationCheckerExceptionCode {
		NoListingService, UnsupportedRestriction, TaskManagerException
	}

	public ExpCheckerException(ExpirationCheckerExceptionCode code) {
		super(code.name());
	}

	public ExpCheckerException(ExpirationCheckerExceptionCode code, Throwable cause) {
		super(code.name(), cause);
	}
}
