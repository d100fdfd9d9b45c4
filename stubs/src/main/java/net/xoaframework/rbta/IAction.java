/*
 * Host stand-in: stands in for the host platform's rule action.
 */
package net.xoaframework.rbta;

public interface IAction {

	OpaqueData getOpaqueData();
}
