/*
 * Host stand-in: stands in for the host platform's context (the managed domain a call runs in).
 */
package net.xoaframework.host;

import net.xoaframework.context.IXoaContext;
import net.xoaframework.manageddomain.IManagedDomain;

public class XoaContext implements IXoaContext {

	private final IManagedDomain managedDomain;

	public XoaContext(IManagedDomain managedDomain) {
		this.managedDomain = managedDomain;
	}

	public IManagedDomain getManagedDomain() {
		return managedDomain;
	}
}
