/*
 * Action record type for stop actions; it adds nothing to the common action record.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.stop.history;

import com.samsung.solution.app.xoaeappmgt.central.localapi.common.history.XoaeAppMgtActionRecord;

public class ApplicationStopActionRecord extends XoaeAppMgtActionRecord {
	private static final long serialVersionUID = 1L;
}
