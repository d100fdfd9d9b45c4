/*
 * Host stand-in: stands in for the host platform's device management failure.
 */
package net.xoaframework.devicemanagement;

import net.xoaframework.ext.types.AbstractBaseException;
import net.xoaframework.messagecode.IMessageCode;

public class DeviceManagementException extends AbstractBaseException {
	private static final long serialVersionUID = 1L;

	public DeviceManagementException(IMessageCode messageCode, String message) {
		super(messageCode, message);
	}
}
