/*
 * Task-history record type for batch-licensing tasks; it adds nothing to the platform task record.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.batch.licensing.history;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.TaskRecord;

public class BatchLicensingTaskRecord extends TaskRecord {
	private static final long serialVersionUID = 1L;
}
