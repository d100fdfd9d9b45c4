/*
 * Host stand-in: stands in for the host platform's failure to communicate with a site.
 */
package net.xoaframework.xoacommunication;

public class CommunicationException extends Exception {
	private static final long serialVersionUID = 1L;

	public CommunicationException(String message) {
		super(message);
	}

	public CommunicationException(String message, Throwable cause) {
		super(message, cause);
	}
}
