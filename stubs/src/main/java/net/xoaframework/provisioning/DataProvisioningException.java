/*
 * Host stand-in: stands in for the host platform's data provisioning exception.
 */
package net.xoaframework.provisioning;

public class DataProvisioningException extends Exception {

	private static final long serialVersionUID = 1L;

	public DataProvisioningException(String message) {
		super(message);
	}
}
