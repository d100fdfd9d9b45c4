/*
 * Host stand-in: stands in for the host platform's deactivation confirmation sent by a site.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages;

import java.io.Serializable;

public class DeactivateConfirmMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String returnKey;

	public String getReturnKey() {
		return returnKey;
	}

	public void setReturnKey(String returnKey) {
		this.returnKey = returnKey;
	}
}
