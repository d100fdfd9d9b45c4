/*
 * Exercises the host's applicationInfoService against simulated device sites. Each test builds a
 * Device, with or without HTTP connection settings, and registers it with the XoaHost under a
 * DeviceSite that holds installed applications. It then asks the service for the whole application
 * list or for one application. Failures are checked through the exception code the service raises,
 * and site.getReceivedMessages shows what the service actually sent. A fresh host is started
 * before and closed after every test, so devices and sites never carry over between tests.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.appinfo.impl;

import static com.samsung.solution.app.xoaeappmgt.central.localapi.appinfo.ApplicationInfoServiceException.ApplicationInfoServiceExceptionCode.*;
import static org.junit.Assert.*;

import com.samsung.solution.app.xoaeappmgt.central.localapi.appinfo.ApplicationInfoServiceException;
import com.samsung.solution.app.xoaeappmgt.central.localapi.appinfo.ApplicationInfoServiceException.ApplicationInfoServiceExceptionCode;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.connection.HttpConnectionSetting;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationInfoMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.HttpDeviceIntendedMessage;

import java.util.List;

import net.xoaframework.host.Device;
import net.xoaframework.host.DeviceSite;
import net.xoaframework.host.XoaHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Asking a device for its applications; its devices have no connection state, so device events ask nothing. */
public class ApplicationInfoServiceTest {

	/**
	 * One host per test instance; JUnit creates a new instance for each test, and start and close
	 * bound its lifetime.
	 */
	private final XoaHost host = new XoaHost();
	private ApplicationInfoService service;

	@Before
	public void start() {
		host.start();
		service = host.getBean("applicationInfoService", ApplicationInfoService.class);
	}

	@After
	public void close() {
		host.close();
	}

	/** A device at 127.0.0.id with HTTP settings when user is not null; site null: nothing answers there. */
	private Device device(long id, DeviceSite site, String user, String password) {
		// The last octet of the address is the id, the same address site(id) uses, which is how a
		// device and its site are paired.
		Device device = new Device(id, 1L, "127.0.0." + id);
		if (user != null) {
			HttpConnectionSetting settings = new HttpConnectionSetting();
			settings.setUserName(user);
			settings.setPassword(password);
			// Checking HTTP first is what the first test relies on: the message then sent has
			// forceSsl false.
			settings.setCheckHttpFirst(true);
			device.addConnectionSetting(settings);
		}
		host.addDevice(device, site);
		return device;
	}

	private static DeviceSite site(long id) {
		// The site accepts only admin/pw, so a device whose settings carry another password gets
		// an authentication failure.
		DeviceSite site = new DeviceSite("127.0.0." + id, "admin", "pw");
		site.install("app.a", "a.par", "1.0");
		return site;
	}

	@Test
	public void listsTheDeviceApplications() throws Exception {
		DeviceSite site = site(1);
		// The site holds only app.a, so the list has exactly one entry.
		List<ApplicationInfoMessage> applications = service.getDeviceApplicationsInfo(device(1, site, "admin", "pw"));
		assertEquals(1, applications.size());
		assertEquals("app.a", applications.get(0).getApplicationId());
		// settings that try HTTP first leave SSL unforced
		assertFalse(((HttpDeviceIntendedMessage) site.getReceivedMessages().get(0)).isForceSsl());
	}

	@Test
	public void listFailuresGiveTheirCodes() {
		// Password "wrong" is rejected by the site's admin/pw credentials and maps to the
		// authentication code.
		assertCode(EraClientAuthenticationError, device(2, site(2), "admin", "wrong"));
		DeviceSite site = site(3);
		// Without any connection settings the service refuses before sending, which the empty
		// message list then confirms.
		assertCode(ConnectionSettingsUnspecifiedError, device(3, site, null, null));
		assertTrue(site.getReceivedMessages().isEmpty());
		// Settings are present but no site answers at that address, which gives the communication
		// code.
		assertCode(CommunicationException, device(4, null, "admin", "pw"));
	}

	private void assertCode(ApplicationInfoServiceExceptionCode code, Device device) {
		try {
			service.getDeviceApplicationsInfo(device);
			// fail throws AssertionError, which the catch below does not take, so a call that
			// succeeds fails the test.
			fail("expected " + code);
		} catch (ApplicationInfoServiceException e) {
			assertEquals(code, e.getApplicationInfoServiceExceptionCode());
		}
	}

	@Test
	public void getsOneApplicationElseNull() {
		Device device = device(5, site(5), "admin", "pw");
		assertEquals("1.0", service.getApplicationInfo(device, "app.a").getVersion());
		assertNull(service.getApplicationInfo(device, "app.b"));
		// Unlike getDeviceApplicationsInfo, getApplicationInfo returns null instead of throwing
		// when no site answers.
		assertNull(service.getApplicationInfo(device(6, null, "admin", "pw"), "app.a"));
	}
}
