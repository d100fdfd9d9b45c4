/*
 * Exercises XoaeAppMgtTaskManager against schedules made through the base class. The tests cover
 * listing by type and start window, the inactive state while a task runs, completed-task lists,
 * schedule updates, and null or empty answers for unknown input. They also cover deleting task and
 * schedule history, which is refused while a task is still running.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.taskmanagement;

import static com.samsung.solution.app.xoaeappmgt.central.localapi.taskmanagement.XoaeAppMgtTaskManagerException.XoaeAppMgtTaskManagerExceptionCode.*;
import static org.junit.Assert.*;

import com.samsung.solution.app.xoaeappmgt.central.localapi.taskmanagement.XoaeAppMgtTaskManagerException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.xoaframework.host.ScheduledTaskInfo;
import net.xoaframework.scheduler.IScheduledTaskInfo;

import org.junit.Test;

public class XoaeAppMgtTaskManagerTest extends ScheduleTestBase {
	/**
	 * Keeps the ids in the order the manager returns them, so the assertions check the order as
	 * well.
	 */
	static List<Long> ids(List<IScheduledTaskInfo> infos) {
		List<Long> ids = new ArrayList<Long>();
		for (IScheduledTaskInfo info : infos) {
			ids.add(info.getResourceId());
		}
		return ids;
	}

	@Test
	public void schedulesListedByTypeAndStartUpdatedAndCompleted() throws Exception {
		Long old = schedule("old", TYPE, now - 2 * HOUR);
		Long recent = schedule("recent", TYPE, now - HOUR);
		schedule("later", TYPE, now + HOUR);
		Long exp = schedule("exp", "EnterpriseApplicationManagementExpirationCheckerTaskType", now - HOUR);
		// The window is now-2h to now+1h. "old" (now-2h) and "recent" (now-1h) fall inside, while
		// "later", which starts exactly at now+1h, is left out. The newest start comes first, and
		// "exp" is excluded by its type.
		assertEquals(Arrays.asList(recent, old), ids(manager.getXoaeAppMgtSchedules(new Date(now - 2 * HOUR), new Date(now + HOUR))));
		// The expiration-checker type is listed only by getExpCheckerSchedules.
		assertEquals(Arrays.asList(exp), ids(manager.getExpCheckerSchedules(new Date(now - HOUR), new Date(now))));

		Long task = scheduler.startTask(old).getResourceId();
		// A schedule with a running task is active, and "recent", which was never started, counts
		// as inactive.
		assertFalse(manager.isInactiveSchedule(old));
		assertTrue(manager.isInactiveSchedule(recent));
		scheduler.completeTask(task);
		// Once its only task completes, "old" is inactive again, and that task appears in its
		// completed list.
		assertTrue(manager.isInactiveSchedule(old));
		assertEquals(1, manager.getXoaeAppMgtScheduleCompletedTasks(old).size());
		assertEquals(task, manager.getXoaeAppMgtScheduleCompletedTasks(old).get(0).getTaskResourceId());

		// Moving "old" to now+2h takes it out of the window used above, which leaves only
		// "recent".
		manager.updateSchedule(old, "renamed", cal(now + 2 * HOUR));
		ScheduledTaskInfo info = (ScheduledTaskInfo) manager.getXoaeAppMgtSchedule(old);
		assertEquals("renamed", info.getTaskName());
		assertEquals(new Date(now + 2 * HOUR), info.getStartTime());
		assertEquals(Arrays.asList(recent), ids(manager.getXoaeAppMgtSchedules(new Date(now - 2 * HOUR), new Date(now + HOUR))));
	}

	@Test
	public void noneAndUnknownSchedules() throws Exception {
		Long s = schedule("s", TYPE, now);
		// s starts exactly at now, the end of this window, so nothing matches. The empty result is
		// null, while the completed-task list below is an empty list.
		assertNull(manager.getXoaeAppMgtSchedules(new Date(now - HOUR), new Date(now)));
		assertNull(manager.getExpCheckerSchedules(new Date(now), new Date(now + HOUR)));
		assertTrue(manager.getXoaeAppMgtScheduleCompletedTasks(s).isEmpty());
		// No schedule in this test has the id s + 100. The getter answers null for it, but
		// updateSchedule throws UnexpectedError.
		assertNull(manager.getXoaeAppMgtSchedule(s + 100));
		assertEquals(UnexpectedError, assertThrows(XoaeAppMgtTaskManagerException.class,
				() -> manager.updateSchedule(s + 100, "x", cal(now))).getXoaeAppMgtTaskManagerExceptionCode());
	}

	@Test
	public void deleteTaskHistoryRefusedWhileRunningElseFirstManager() throws Exception {
		Long task = scheduler.startTask(schedule("s", TYPE, now)).getResourceId();
		record("install", task);
		// The task is still running, so deletion is refused, and the install record stays, as the
		// next assert shows.
		assertEquals(TaskUncompletedWarning, assertThrows(XoaeAppMgtTaskManagerException.class,
				() -> manager.deleteTaskHistory(task)).getXoaeAppMgtTaskManagerExceptionCode());
		assertTrue(has("install", task));
		scheduler.completeTask(task);
		record("install", task);
		record("stop", task);
		// Only the install record goes; the stop record for the same task stays, as the last two
		// asserts show.
		manager.deleteTaskHistory(task);
		assertFalse(has("install", task));
		assertTrue(has("stop", task));
	}

	@Test
	public void deleteScheduleHistoryRefusedWhileATaskRunsElseAllTasks() throws Exception {
		Long s = schedule("s", TYPE, now);
		Long t1 = scheduler.startTask(s).getResourceId();
		Long t2 = scheduler.startTask(s).getResourceId();
		Long other = scheduler.startTask(schedule("o", TYPE, now)).getResourceId();
		scheduler.completeTask(t1);
		record("activate", t1);
		record("install", other);
		// t2 of schedule s is still running, so the whole deletion is refused even though t1 is
		// complete, and t1's record is kept.
		assertEquals(ScheduleTaskUncompletedWarning, assertThrows(XoaeAppMgtTaskManagerException.class,
				() -> manager.deleteScheduleHistory(s)).getXoaeAppMgtTaskManagerExceptionCode());
		assertTrue(has("activate", t1));
		scheduler.completeTask(t2);
		record("batchLicensing", t2);
		// Now that both tasks are complete, their records under different operations are all
		// removed, while the record of the other schedule's task stays.
		manager.deleteScheduleHistory(s);
		assertFalse(has("activate", t1));
		assertFalse(has("batchLicensing", t2));
		assertTrue(has("install", other));
	}
}
