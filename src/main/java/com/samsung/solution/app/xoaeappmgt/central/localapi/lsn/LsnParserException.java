/*
 * Exception for LSN parsing failures. The constructor takes the message before the code, the
 * reverse of the order it passes them to the parent.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.lsn;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class LsnParserException extends AbstractBaseException {
	private static final long serialVersionUID = 1L;

	public LsnParserException(String message, IMessageCode messageCode) {
		super(messageCode, message);
	}
}
