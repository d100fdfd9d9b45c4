/*
 * Checks that the task manager keeps one expiration-checker schedule per managed domain. Adding a
 * domain to the started host creates one, deleting the domain removes it, and starting the host
 * again leaves the set unchanged. schedules() queries every start time from the epoch to one
 * minute ahead, and domains() reduces that list to sorted domain ids. The test calls host.start
 * itself, and close clears the caller context before closing the host.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.task;

import static org.junit.Assert.*;

import com.samsung.solution.app.xoaeappmgt.central.dao.taskmanagement.XoaeAppMgtTaskManager;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.expchecker.ExpCheckerTaskProps;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import net.xoaframework.host.*;
import net.xoaframework.scheduler.IScheduledTaskInfo;

import org.junit.After;
import org.junit.Test;

public class ExpCheckerTest {
	final XoaHost host = new XoaHost();

	@After
	public void close() {
		// Resets the caller context that the test put in the holder, before the host closes.
		host.getBean("xoaContextHolderService", XoaContextHolderService.class).setContext(null);
		host.close();
	}

	List<ScheduledTaskInfo> schedules() {
		List<ScheduledTaskInfo> result = new ArrayList<ScheduledTaskInfo>();
		// The window runs from Date(0) to one minute past now, which covers every schedule the
		// test creates. The manager can answer null when nothing matches (see
		// XoaeAppMgtTaskManagerTest), so the loop below turns null into an empty list.
		List<IScheduledTaskInfo> infos = host.getBean("xoaeAppMgtTaskManager", XoaeAppMgtTaskManager.class)
				.getExpCheckerSchedules(new Date(0), new Date(System.currentTimeMillis() + 60000));
		for (IScheduledTaskInfo info : infos == null ? new ArrayList<IScheduledTaskInfo>() : infos) {
			// The cast to the host's ScheduledTaskInfo gives access to getManagedDomainResourceId,
			// which domains() reads.
			result.add((ScheduledTaskInfo) info);
		}
		return result;
	}

	List<Long> domains() {
		List<Long> ids = new ArrayList<Long>();
		for (ScheduledTaskInfo info : schedules()) {
			ids.add(info.getManagedDomainResourceId());
		}
		// sort(null) uses natural Long order, so the comparisons with lists like [2, 3] do not
		// depend on the order the schedules come back in.
		ids.sort(null);
		return ids;
	}

	@Test
	public void domainAddedGetsTaskDeletedLosesItRestartKeepsOne() {
		host.start();
		XoaContextHolderService holder = host.getBean("xoaContextHolderService", XoaContextHolderService.class);
		XoaContext caller = new XoaContext(new ManagedDomain(9L, "caller"));
		holder.setContext(caller);
		ManagedDomain d1 = new ManagedDomain(1L, "d1");
		host.addManagedDomain(d1);
		// Adding a domain must leave the caller's own context in the holder.
		assertSame(caller, holder.getXoaContext());
		ScheduledTaskInfo info = schedules().get(0);
		assertEquals(Arrays.asList(1L), domains());
		// In the seconds-first cron form this fires at minute 0 of every hour, which matches the
		// 3600000 ms (one hour) expiration interval checked below.
		assertEquals("0 0 * * * ?", info.getCronExpression());
		ExpCheckerTaskProps props = ExpCheckerTaskProps.fromBinaryValue(info.getTaskProperties());
		assertEquals("xoaeappmgt", props.getApplicationId());
		assertEquals(info.getTaskName(), props.getTaskName());
		assertEquals(XoaHost.ExpCheckerTaskFactory.class.getName(), props.getTaskFactoryServiceId());
		assertEquals(Integer.valueOf(3600000), props.getExpirationIntervalMillis());

		host.addManagedDomain(new ManagedDomain(2L, "d2"));
		host.addManagedDomain(new ManagedDomain(3L, "d3"));
		host.deleteManagedDomain(d1);
		assertEquals(Arrays.asList(2L, 3L), domains());
		// Starting again with d2 and d3 already present must not add duplicates, so the list is
		// still [2, 3].
		host.start();
		assertEquals(Arrays.asList(2L, 3L), domains());
	}
}
