/*
 * Host stand-in: stands in for the host platform's licence server (LMS) failure.
 */
package com.samsung.dpd.syncthru.eam.lms.exceptions;

public class LmsException extends Exception {
	private static final long serialVersionUID = 1L;

	public LmsException(String message) {
		super(message);
	}
}
