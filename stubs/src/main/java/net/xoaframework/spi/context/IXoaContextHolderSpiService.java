/*
 * Host stand-in: stands in for the host platform's context holder service.
 */
package net.xoaframework.spi.context;

import net.xoaframework.context.IXoaContext;

public interface IXoaContextHolderSpiService {

	IXoaContext getXoaContext();

	void setContext(IXoaContext context);
}
