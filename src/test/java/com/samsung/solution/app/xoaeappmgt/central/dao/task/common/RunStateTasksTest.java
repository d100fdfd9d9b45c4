/*
 * Runs start, stop and uninstall tasks for app1 on device 1 through the base class's run(), and
 * after each task checks the site's state. The tasks must run in this order, because each one
 * works on the state left by the one before it.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.task.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.samsung.solution.app.xoaeappmgt.central.localapi.start.history.ApplicationStartActionRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.stop.history.ApplicationStopActionRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.uninstall.history.ApplicationUninstallActionRecord;

import java.util.Arrays;

import org.junit.Test;

/** Start, stop and uninstall tasks change the device site's run state and applications. */
public class RunStateTasksTest extends DeviceTaskTestBase {

	@Test
	public void startStopAndUninstallChangeTheSite() {
		// The application is put on the site directly, so the start task has something to act on.
		site1.install("app1", "app1.par", "1.0");
		// run() answers one outcome per record, so one record gives [true].
		assertEquals(Arrays.asList(true), run("start", record(new ApplicationStartActionRecord(), 1)));
		assertTrue(site1.getApplication("app1").isRunning());
		assertEquals(Arrays.asList(true), run("stop", record(new ApplicationStopActionRecord(), 1)));
		assertFalse(site1.getApplication("app1").isRunning());
		assertEquals(Arrays.asList(true), run("uninstall", record(new ApplicationUninstallActionRecord(), 1)));
		// After the uninstall the site has no entry for app1, so getApplication gives null.
		assertNull(site1.getApplication("app1"));
	}
}
