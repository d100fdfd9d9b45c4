/*
 * Host stand-in: stands in for the host platform's licensing operation result sent by a site.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages;

import java.io.Serializable;

public class LicensingOperationResultMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private Long actionrecordId;
	private String activationKey;
	private Boolean result;
	private String transactionId;

	public Long getActionrecordId() {
		return actionrecordId;
	}

	public void setActionrecordId(Long actionrecordId) {
		this.actionrecordId = actionrecordId;
	}

	public String getActivationKey() {
		return activationKey;
	}

	public void setActivationKey(String activationKey) {
		this.activationKey = activationKey;
	}

	public Boolean getResult() {
		return result;
	}

	public void setResult(Boolean result) {
		this.result = result;
	}

	public String getTransactionId() {
		return transactionId;
	}

	public void setTransactionId(String transactionId) {
		this.transactionId = transactionId;
	}
}
