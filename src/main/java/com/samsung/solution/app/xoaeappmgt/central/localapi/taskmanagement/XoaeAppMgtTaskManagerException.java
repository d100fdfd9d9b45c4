/*
 * Exception of the task manager. It pairs a framework message code and text with one of three
 * codes, two marking an uncompleted task or scheduled task and one an unexpected error, so a
 * caller can tell a warning from a failure. The three-argument constructor passes a null cause to
 * the four-argument one.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.taskmanagement;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class XoaeAppMgtTaskManagerException extends AbstractBaseException {
	private static final long serialVersionUID = 1L;

	public enum XoaeAppMgtTaskManagerExceptionCode {
		TaskUncompletedWarning,
		ScheduleTaskUncompletedWarning,
		UnexpectedError
	}

	/**
	 * Set once by the constructor; it is null only if a caller passes null.
	 */
	private final XoaeAppMgtTaskManagerExceptionCode xoaeAppMgtTaskManagerExceptionCode;

	public XoaeAppMgtTaskManagerException(IMessageCode messageCode, XoaeAppMgtTaskManagerExceptionCode code,
			String message) {
		this(messageCode, code, message, null);
	}

	public XoaeAppMgtTaskManagerException(IMessageCode messageCode, XoaeAppMgtTaskManagerExceptionCode code,
			String message, Throwable cause) {
		super(messageCode, message, cause);
		this.xoaeAppMgtTaskManagerExceptionCode = code;
	}

	public XoaeAppMgtTaskManagerExceptionCode getXoaeAppMgtTaskManagerExceptionCode() {
		return xoaeAppMgtTaskManagerExceptionCode;
	}
}
