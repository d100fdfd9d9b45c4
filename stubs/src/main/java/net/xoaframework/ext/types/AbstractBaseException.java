/*
 * Host stand-in: stands in for the host platform's base of its checked exceptions.
 */
package net.xoaframework.ext.types;

import net.xoaframework.messagecode.IMessageCode;

public abstract class AbstractBaseException extends Exception {

	private static final long serialVersionUID = 1L;

	protected AbstractBaseException(IMessageCode messageCode, String message) {
		this(messageCode, message, null);
	}

	protected AbstractBaseException(IMessageCode messageCode, String message, Throwable cause) {
		super(message != null ? message : messageCode != null ? messageCode.getMessageFormat().format(null) : null, cause);
	}
}
