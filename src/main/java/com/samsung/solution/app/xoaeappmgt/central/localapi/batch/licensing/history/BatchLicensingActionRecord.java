/*
 * History record of one batch-licensing action. It adds an LSN and an activation key to the
 * inherited application and device fields, both plain strings that stay null until set.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.batch.licensing.history;

import com.samsung.solution.app.xoaeappmgt.central.localapi.common.history.XoaeAppMgtActionRecord;

public class BatchLicensingActionRecord extends XoaeAppMgtActionRecord {
	private static final long serialVersionUID = 1L;

	private String lsn;
	private String activationKey;

	public String getLsn() {
		return lsn;
	}

	public void setLsn(String lsn) {
		this.lsn = lsn;
	}

	public String getActivationKey() {
		return activationKey;
	}

	public void setActivationKey(String activationKey) {
		this.activationKey = activationKey;
	}
}
