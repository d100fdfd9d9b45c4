package com.samsung.solution.app.xoaeappmgt.central.dao.dataprovisioning;

import static org.junit.Assert.*;

import com.samsung.solution.app.xoaeappmgt.central.dao.taskmanagement.XoaeAppMgtTaskManager;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.TaskRecord;

import java.util.Calendar;
import java.util.Date;

import net.xoaframework.host.*;
import net.xoaframework.scheduler.IScheduledTaskInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class XoaeAppMgtDataProvisioningServiceTest {
	static final String TYPE = "EnterpriseApplicationManagementTaskType";
	static final long HOUR = 3600000;
	final XoaHost host = new XoaHost();
	final long now = System.currentTimeMillis();
	TaskSchedulerService scheduler;
	XoaeAppMgtTaskManager manager;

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

	Long schedule(String type, long start) throws Exception {
		IScheduledTaskInfo info = scheduler.instanceScheduledTaskInfo("app", "n", type, "p", "s", null, "u", null);
		info.setStartTime(new Date(start));
		scheduler.schedule(info);
		return info.getResourceId();
	}

	static Calendar cal(long time) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(time);
		return c;
	}

	@Test
	public void cleanupRemovesOnlyInactiveAppMgtSchedulesStartedBefore() throws Exception {
		XoaeAppMgtDataProvisioningService service = host.getBean("xoaeAppMgtDataProvisioningService",
				XoaeAppMgtDataProvisioningService.class);
		service.cleanup(cal(now), cal(now + HOUR));
		Long inactive = schedule(TYPE, now - 2 * HOUR);
		Long active = schedule(TYPE, now - 2 * HOUR);
		Long later = schedule(TYPE, now + HOUR);
		Long exp = schedule("EnterpriseApplicationManagementExpirationCheckerTaskType", now - 2 * HOUR);
		scheduler.startTask(active);
		service.cleanup(cal(now), cal(now + HOUR));
		assertNull(manager.getXoaeAppMgtSchedule(inactive));
		assertNotNull(manager.getXoaeAppMgtSchedule(active));
		assertNotNull(manager.getXoaeAppMgtSchedule(later));
		assertNotNull(manager.getXoaeAppMgtSchedule(exp));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void completedTaskEventDeletesItsHistory() throws Exception {
		Long task = scheduler.startTask(schedule(TYPE, now)).getResourceId();
		TaskRecordManager<TaskRecord> records = host.getBean("uninstallTaskRecordManager", TaskRecordManager.class);
		TaskRecord record = new TaskRecord();
		record.setTaskId(task.toString());
		records.add(record);
		scheduler.completeTask(task);
		assertNull(records.get(task.toString()));
	}
}
