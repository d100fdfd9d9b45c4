/*
 * Drives the completion handlers through DeviceTaskTestBase's run helper and through hand-posted
 * result events, then reads back the event log and the device settings rows. A success writes an
 * information entry naming the device serial and package name. It updates the settings row only if
 * one already exists. Failures write an error entry and leave rows untouched. A result without a
 * stored record logs the package as unknown, and one for an unknown device writes no entry.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.eventhandlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.samsung.solution.app.xoaeappmgt.central.dao.devicesettings.DeviceXoaeAppMgtSettingsManager;
import com.samsung.solution.app.xoaeappmgt.central.dao.task.common.DeviceTaskTestBase;
import com.samsung.solution.app.xoaeappmgt.central.localapi.activate.history.ApplicationActivateActionRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.common.history.XoaeAppMgtActionRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.deactivate.history.ApplicationDeactivateActionRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.device.DeviceXoaeAppMgtSettings;
import com.samsung.solution.app.xoaeappmgt.central.localapi.install.history.ApplicationInstallActionRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.start.history.ApplicationStartActionRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.stop.history.ApplicationStopActionRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.uninstall.history.ApplicationUninstallActionRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.ResultEventNamesEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.xoaframework.ext.log.IEventLogEntry;
import net.xoaframework.host.EventLogService;

import org.junit.Test;

/** Each task result makes its completion handler write the event log and, on success, the device's settings row. */
public class CompletionHandlerTest extends DeviceTaskTestBase {

	/**
	 * Flattens the host's event log into "type: description" strings in written order, so a whole
	 * sequence compares in one assertEquals.
	 */
	private List<String> log() {
		List<String> log = new ArrayList<String>();
		for (IEventLogEntry entry : host.getBean("eventLogService", EventLogService.class).getEntries()) {
			log.add(entry.getEventType() + ": " + entry.getDescription());
		}
		return log;
	}

	@Test
	public void successIsLoggedAndUpdatesAnExistingRow() throws Exception {
		DeviceXoaeAppMgtSettingsManager settings =
				host.getBean("deviceXoaeAppMgtSettingsManager", DeviceXoaeAppMgtSettingsManager.class);
		addDevice(3).install("app1", "app1.par", "1.0");
		site1.install("app1", "app1.par", "1.0");
		// Polls up to 250 × 20 ms = 5 s and stops early once the row for device 3 appears.
		for (int i = 0; i < 250 && settings.getSettingsById(3L) == null; i++) {
			Thread.sleep(20); // the device event handler makes the row of device 3 on its executor
		}
		assertNotNull(settings.getSettingsById(3L));

		// Device 3 has a row and device 1 does not; both get a log entry, but only device 3's row
		// changes.
		run("start", record(new ApplicationStartActionRecord(), 3), record(new ApplicationStartActionRecord(), 1));

		DeviceXoaeAppMgtSettings row = settings.getSettingsById(3L);
		assertEquals("Supported", row.getDeviceXoaeAppMgtIsSupported());
		// The last operation time is written as four-digit year, then two-digit month, day, hour,
		// minute and second, with slashes and colons.
		assertTrue(row.getDeviceXoaeAppMgtLastOpDateTime().matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d"));
		// A success does not create a row for a device that had none.
		assertNull(settings.getSettingsById(1L));
		assertEquals(List.of("Information: Application started successfully on device SN3. Package Name = App One",
				"Information: Application started successfully on device SN1. Package Name = App One"), log());
	}

	/** Failure of each operation, a result without its record, and one for an unknown device. */
	@Test
	public void failuresAndMissingRecords() {
		String[] operations = { "install", "uninstall", "start", "stop", "activate", "deactivate" };
		XoaeAppMgtActionRecord[] records = { new ApplicationInstallActionRecord(), new ApplicationUninstallActionRecord(),
				new ApplicationStartActionRecord(), new ApplicationStopActionRecord(), new ApplicationActivateActionRecord(),
				new ApplicationDeactivateActionRecord() };
		List<String> expected = new ArrayList<String>();
		for (int i = 0; i < operations.length; i++) {
			// Pointing each record at an address with no site makes every operation fail; record
			// binds it to device 2, so each error names SN2.
			record(records[i], 2).setDeviceIpAddress("127.0.0.99"); // fails: no site answers there (activate also lacks its LSN)
			run(operations[i], records[i]);
			expected.add("Error: Failed to " + operations[i] + " application on device SN2. Package Name = App One");
		}
		// A hand-built stop result for device 2 with no stored record: the handler still logs
		// success, with the package shown as unknown.
		Map<String, Object> result = new HashMap<String, Object>();
		result.put(ResultEventNamesEnum.DEVICE_RESOURCE_ID.getName(), 2L);
		result.put(ResultEventNamesEnum.IS_SUCCEED.getName(), true);
		String topic = "net/xoaframework/taskmanagement/EnterpriseApplicationManagementStopTaskType/RESULT";
		host.postEvent(topic, result);
		expected.add("Information: Application stopped successfully on device SN2. Package Name = <unknown>");
		// The same map is reused for device 99, which matches no device; no log entry is expected
		// for it.
		result.put(ResultEventNamesEnum.DEVICE_RESOURCE_ID.getName(), 99L);
		host.postEvent(topic, result);

		assertEquals(expected, log());
		// Neither the six failures nor the record-less success create a row for device 2.
		assertNull(host.getBean("deviceXoaeAppMgtSettingsManager", DeviceXoaeAppMgtSettingsManager.class)
				.getSettingsById(2L));
	}
}
