/*
 * History record of one activation action. It adds three strings to the application and device
 * fields inherited from the common action record: the LSN, the activation request and the
 * activation key. Each starts null and changes only through its setter.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.activate.history;

import com.samsung.solution.app.xoaeappmgt.central.localapi.common.history.XoaeAppMgtActionRecord;

public class ApplicationActivateActionRecord extends XoaeAppMgtActionRecord {
	private static final long serialVersionUID = 1L;

	private String lsn;
	private String activationRequest;
	private String activationKey;

	public String getLsn() {
		return lsn;
	}

	public void setLsn(String lsn) {
		this.lsn = lsn;
	}

	public String getActivationRequest() {
		return activationRequest;
	}

	public void setActivationRequest(String activationRequest) {
		this.activationRequest = activationRequest;
	}

	public String getActivationKey() {
		return activationKey;
	}

	public void setActivationKey(String activationKey) {
		this.activationKey = activationKey;
	}
}
