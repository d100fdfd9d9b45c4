/*
 * Checks how the device event handler keeps each device's support status (Supported, Unsupported
 * or Unknown) in the settings manager. Additions and firmware changes make the handler ask the
 * device's site on an executor, so those outcomes are polled with awaitStatus. Connection-settings
 * changes and disconnected devices set Unknown at once, and deletion removes the row at once. The
 * persistence manager's persist sets the status synchronously. A fresh host per test keeps rows
 * and sites from leaking between tests.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.eventhandlers;

import static net.xoaframework.devicemanagement.properties.IDeviceProperties.DeviceConnectionStateEnum.*;
import static org.junit.Assert.*;

import com.samsung.solution.app.xoaeappmgt.central.dao.datacollection.DeviceXoaeAppMgtSettingsPersistenceManager;
import com.samsung.solution.app.xoaeappmgt.central.dao.devicesettings.DeviceXoaeAppMgtSettingsManager;
import com.samsung.solution.app.xoaeappmgt.central.localapi.device.DeviceXoaeAppMgtSettings;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.connection.HttpConnectionSetting;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.xoaframework.devicemanagement.properties.IDeviceProperties;
import net.xoaframework.devicemanagement.properties.IDeviceProperties.DeviceConnectionStateEnum;
import net.xoaframework.ext.event.XoaPropertyChangedEvent;
import net.xoaframework.host.Device;
import net.xoaframework.host.DeviceRegistry;
import net.xoaframework.host.DeviceSite;
import net.xoaframework.host.DeviceSites;
import net.xoaframework.host.XoaHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Each device's support status follows the device events and the host's persist. */
public class DeviceEventHandlerTest {

	/**
	 * Topic prefix shared by the UPDATED_MULTIPLE and DELETED device events.
	 */
	private static final String DEVICE = "net/xoaframework/devicemanagement/device/";
	private final XoaHost host = new XoaHost();
	private DeviceXoaeAppMgtSettingsManager settings;

	@Before
	public void start() {
		host.start();
		settings = host.getBean("deviceXoaeAppMgtSettingsManager", DeviceXoaeAppMgtSettingsManager.class);
	}

	@After
	public void close() {
		host.close();
	}

	/** A device at 127.0.1.id with user admin and the password; its site (admin, pw) is site(id). */
	private static Device device(long id, long domain, DeviceConnectionStateEnum state, String password) {
		// Addresses use 127.0.1.x, so a device pairs with site(id) by the same last octet.
		Device device = new Device(id, domain, "127.0.1." + id);
		device.setPropertyValue(IDeviceProperties.ConnectionState, state);
		HttpConnectionSetting connection = new HttpConnectionSetting();
		connection.setUserName("admin");
		connection.setPassword(password);
		device.addConnectionSetting(connection);
		return device;
	}

	private static DeviceSite site(long id) {
		return new DeviceSite("127.0.1." + id, "admin", "pw");
	}

	private String status(long id) {
		DeviceXoaeAppMgtSettings row = settings.getSettingsById(id);
		// Null while the handler has not yet written a row for the device.
		return row == null ? null : row.getDeviceXoaeAppMgtIsSupported();
	}

	/** Waits up to 5 s for the status the executor's update writes. */
	private void awaitStatus(long id, String expected) throws InterruptedException {
		// 250 tries × 20 ms gives the 5 s limit; the status is read fresh on each try.
		for (int i = 0; i < 250 && !expected.equals(status(id)); i++) {
			Thread.sleep(20);
		}
		assertEquals(expected, status(id));
	}

	private void updated(Device device, String property, Object oldValue, Object newValue) {
		Map<String, Object> properties = new HashMap<>();
		// The event carries the device under the resource key and a map from property id to its
		// old and new values. The handler uses these to decide whether to recheck.
		properties.put(XoaHost.EVENT_RESOURCE_KEY, device);
		properties.put("DeviceUpdatedMultiplePropertiesKey",
				Collections.singletonMap(property, new XoaPropertyChangedEvent(oldValue, newValue)));
		host.postEvent(DEVICE + "properties/UPDATED_MULTIPLE", properties);
	}

	@Test
	public void addedDeviceWhoseAgentAnswersIsSupported() throws Exception {
		host.addDevice(device(1, 1, Active, "pw"), site(1));
		awaitStatus(1, "Supported");
	}

	@Test
	public void statusOfRefusingDisconnectedAndPersistedDevices() throws Exception {
		host.addDevice(device(2, 1, Active, "wrong"), site(2));
		awaitStatus(2, "Unsupported");

		// A disconnected device gets Unknown for both status and last operation time, written
		// synchronously since nothing waits before the asserts.
		updated(device(3, 1, Disconnected, "pw"), "serialNumber", "a", "b");
		assertEquals("Unknown", status(3));
		assertEquals("Unknown", settings.getSettingsById(3L).getDeviceXoaeAppMgtLastOpDateTime());

		Device device = device(4, 1, Active, "pw");
		// Registers the device and its site by hand instead of through addDevice, so no ADDED
		// event is posted and only persist can set the status.
		host.getBean("deviceInfoRetreiver", DeviceRegistry.class).add(device);
		host.getBean("deviceSites", DeviceSites.class).add(site(4));
		host.getBean("deviceXoaeAppMgtSettingsPersistenceManager", DeviceXoaeAppMgtSettingsPersistenceManager.class)
				.persist(device, Collections.emptyList());
		assertEquals("Supported", status(4));
	}

	@Test
	public void connectionSettingsChangesMakeUnknownUntilRechecked() throws Exception {
		Device device = device(5, 7, Active, "pw");
		host.addDevice(device, site(5));
		host.addDevice(device(6, 8, Active, "pw"), site(6));
		awaitStatus(5, "Supported");
		awaitStatus(6, "Supported");

		// Changed connection settings reset the status to Unknown at once, and the following
		// property update triggers a recheck. A device in Unknown is rechecked on any property,
		// unlike a known one.
		host.postResourceEvent("samsung/unithru/devicemanagement/device/CONNECTION_SETTINGS_UPDATED", device);
		assertEquals("Unknown", status(5));
		updated(device, "serialNumber", "a", "b");
		awaitStatus(5, "Supported");

		// The default settings change names domain 7 only: device 5 in domain 7 becomes Unknown,
		// while device 6 in domain 8 keeps Supported.
		host.postEvent("samsung/unithru/devicemanagement/connectionsettings/DEFAULT_CONNECTION_SETTINGS_UPDATED",
				Collections.singletonMap("managedDomainResourceId", 7L));
		assertEquals("Unknown", status(5));
		assertEquals("Supported", status(6));
	}

	@Test
	public void onlyFirmwareChangesRecheckAKnownDeviceAndDeletedRemovesIt() throws Exception {
		Device device = device(9, 1, Active, "pw");
		DeviceSite site = site(9);
		host.addDevice(device, site);
		awaitStatus(9, "Supported");
		// The changed password makes the next check fail, which reveals whether a recheck
		// happened.
		site.setCredentials("admin", "changed");

		// serialNumber is not a firmware property and the OS firmware values are equal, so neither
		// rechecks; only the NIC change from null to 2 does.
		updated(device, "serialNumber", "a", "b");
		updated(device, IDeviceProperties.OsFirmwareVersion.getId(), "1", "1");
		updated(device, IDeviceProperties.NicFirmwareVersion.getId(), null, "2");
		awaitStatus(9, "Unsupported");
		// the executor runs in order: one request on ADDED, one on the firmware change
		assertEquals(2, site.getReceivedMessages().size());

		// Deletion removes the row synchronously.
		host.postResourceEvent(DEVICE + "DELETED", device);
		assertNull(settings.getSettingsById(9L));
	}
}
