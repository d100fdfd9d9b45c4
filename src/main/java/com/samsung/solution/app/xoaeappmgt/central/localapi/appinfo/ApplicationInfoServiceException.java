/*
 * Exception of the application-info service. It pairs the framework message code and text with one
 * of six codes of its own, so a caller can branch on the kind of failure without parsing the
 * message. The three-argument constructor passes a null cause to the four-argument one.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.appinfo;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class ApplicationInfoServiceException extends AbstractBaseException {
	private static final long serialVersionUID = 1L;

	public enum ApplicationInfoServiceExceptionCode {
		ConnectionSettingsUnspecifiedError,
		EraClientAuthenticationError,
		EraClientError,
		CommunicationException,
		InterruptedException,
		TimeoutException
	}

	/**
	 * Set once by the constructor and never changed; it is null only if a caller passes null.
	 */
	private final ApplicationInfoServiceExceptionCode applicationInfoServiceExceptionCode;

	public ApplicationInfoServiceException(IMessageCode messageCode, ApplicationInfoServiceExceptionCode code,
			String message) {
		this(messageCode, code, message, null);
	}

	public ApplicationInfoServiceException(IMessageCode messageCode, ApplicationInfoServiceExceptionCode code,
			String message, Throwable cause) {
		super(messageCode, message, cause);
		this.applicationInfoServiceExceptionCode = code;
	}

	public ApplicationInfoServiceExceptionCode getApplicationInfoServiceExceptionCode() {
		return applicationInfoServiceExceptionCode;
	}
}
