/*
 * Action record type for start actions; it adds nothing to the common action record.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.start.history;

import com.samsung.solution.app.xoaeappmgt.central.localapi.common.history.XoaeAppMgtActionRecord;

public class ApplicationStartActionRecord extends XoaeAppMgtActionRecord {
	private static final long serialVersionUID = 1L;
}
