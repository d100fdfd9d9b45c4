/*
 * Host stand-in: stands in for the host platform's managed domain.
 */
package net.xoaframework.host;

import net.xoaframework.manageddomain.IManagedDomain;

public class ManagedDomain implements IManagedDomain {

	private final Long resourceId;
	private final String name;

	public ManagedDomain(Long resourceId, String name) {
		this.resourceId = resourceId;
		this.name = name;
	}

	public Long getResourceId() {
		return resourceId;
	}

	@Override
	public String toString() {
		return "ManagedDomain[" + resourceId + ", " + name + "]";
	}
}
