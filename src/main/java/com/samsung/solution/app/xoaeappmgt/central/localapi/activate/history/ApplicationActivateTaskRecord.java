/*
 * Task-history record type for activation tasks; it adds nothing to the platform task record.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.activate.history;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.TaskRecord;

public class ApplicationActivateTaskRecord extends TaskRecord {
	private static final long serialVersionUID = 1L;
}
