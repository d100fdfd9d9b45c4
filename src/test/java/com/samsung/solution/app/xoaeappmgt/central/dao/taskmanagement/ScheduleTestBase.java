/*
 * Base for the scheduling tests. Before each test it starts the host, fetches the scheduler and
 * task-manager beans, and makes managed domain 1 the calling context. After each test it clears
 * that context and closes the host. Helpers create a schedule of a given type and start time, and
 * add or look up task records in the record manager of each operation.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.taskmanagement;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.TaskRecord;

import java.util.Calendar;
import java.util.Date;

import net.xoaframework.host.*;
import net.xoaframework.scheduler.IScheduledTaskInfo;

import org.junit.After;
import org.junit.Before;

/** The host with a managed domain in context, its scheduler and the bundle's task manager. */
public abstract class ScheduleTestBase {
	/**
	 * The type under which the manager lists app-management schedules; the expiration checker uses
	 * a different type.
	 */
	protected static final String TYPE = "EnterpriseApplicationManagementTaskType";
	/**
	 * One hour in milliseconds: 60 × 60 × 1000 = 3600000.
	 */
	protected static final long HOUR = 3600000;
	protected final XoaHost host = new XoaHost();
	/**
	 * Read once per test instance, so every start time in a test is an offset from the same
	 * instant.
	 */
	protected final long now = System.currentTimeMillis();
	protected TaskSchedulerService scheduler;
	protected XoaeAppMgtTaskManager manager;

	@Before
	public void start() {
		host.start();
		scheduler = host.getBean("taskSchedulerService", TaskSchedulerService.class);
		manager = host.getBean("xoaeAppMgtTaskManager", XoaeAppMgtTaskManager.class);
		host.getBean("xoaContextHolderService", XoaContextHolderService.class)
				.setContext(new XoaContext(new ManagedDomain(1L, "d")));
	}

	@After
	public void close() {
		host.getBean("xoaContextHolderService", XoaContextHolderService.class).setContext(null);
		host.close();
	}

	protected Long schedule(String name, String type, long start) throws Exception {
		// Only the name and type vary; the other arguments are fixed placeholders. The returned
		// resource id is what tests pass to startTask and to the manager.
		IScheduledTaskInfo info = scheduler.instanceScheduledTaskInfo("app", name, type, "p", "s", null, "u", null);
		info.setStartTime(new Date(start));
		scheduler.schedule(info);
		return info.getResourceId();
	}

	@SuppressWarnings("unchecked")
	protected TaskRecordManager<TaskRecord> records(String op) {
		// The bean name comes from the operation, so "install" gives "installTaskRecordManager".
		// The raw class literal is why the unchecked warning is suppressed.
		return host.getBean(op + "TaskRecordManager", TaskRecordManager.class);
	}

	protected void record(String op, Long taskId) {
		TaskRecord r = new TaskRecord();
		// Records are keyed by the task id as a string, and has() looks them up with the same
		// toString, so id 5 becomes "5" both times.
		r.setTaskId(taskId.toString());
		records(op).add(r);
	}

	protected boolean has(String op, Long taskId) {
		return records(op).get(taskId.toString()) != null;
	}

	/**
	 * Gives a Calendar in the default time zone set to that instant, the form that updateSchedule
	 * takes.
	 */
	protected static Calendar cal(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return c;
	}
}
