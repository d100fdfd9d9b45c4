/*
 * Starts an in-process host with two managed domains and checks two results of startup. First, the
 * device-settings manager can store a settings row and read it back by resource id. Second,
 * exactly one expiration-checker schedule exists for each domain. Domain ids are collected from
 * the schedule listing and sorted before comparing, so the host's return order does not matter.
 * The host is closed after each test.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao;

import static org.junit.Assert.assertEquals;

import com.samsung.solution.app.xoaeappmgt.central.dao.devicesettings.DeviceXoaeAppMgtSettingsManager;
import com.samsung.solution.app.xoaeappmgt.central.localapi.device.DeviceXoaeAppMgtSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import net.xoaframework.host.ListingManagerService;
import net.xoaframework.host.ManagedDomain;
import net.xoaframework.host.ScheduledTaskInfo;
import net.xoaframework.host.XoaHost;
import net.xoaframework.scheduler.IScheduledTaskInfo;

import org.junit.After;
import org.junit.Test;

/** The bundle's context starts on the host, with its schema and one expiration checker per domain. */
public class BundleStartTest {

	private final XoaHost host = new XoaHost();

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void startCreatesSchemaAndOneExpirationCheckerPerDomain() {
		// Both domains are added before start, so they already exist when startup creates the
		// schedules.
		host.addManagedDomain(new ManagedDomain(1L, "first"));
		host.addManagedDomain(new ManagedDomain(2L, "second"));
		host.start();

		DeviceXoaeAppMgtSettingsManager settingsManager =
				host.getBean("deviceXoaeAppMgtSettingsManager", DeviceXoaeAppMgtSettingsManager.class);
		DeviceXoaeAppMgtSettings settings = new DeviceXoaeAppMgtSettings();
		settings.setResourceId(7L);
		settings.setDeviceXoaeAppMgtIsSupported("Supported");
		settingsManager.add(settings);
		// Reading back by resource id 7 shows the stored support status survives the round trip
		// through the manager.
		assertEquals("Supported", settingsManager.getSettingsById(7L).getDeviceXoaeAppMgtIsSupported());

		List<Long> domains = new ArrayList<Long>();
		Iterator<ScheduledTaskInfo> schedules = host.getBean("listingManagerService", ListingManagerService.class)
				.<ScheduledTaskInfo>getService(IScheduledTaskInfo.class.getName()).getIterator();
		while (schedules.hasNext()) {
			ScheduledTaskInfo info = schedules.next();
			// Every listed schedule must be a checker; any other schedule created at start fails
			// here.
			assertEquals("EnterpriseApplicationManagementExpirationCheckerTaskType", info.getTaskType());
			domains.add(info.getManagedDomainResourceId());
		}
		Collections.sort(domains);
		// One entry per domain: a duplicate or missing checker changes the list, e.g. to [1, 1, 2]
		// or [1], and fails the comparison.
		assertEquals(Arrays.asList(1L, 2L), domains);
	}
}
