/*
 * Exception of the package-info manager. It pairs a framework message code with one of three codes
 * naming the failure, and passes no message text to the parent, so only the two codes describe the
 * error. The two-argument constructor passes a null cause to the three-argument one.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.packageinfomanager.exceptions;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class PackageInfoManagerException extends AbstractBaseException {
	private static final long serialVersionUID = 1L;

	public enum PackageInfoManagerExceptionCode {
		NonSupportedMultipleAppParFile,
		XOAAppContainerException,
		RepositoryFileNotFound
	}

	private final PackageInfoManagerExceptionCode packageInfoManagerExceptionCode;

	public PackageInfoManagerException(IMessageCode messageCode, PackageInfoManagerExceptionCode code) {
		this(messageCode, code, null);
	}

	public PackageInfoManagerException(IMessageCode messageCode, PackageInfoManagerExceptionCode code, Throwable cause) {
		super(messageCode, null, cause);
		this.packageInfoManagerExceptionCode = code;
	}

	public PackageInfoManagerExceptionCode getPackageInfoManagerExceptionCode() {
		return packageInfoManagerExceptionCode;
	}
}
