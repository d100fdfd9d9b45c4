/*
 * Handles the reported outcome of an activation. It finds the activation action record named in
 * the message, stores the reported activation key on it and saves it. It then opens an LMS
 * connection and commits the message's transaction when the result is TRUE, or rolls it back
 * otherwise. The reply is true only when the record was found and every one of these calls
 * succeeded. A missing record, or a record-manager or LMS exception (which is logged), gives
 * false.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.activate.repliers;

import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsException;
import com.samsung.solution.app.xoaeappmgt.central.localapi.activate.history.ApplicationActivateActionRecord;
import com.samsung.solution.xoah.platform.ipc.application.license.lms.ILmsConnection;
import com.samsung.solution.xoah.platform.ipc.application.license.lms.ILmsConnectionFactory;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.LicensingOperationResultMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ActionRecordManagerException;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ITaskActionRecordManager;

import net.xoaframework.xoacommunication.IReplier;
import net.xoaframework.xoacommunication.IXoaSiteConnectionSetting;

import org.apache.log4j.Logger;

public class ActivationKeyConfirmReplier implements IReplier<LicensingOperationResultMessage, Boolean> {
    private static final Logger logger = Logger.getLogger(ActivationKeyConfirmReplier.class);

    private final ILmsConnectionFactory lmsConnectionFactory;
    /**
     * Store of activation action records, looked up by the record id carried in the incoming
     * message.
     */
    private ITaskActionRecordManager<ApplicationActivateActionRecord> actionRecordManager;

    public ActivationKeyConfirmReplier(ILmsConnectionFactory lmsConnectionFactory,
            ITaskActionRecordManager<ApplicationActivateActionRecord> actionRecordManager) {
        this.lmsConnectionFactory = lmsConnectionFactory;
        this.actionRecordManager = actionRecordManager;
    }

    @Override
    public Boolean onRequest(IXoaSiteConnectionSetting xoaSiteConnectionSetting, LicensingOperationResultMessage message) {
        // Stays false unless the whole record-found branch completes without an exception.
        Boolean result = false;
        try {
            ApplicationActivateActionRecord record = actionRecordManager.getActionRecordById(message.getActionrecordId());
            // With no record for the id, no key is stored, no LMS call is made, and false is
            // returned.
            if (record != null) {
                String activationKey = message.getActivationKey();
                record.setActivationKey(activationKey);
                // The record is saved before the LMS step. If this update throws, the transaction
                // is neither committed nor rolled back here, and false is returned.
                actionRecordManager.updateActionRecord(record);

                ILmsConnection connection = lmsConnectionFactory.createConnection();
                // Boolean.TRUE.equals maps a null result to the else branch. For example, a result
                // of null or false rolls the transaction back, and only TRUE commits it.
                if (Boolean.TRUE.equals(message.getResult())) {
                    connection.commit(message.getTransactionId());
                } else {
                    connection.rollback(message.getTransactionId());
                }

                result = true;
            }
        } catch (ActionRecordManagerException | LmsException e) {
            logger.error(e.getMessage(), e);
        }
        return result;
    }
}
