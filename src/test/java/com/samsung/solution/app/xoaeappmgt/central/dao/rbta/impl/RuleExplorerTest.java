/*
 * Checks the rule explorer's doesPackageBelongToRule against rules added to a started XoaHost.
 * Each test builds a Rule from actions whose opaque data pairs an action class name with a byte
 * array, and then asks about package ids. The explorer bean is fetched only after the host starts,
 * and the host is closed after every test.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.rbta.impl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.samsung.solution.app.xoaeappmgt.central.localapi.rbta.IRuleExplorer;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import net.xoaframework.host.Action;
import net.xoaframework.host.Rule;
import net.xoaframework.host.XoaHost;
import net.xoaframework.rbta.IAction;
import net.xoaframework.rbta.OpaqueData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * A package belongs to a rule when an install-application action of the rule lists its id.
 */
public class RuleExplorerTest {

	/**
	 * Only actions stored under this exact class name count; the second test uses INSTALL + "X", a
	 * name that differs only by a suffix.
	 */
	private static final String INSTALL = "com.samsung.solution.app.xoaeappmgt.central.web.rbta.InstallApplicationAction";

	/**
	 * JUnit makes a new instance for each test method, so each test gets its own host, started in
	 * setUp and closed in tearDown.
	 */
	private final XoaHost host = new XoaHost();
	private IRuleExplorer explorer;

	@Before
	public void setUp() {
		host.start();
		explorer = host.getBean("ruleExplorer", IRuleExplorer.class);
	}

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void packageListedByInstallActionBelongs() {
		host.addRule(new Rule(Arrays.<IAction>asList(action(INSTALL, "[3,42]"))));
		assertTrue(explorer.doesPackageBelongToRule(42));
	}

	@Test
	public void otherIdsAndOtherActionsDoNotBelong() {
		// Id 4 is in no list, and id 7 is listed only by the action whose class name is not
		// INSTALL, so both answers are false.
		host.addRule(new Rule(Arrays.<IAction>asList(action(INSTALL, "[3]"), action(INSTALL + "X", "[7]"))));
		assertFalse(explorer.doesPackageBelongToRule(4));
		assertFalse(explorer.doesPackageBelongToRule(7));
	}

	/** Opaque data as the rule editor stores it: two bytes, then the ids as UTF-8 JSON. */
	private static Action action(String className, String ids) {
		byte[] json = ids.getBytes(StandardCharsets.UTF_8);
		// For "[3,42]" the JSON is 6 bytes, so data is 8 bytes with the JSON at indexes 2 to 7;
		// the first two bytes keep Java's default of 0.
		byte[] data = new byte[json.length + 2];
		System.arraycopy(json, 0, data, 2, json.length);
		return new Action(new OpaqueData(className, data));
	}
}
