/*
 * Host stand-in: stands in for the host platform's activation request sent by a site.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages;

import java.io.Serializable;

public class ActivationRequestContainer implements Serializable {
	private static final long serialVersionUID = 1L;
	private String activationRequest;

	public String getActivationRequest() {
		return activationRequest;
	}

	public void setActivationRequest(String activationRequest) {
		this.activationRequest = activationRequest;
	}
}
