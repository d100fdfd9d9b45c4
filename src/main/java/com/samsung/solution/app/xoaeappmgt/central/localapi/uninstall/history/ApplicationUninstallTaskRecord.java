/*
 * Task-history record type for uninstall tasks; it adds nothing to the platform task record.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.uninstall.history;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.TaskRecord;

public class ApplicationUninstallTaskRecord extends TaskRecord {
	private static final long serialVersionUID = 1L;
}
