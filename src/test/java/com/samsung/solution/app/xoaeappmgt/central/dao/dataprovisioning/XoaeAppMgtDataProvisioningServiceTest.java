/*
 * Tests the app-management data provisioning service on ScheduleTestBase's host, scheduler and
 * schedule manager: cleanup of schedules in a time window, and deletion of history when a task
 * completes.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.dataprovisioning;

import static org.junit.Assert.*;

import com.samsung.solution.app.xoaeappmgt.central.dao.taskmanagement.ScheduleTestBase;

import org.junit.Test;

public class XoaeAppMgtDataProvisioningServiceTest extends ScheduleTestBase {

	@Test
	public void cleanupRemovesOnlyInactiveAppMgtSchedulesInTheWindow() throws Exception {
		XoaeAppMgtDataProvisioningService service = host.getBean("xoaeAppMgtDataProvisioningService",
				XoaeAppMgtDataProvisioningService.class);
		// Cleanup runs once over an empty window before any schedule exists.
		service.cleanup(cal(now), cal(now + HOUR));
		Long before = schedule("n", TYPE, now - 2 * HOUR);
		Long inactive = schedule("n", TYPE, now);
		Long active = schedule("n", TYPE, now);
		Long later = schedule("n", TYPE, now + HOUR);
		Long exp = schedule("n", "EnterpriseApplicationManagementExpirationCheckerTaskType", now);
		scheduler.startTask(active);
		// The window runs from now to now + HOUR. before lies two hours earlier, active has been
		// started, exp has another task type, and later sits at now + HOUR and survives, so the
		// upper bound is not included. That leaves only inactive to be removed.
		service.cleanup(cal(now), cal(now + HOUR));
		assertNotNull(manager.getXoaeAppMgtSchedule(before));
		assertNull(manager.getXoaeAppMgtSchedule(inactive));
		assertNotNull(manager.getXoaeAppMgtSchedule(active));
		assertNotNull(manager.getXoaeAppMgtSchedule(later));
		assertNotNull(manager.getXoaeAppMgtSchedule(exp));
	}

	@Test
	public void completedTaskEventDeletesItsHistory() throws Exception {
		Long task = scheduler.startTask(schedule("n", TYPE, now)).getResourceId();
		record("uninstall", task);
		// Completing the task fires its completion event, whose handling deletes the uninstall
		// history recorded for that task.
		scheduler.completeTask(task);
		assertFalse(has("uninstall", task));
	}
}
