/*
 * Runs the install task over action records through DeviceTaskTestBase. It then checks, per site,
 * the single install message received and the application the site holds afterwards. run returns
 * one success flag per record in record order, so a record whose address has no site fails without
 * stopping the others.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.install.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.samsung.solution.app.xoaeappmgt.central.dao.task.common.DeviceTaskTestBase;
import com.samsung.solution.app.xoaeappmgt.central.localapi.install.history.ApplicationInstallActionRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationInstallMessage;

import java.util.Arrays;

import net.xoaframework.host.DeviceSite;

import org.junit.Test;

/** The install task sends each device its install message and waits for the site's confirmation. */
public class ApplicationInstallTaskTest extends DeviceTaskTestBase {

	/**
	 * Fills the package fields every install message copies; record supplies the device fields for
	 * device n.
	 */
	private static ApplicationInstallActionRecord install(int n) {
		ApplicationInstallActionRecord record = record(new ApplicationInstallActionRecord(), n);
		record.setName("app1-1.2.0.par");
		record.setVersion("1.2.0");
		record.setRepositoryName("Default");
		record.setType("par");
		return record;
	}

	private static String sent(DeviceSite site) {
		// Exactly one message per site, so a repeated send would fail here.
		assertEquals(1, site.getReceivedMessages().size());
		ApplicationInstallMessage m = (ApplicationInstallMessage) site.getReceivedMessages().get(0);
		return m.getId() + " " + m.getApplicationId() + " " + m.getFileName() + " " + m.getFileVersion() + " "
				+ m.getRepositoryName() + " " + m.getType() + " " + m.getDeviceIpAddress() + " " + m.getUserName()
				+ " " + m.getPassword() + " " + m.getPort() + " " + m.isForceSsl();
	}

	@Test
	public void installsOnTwoDevices() {
		ApplicationInstallActionRecord first = install(1);
		ApplicationInstallActionRecord second = install(2);
		assertEquals(Arrays.asList(true, true), run("install", first, second));

		// User, password, port and force-SSL come from each device's connection settings in the
		// base class: device 1 forces SSL on 8001, device 2 does not on 8002.
		assertEquals(first.getId() + " app1 app1-1.2.0.par 1.2.0 Default par 127.0.0.1 user1 pw1 8001 true", sent(site1));
		assertEquals(second.getId() + " app1 app1-1.2.0.par 1.2.0 Default par 127.0.0.2 user2 pw2 8002 false", sent(site2));
		assertEquals("1.2.0", site2.getApplication("app1").getVersion());
	}

	@Test
	public void recordWhoseSiteDoesNotAnswerFailsAlone() {
		ApplicationInstallActionRecord lost = install(1);
		lost.setDeviceIpAddress("127.0.0.99");
		// Flags follow record order: the redirected record fails and leaves site1 empty, while the
		// second still installs.
		assertEquals(Arrays.asList(false, true), run("install", lost, install(2)));
		assertNull(site1.getApplication("app1"));
		assertEquals("app1-1.2.0.par", site2.getApplication("app1").getFileName());
	}
}
