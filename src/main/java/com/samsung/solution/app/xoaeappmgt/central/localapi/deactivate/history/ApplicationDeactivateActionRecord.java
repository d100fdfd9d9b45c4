/*
 * History record of one deactivation action, adding the activation return text to the inherited
 * application and device fields.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.deactivate.history;

import com.samsung.solution.app.xoaeappmgt.central.localapi.common.history.XoaeAppMgtActionRecord;

public class ApplicationDeactivateActionRecord extends XoaeAppMgtActionRecord {
	private static final long serialVersionUID = 1L;

	private String activationReturn;

	public String getActivationReturn() {
		return activationReturn;
	}

	public void setActivationReturn(String activationReturn) {
		this.activationReturn = activationReturn;
	}
}
