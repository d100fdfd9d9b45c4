/*
 * Host stand-in: stands in for the host platform's activation key reply to a site.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages;

import java.io.Serializable;

public class ActivationKeyMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String transactionId;
	private String activationKey;

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}

	public String getActivationKey() {
		return activationKey;
	}

	public void setActivationKey(String activationKey) {
		this.activationKey = activationKey;
	}
}
