/*
 * Task-history record type for stop tasks; it adds nothing to the platform task record.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.stop.history;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.TaskRecord;

public class ApplicationStopTaskRecord extends TaskRecord {
	private static final long serialVersionUID = 1L;
}
