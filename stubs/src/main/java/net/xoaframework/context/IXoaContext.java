/*
 * Host stand-in: stands in for the host platform's context.
 */
package net.xoaframework.context;

import net.xoaframework.manageddomain.IManagedDomain;

public interface IXoaContext {

	IManagedDomain getManagedDomain();
}
