/*
 * Host stand-in: stands in for the host platform's event log exception.
 */
package net.xoaframework.ext.log;

public class LogException extends Exception {

	private static final long serialVersionUID = 1L;

	public LogException(String message) {
		super(message);
	}
}
