/*
 * Host stand-in: stands in for the host platform's rule action.
 */
package net.xoaframework.host;

import net.xoaframework.rbta.IAction;
import net.xoaframework.rbta.OpaqueData;

public class Action implements IAction {

	private final OpaqueData opaqueData;

	public Action(OpaqueData opaqueData) {
		this.opaqueData = opaqueData;
	}

	public OpaqueData getOpaqueData() {
		return opaqueData;
	}
}
