/*
 * Turns an activation request into an activation key through an LMS connection. It opens a
 * connection from the factory, begins a transaction and asks that connection to activate the
 * request under the new transaction id. The reply carries both the transaction id and the key. An
 * LmsException is logged, not thrown, so the caller always gets a reply, possibly with empty
 * fields.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.activate.repliers;

import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsException;
import com.samsung.solution.xoah.platform.ipc.application.license.lms.ILmsConnection;
import com.samsung.solution.xoah.platform.ipc.application.license.lms.ILmsConnectionFactory;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ActivationKeyMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ActivationRequestContainer;

import net.xoaframework.xoacommunication.IReplier;
import net.xoaframework.xoacommunication.IXoaSiteConnectionSetting;

import org.apache.log4j.Logger;

public class ActivateKeyReplier implements IReplier<ActivationRequestContainer, ActivationKeyMessage> {
    private static final Logger logger = Logger.getLogger(ActivateKeyReplier.class);

    /**
     * Source of a new LMS connection for each request; this class keeps no connection between
     * calls.
     */
    private final ILmsConnectionFactory lmsConnectionFactory;

    public ActivateKeyReplier(ILmsConnectionFactory lmsConnectionFactory) {
        this.lmsConnectionFactory = lmsConnectionFactory;
    }

    @Override
    public ActivationKeyMessage onRequest(IXoaSiteConnectionSetting xoaSiteConnectionSetting,
            ActivationRequestContainer requestContainer) {
        // Created before the try so that it can be returned even on failure. If beginTransaction
        // throws, both fields stay unset. If activate throws, only the transaction id is set.
        ActivationKeyMessage activationKeyMessage = new ActivationKeyMessage();
        ILmsConnection connection;
        try {
            connection = lmsConnectionFactory.createConnection();
            // Stored on the reply before activation, so the id is kept even when activation fails.
            String transactionId=connection.beginTransaction();
            activationKeyMessage.setTransactionId(transactionId);
            
            String activationKey = connection.activate(requestContainer.getActivationRequest(), transactionId);
            activationKeyMessage.setActivationKey(activationKey);

        } catch (LmsException e) {
            logger.error(e.getMessage(), e);
        }
        return activationKeyMessage;
    }
}
