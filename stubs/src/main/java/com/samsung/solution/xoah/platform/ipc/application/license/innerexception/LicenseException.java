/*
 * Host stand-in: stands in for the host platform's licence failure.
 */
package com.samsung.solution.xoah.platform.ipc.application.license.innerexception;

public class LicenseException extends Exception {
	private static final long serialVersionUID = 1L;

	public LicenseException(String message) {
		super(message);
	}
}
