/*
 * Answers a deactivation-confirm request from a site by passing its return key to the license
 * management server inside an LMS transaction. The transaction is committed only when the server
 * replies SOK, ignoring case, and is rolled back for any other non-empty reply. The requester gets
 * true on a confirmed deactivation. It gets false when the transaction cannot start, the reply is
 * empty or not SOK, or an LmsException occurs.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.deactivate.repliers;

import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsException;
import com.samsung.solution.xoah.platform.ipc.application.license.lms.ILmsConnection;
import com.samsung.solution.xoah.platform.ipc.application.license.lms.ILmsConnectionFactory;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.DeactivateConfirmMessage;

import net.xoaframework.xoacommunication.IReplier;
import net.xoaframework.xoacommunication.IXoaSiteConnectionSetting;

import org.apache.log4j.Logger;

public class DeactivateKeyConfirmReplier implements IReplier<DeactivateConfirmMessage, Boolean> {

    private static final Logger logger = Logger.getLogger(DeactivateKeyConfirmReplier.class);
    private final ILmsConnectionFactory lmsConnectionFactory;

    public DeactivateKeyConfirmReplier(ILmsConnectionFactory lmsConnectionFactory) {
        this.lmsConnectionFactory = lmsConnectionFactory;
    }

    @Override
    public Boolean onRequest(IXoaSiteConnectionSetting xoaSiteConnectionSetting,
            DeactivateConfirmMessage request) {
        try {
            // A new connection is created for every request; the site connection setting argument
            // is not used.
            ILmsConnection lmsConnection = lmsConnectionFactory.createConnection();
            String transactionId = lmsConnection.beginTransaction();
            // Without a transaction ID the deactivate call cannot be tied to a commit or rollback,
            // so the request is refused.
            if (transactionId == null || transactionId.isEmpty()) {
                logger.warn("Cannot start LMS transaction for License's deactivation procedure.");
                return Boolean.FALSE;
            }

            String deactivationRequest = request.getReturnKey();
            logger.debug("Preparing deactivation request: " + deactivationRequest);

            String deactivationResponse = lmsConnection.deactivate(deactivationRequest,
                    transactionId);
            logger.debug("Deactivation response has been received from LMS server: "
                    + deactivationResponse);

            if (deactivationResponse == null || deactivationResponse.isEmpty()) {
                logger.warn("Received empty deactivate response from LMS server.");
                return Boolean.FALSE;
            }

            // Example: a reply of sok or SOK gives true and a commit, while a reply such as ERR
            // gives false and a rollback.
            boolean result = "SOK".equalsIgnoreCase(deactivationResponse);
            if (result) {
                lmsConnection.commit(transactionId);
            } else {
                lmsConnection.rollback(transactionId);
            }

            return result;
        }
        catch (LmsException e) {
            logger.error("Exception occurred during license's deactivation.", e);
        }
        return Boolean.FALSE;
    }
}
