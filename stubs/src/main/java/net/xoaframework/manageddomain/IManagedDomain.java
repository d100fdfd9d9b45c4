/*
 * Host stand-in: stands in for the host platform's managed domain.
 */
package net.xoaframework.manageddomain;

public interface IManagedDomain {

	Long getResourceId();
}
