/*
 * Task-history record type for deactivation tasks; it adds nothing to the platform task record.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.deactivate.history;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.TaskRecord;

public class ApplicationDeactivateTaskRecord extends TaskRecord {
	private static final long serialVersionUID = 1L;
}
