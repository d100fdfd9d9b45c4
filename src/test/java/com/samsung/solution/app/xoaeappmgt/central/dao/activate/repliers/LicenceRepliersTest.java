/*
 * Calls the licence repliers on a started host, with requests coming from one device site. An
 * activation-key request gets an answer with neither a transaction id nor a key. Both the
 * deactivation confirmation and the activation-key confirmation are answered false. The second
 * test also covers how the activation-key replier uses the action record id. An id with no stored
 * record leaves the record alone. A known id gets the key written to the stored record, although
 * the reply is still false.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.activate.repliers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.samsung.solution.app.xoaeappmgt.central.dao.deactivate.repliers.DeactivateKeyConfirmReplier;
import com.samsung.solution.app.xoaeappmgt.central.localapi.activate.history.ApplicationActivateActionRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ActivationKeyMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ActivationRequestContainer;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.DeactivateConfirmMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.LicensingOperationResultMessage;

import net.xoaframework.host.ActionRecordManager;
import net.xoaframework.host.DeviceSite;
import net.xoaframework.host.XoaHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * Licence requests from a site, answered while the licence server refuses every call.
 */
public class LicenceRepliersTest {

	private final XoaHost host = new XoaHost();
	private final DeviceSite site = new DeviceSite("127.0.0.1", "admin", "secret");

	@Before
	public void setUp() {
		// A fresh host starts before each test and closes after it, so records added in one test
		// are gone in the next.
		host.start();
	}

	@After
	public void tearDown() {
		host.close();
	}

	@Test
	public void activationKeyRequestGetsEmptyAnswer() {
		ActivationRequestContainer request = new ActivationRequestContainer();
		request.setActivationRequest("request-1");
		ActivationKeyMessage answer = host.getBean("activateKeyReplier", ActivateKeyReplier.class).onRequest(site, request);
		// Both fields come back null rather than the answer itself, so a caller must check the
		// fields, not the message.
		assertNull(answer.getTransactionId());
		assertNull(answer.getActivationKey());
	}

	@Test
	@SuppressWarnings("unchecked")
	public void confirmationsAreRefused() {
		DeactivateConfirmMessage deactivate = new DeactivateConfirmMessage();
		deactivate.setReturnKey("return-1");
		assertFalse(host.getBean("deactivateKeyConfirmReplier", DeactivateKeyConfirmReplier.class)
				.onRequest(site, deactivate));

		ActionRecordManager<ApplicationActivateActionRecord> records = host.getBean("activateActionRecordManager",
				ActionRecordManager.class);
		ApplicationActivateActionRecord record = new ApplicationActivateActionRecord();
		record.setTaskId("task-1");
		// The id returned here is the key the replier later uses to find the record.
		Long id = records.add(record);
		ActivationKeyConfirmReplier replier = host.getBean("activationKeyConfirmReplier", ActivationKeyConfirmReplier.class);
		LicensingOperationResultMessage message = new LicensingOperationResultMessage();
		message.setActivationKey("key-1");
		message.setResult(Boolean.TRUE);
		message.setTransactionId("tx-1");

		// Offset by 1000 from the only record added, so the id matches no stored record.
		message.setActionrecordId(id + 1000);
		assertFalse(replier.onRequest(site, message));
		// With an unknown id the replier must not set a key on the record.
		assertNull(record.getActivationKey());

		message.setActionrecordId(id);
		assertFalse(replier.onRequest(site, message));
		// Read back through the manager: the key is stored although the reply was false, so the
		// reply and the stored key are separate outcomes.
		assertEquals("key-1", records.getActionRecordById(id).getActivationKey());
	}
}
