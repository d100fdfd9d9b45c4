/*
 * Host stand-in: stands in for the host platform's service identity.
 */
package net.xoaframework.ext.types;

public interface IServiceType {

	String getId();

	String getProviderId();
}
