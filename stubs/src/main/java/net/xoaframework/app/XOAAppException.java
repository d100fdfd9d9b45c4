/*
 * Host stand-in: stands in for the host platform's application container exception.
 */
package net.xoaframework.app;

public class XOAAppException extends Exception {

	private static final long serialVersionUID = 1L;

	public XOAAppException(String message) {
		super(message);
	}

	public XOAAppException(String message, Throwable cause) {
		super(message, cause);
	}
}
