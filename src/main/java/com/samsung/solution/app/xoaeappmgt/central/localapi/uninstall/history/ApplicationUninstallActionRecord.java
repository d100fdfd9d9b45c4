/*
 * Action record type for uninstall actions; it adds nothing to the common action record.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.uninstall.history;

import com.samsung.solution.app.xoaeappmgt.central.localapi.common.history.XoaeAppMgtActionRecord;

public class ApplicationUninstallActionRecord extends XoaeAppMgtActionRecord {
	private static final long serialVersionUID = 1L;
}
