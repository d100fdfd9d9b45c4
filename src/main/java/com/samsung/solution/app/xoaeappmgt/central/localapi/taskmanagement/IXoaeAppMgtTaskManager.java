/*
 * Task management for these operations: list the schedules in a date range, delete one task's
 * history (which can fail with a coded exception), and check whether a schedule is inactive.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.taskmanagement;

import java.util.Date;
import java.util.List;

import net.xoaframework.scheduler.IScheduledTaskInfo;

public interface IXoaeAppMgtTaskManager {
	List<IScheduledTaskInfo> getXoaeAppMgtSchedules(Date startDate, Date endDate);

	void deleteTaskHistory(Long taskId) throws XoaeAppMgtTaskManagerException;

	boolean isInactiveSchedule(Long scheduleId);
}
