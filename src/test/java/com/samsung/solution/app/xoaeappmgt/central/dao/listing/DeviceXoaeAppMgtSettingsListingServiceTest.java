/*
 * Checks that the listing service left-joins each device the host lists with its app-management
 * settings row. The test walks the host's IDevice listing, asks getJoinedValues for each id and
 * compares the whole result. A device with a row gets its support status and last operation time
 * keyed by column name. A device without a row gets an empty map.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.listing;

import static org.junit.Assert.assertEquals;

import com.samsung.solution.app.xoaeappmgt.central.dao.devicesettings.DeviceXoaeAppMgtSettingsManager;
import com.samsung.solution.app.xoaeappmgt.central.localapi.device.DeviceXoaeAppMgtSettings;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.xoaframework.devicemanagement.types.IDevice;
import net.xoaframework.host.Device;
import net.xoaframework.host.DeviceRegistry;
import net.xoaframework.host.XoaHost;
import net.xoaframework.listing.IListingManagerService;

import org.junit.After;
import org.junit.Test;

/** The host's device listing joined with the support settings, left outer. */
public class DeviceXoaeAppMgtSettingsListingServiceTest {

	private final XoaHost host = new XoaHost();

	@After
	public void close() {
		host.close();
	}

	@Test
	public void joinsEachListedDeviceWithItsSettingsRow() {
		host.start();
		// Devices added to this registry bean are what the IDevice listing iterates.
		DeviceRegistry registry = host.getBean("deviceInfoRetreiver", DeviceRegistry.class);
		registry.add(new Device(1, 1L, "127.0.2.1"));
		registry.add(new Device(2, 1L, "127.0.2.2"));
		DeviceXoaeAppMgtSettings row = new DeviceXoaeAppMgtSettings();
		row.setResourceId(1L);
		row.setDeviceXoaeAppMgtIsSupported("Supported");
		row.setDeviceXoaeAppMgtLastOpDateTime("2024-05-01 10:00");
		host.getBean("deviceXoaeAppMgtSettingsManager", DeviceXoaeAppMgtSettingsManager.class).add(row);

		DeviceXoaeAppMgtSettingsListingService join = host.getBean("deviceXoaeAppMgtSettingsListingService",
				DeviceXoaeAppMgtSettingsListingService.class);
		// Map equality ignores entry order, so the assertion does not depend on the order the
		// listing returns devices.
		Map<Long, Map<String, Object>> listing = new LinkedHashMap<>();
		Iterator<IDevice> devices = host.getBean("listingManagerService", IListingManagerService.class)
				.<IDevice>getService(IDevice.class.getName()).getIterator();
		while (devices.hasNext()) {
			long id = devices.next().getResourceId();
			listing.put(id, join.getJoinedValues(id));
		}

		Map<String, Object> values = new LinkedHashMap<>();
		values.put("deviceXoaeAppMgtIsSupported", "Supported");
		values.put("deviceXoaeAppMgtLastOpDateTime", "2024-05-01 10:00");
		Map<Long, Map<String, Object>> expected = new LinkedHashMap<>();
		expected.put(1L, values);
		// Device 2 has no settings row, so the join yields an empty map rather than null.
		expected.put(2L, Collections.emptyMap());
		assertEquals(expected, listing);
	}
}
