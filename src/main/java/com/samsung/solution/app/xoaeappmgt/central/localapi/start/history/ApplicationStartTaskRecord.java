/*
 * Task-history record type for start tasks; it adds nothing to the platform task record.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.start.history;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.TaskRecord;

public class ApplicationStartTaskRecord extends TaskRecord {
	private static final long serialVersionUID = 1L;
}
