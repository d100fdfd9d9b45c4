/*
 * Runs licensing tasks against device site 1 through the shared device-task base and checks what
 * reaches the site. Activation builds its request from the LSN and the trimmed serial, and sends
 * the system licence settings with the message. Deactivation sends the return text together with
 * URL and timeout. Batch licensing overwrites the licence's LSN and key. A second test shows
 * activations with a null LSN, a null serial or an empty LSN each fail without any message
 * reaching the site. It also shows an activation without licence settings still goes out, with a
 * null URL.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.activate.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.samsung.solution.app.xoaeappmgt.central.dao.task.common.DeviceTaskTestBase;
import com.samsung.solution.app.xoaeappmgt.central.localapi.activate.history.ApplicationActivateActionRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.batch.licensing.history.BatchLicensingActionRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.deactivate.history.ApplicationDeactivateActionRecord;
import com.samsung.solution.xoah.platform.ipc.application.license.keygen.ActivationRequest;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationActivateMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationDeactivateMessage;

import java.util.Arrays;
import java.util.List;

import net.xoaframework.host.DeviceSite;
import net.xoaframework.host.LicenseSettings;
import net.xoaframework.host.SystemLicenseSettingsService;

import org.junit.Test;

/** Activate, deactivate and batch-licensing tasks carry the licence fields to the site. No key is made: LSN and key are plain text. */
public class LicensingTasksTest extends DeviceTaskTestBase {

	/**
	 * Every record built here carries a stale activation request, so the request check below
	 * proves the task computes a fresh one instead of reusing this field.
	 */
	private ApplicationActivateActionRecord activate(String lsn, String serial) {
		ApplicationActivateActionRecord record = record(new ApplicationActivateActionRecord(), 1);
		record.setLsn(lsn);
		record.setDeviceSerialNumber(serial);
		record.setActivationRequest("stale request");
		return record;
	}

	/**
	 * Only the newest message is checked, so messages sent earlier in the same test do not
	 * interfere; on an empty list get(-1) throws IndexOutOfBoundsException.
	 */
	private Object lastMessage() {
		List<Object> messages = site1.getReceivedMessages();
		return messages.get(messages.size() - 1);
	}

	@Test
	public void activateDeactivateAndBatchLicensing() throws Exception {
		// The eight settings values are distinct words, so the concatenated check below shows each
		// one landed in its own message field.
		host.getBean("systemLicenseSettingsService", SystemLicenseSettingsService.class)
				.setLicenseSettings(new LicenseSettings("http://lms", 30, "Co", "Addr", "Dept", "a@b.c", "123", "Rem"));
		site1.install("app1", "app1.par", "1.0");

		// The serial has spaces on both sides; the checks that follow expect the request built
		// from the trimmed SN1.
		assertEquals(Arrays.asList(true), run("activate", activate("LSN-TEXT", " SN1 ")));
		DeviceSite.Licence licence = site1.getLicence("app1");
		assertEquals("LSN-TEXT", licence.getLsn());
		// Equal to a request made from LSN-TEXT and SN1, not to the record's stale request, so the
		// task both trims the serial and rebuilds the request.
		assertEquals(ActivationRequest.createActivationRequest("LSN-TEXT", "SN1"), licence.getActivationRequest());
		ApplicationActivateMessage a = (ApplicationActivateMessage) lastMessage();
		assertEquals("http://lms 30 Co Addr Dept a@b.c 123 Rem", a.getUrl() + " " + a.getTimeout() + " " + a.getCompanyName()
				+ " " + a.getAddress() + " " + a.getDeptName() + " " + a.getEmail() + " " + a.getPhone() + " " + a.getRemark());

		ApplicationDeactivateActionRecord deactivate = record(new ApplicationDeactivateActionRecord(), 1);
		deactivate.setActivationReturn("RETURN-TEXT");
		// Runs against the licence activated above, so the return text lands on the same app1
		// licence.
		assertEquals(Arrays.asList(true), run("deactivate", deactivate));
		assertEquals("RETURN-TEXT", licence.getActivationReturn());
		ApplicationDeactivateMessage d = (ApplicationDeactivateMessage) lastMessage();
		// The deactivate message reuses the URL and timeout of the settings set at the start.
		assertEquals("http://lms 30", d.getUrl() + " " + d.getTimeout());

		BatchLicensingActionRecord batch = record(new BatchLicensingActionRecord(), 1);
		batch.setLsn("LSN-2");
		batch.setActivationKey("KEY-TEXT");
		assertEquals(Arrays.asList(true), run("batchLicensing", batch));
		// The same licence object now shows LSN-2, so batch licensing replaced the LSN-TEXT left
		// by activation.
		assertEquals("LSN-2 KEY-TEXT", licence.getLsn() + " " + licence.getActivationKey());
	}

	/** Activation needs LSN and serial (an empty LSN fails at the request); without licence settings it is still sent. */
	@Test
	public void activationRefusedWithoutLsnOrSerial() {
		site1.install("app1", "app1.par", "1.0");
		// Three records in one run fail one by one, giving three falses in order.
		assertEquals(Arrays.asList(false, false, false),
				run("activate", activate(null, "SN1"), activate("LSN-TEXT", null), activate("", "SN1")));
		// A refused activation sends nothing and creates no licence on the site.
		assertTrue(site1.getReceivedMessages().isEmpty());
		assertNull(site1.getLicence("app1"));

		assertEquals(Arrays.asList(true), run("activate", activate("LSN-TEXT", "SN1")));
		// No licence settings were set in this test, so the message goes out with a null URL.
		assertNull(((ApplicationActivateMessage) lastMessage()).getUrl());
	}
}
