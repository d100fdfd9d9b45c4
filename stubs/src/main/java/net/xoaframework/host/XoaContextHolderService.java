/*
 * Host stand-in: stands in for the host platform's context holder (one context per thread).
 */
package net.xoaframework.host;

import net.xoaframework.context.IXoaContext;
import net.xoaframework.spi.context.IXoaContextHolderSpiService;

public class XoaContextHolderService implements IXoaContextHolderSpiService {

	private final ThreadLocal<IXoaContext> context = new ThreadLocal<IXoaContext>();

	public IXoaContext getXoaContext() {
		return context.get();
	}

	/** Sets this thread's context; null clears it. */
	public void setContext(IXoaContext xoaContext) {
		if (xoaContext == null) {
			context.remove();
		} else {
			context.set(xoaContext);
		}
	}
}
