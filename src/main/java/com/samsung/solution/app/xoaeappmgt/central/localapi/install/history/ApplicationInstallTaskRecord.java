/*
 * Task-history record type for install tasks; it adds nothing to the platform task record.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.install.history;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.TaskRecord;

public class ApplicationInstallTaskRecord extends TaskRecord {
	private static final long serialVersionUID = 1L;
}
