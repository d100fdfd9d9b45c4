package com.samsung.solution.app.xoaeappmgt.central.dao.lsn.impl;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.samsung.solution.app.xoaeappmgt.central.localapi.lsn.ILsnParser;
import com.samsung.solution.app.xoaeappmgt.central.localapi.lsn.LsnParserException;

import java.io.StringWriter;

import net.xoaframework.host.XoaHost;

import org.apache.log4j.Logger;
import org.apache.log4j.SimpleLayout;
import org.apache.log4j.WriterAppender;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.osgi.service.log.LogService;

/**
 * The parser refuses what is not a licence serial number. No valid LSN is made: the licence
 * check stays in force, and the log tells which check refused.
 */
public class LsnParserTest {

	private final XoaHost host = new XoaHost();
	private final StringWriter log = new StringWriter();
	private final WriterAppender appender = new WriterAppender(new SimpleLayout(), log);
	private ILsnParser parser;

	@Before
	public void setUp() {
		host.start();
		parser = host.getBean("lsnParser", ILsnParser.class);
		Logger.getLogger(LogService.class).addAppender(appender);
	}

	@After
	public void tearDown() {
		Logger.getLogger(LogService.class).removeAppender(appender);
		host.close();
	}

	@Test
	public void numberWhoseCrcDoesNotMatchIsRefused() {
		// 42 characters: 24 bytes, decrypted with the "BC" provider, then the CRC check refuses.
		assertRefused("BCDFGHJ-KMPQRTV-WXY2346-789BCDF-GHJKMPQ-RTVWXY2", "crc checking has been failed");
	}

	@Test
	public void malformedTextIsRefused() {
		assertRefused("BCDFGH1", "Invalid character: 1");
		assertRefused("BCDFGH", "Invalid encoded string");
		assertRefused("BCDFGHJ-KMPQRTV", "less than minimal");
		assertRefused(null, "cannot be decoded");
	}

	private void assertRefused(String lsn, String reason) {
		try {
			parser.getLsnInfo(lsn);
			fail("accepted " + lsn);
		} catch (LsnParserException e) {
			assertTrue(log.toString(), log.toString().contains(reason));
		}
	}
}
