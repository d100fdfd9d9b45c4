/*
 * Runs the commit step of a historical batch licensing task, one action record at a time. Task
 * record and action record managers, properties, device retriever, record-to-message converter and
 * message code retriever all go to the base class. Only the activation sender is kept here. On
 * commit, the inherited converter turns the action record into a BatchLicensingActivationMessage,
 * which the sender then delivers over the given site connection. The factory in this package
 * builds one activity per task properties, passing its remote sender as the activation sender.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.batch.licensing.task;

import com.samsung.solution.app.xoaeappmgt.central.localapi.batch.licensing.history.BatchLicensingActionRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.batch.licensing.history.BatchLicensingTaskRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.BatchLicensingActivationMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.AbstractHistoricalTaskActivity;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.ActionRecordToSiteMessageException;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.HistoricalTaskProperties;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.IActionRecordToSiteMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IDeviceInfoRetreiver;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IMessageCodeRetriever;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ITaskActionRecordManager;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ITaskRecordManager;

import net.xoaframework.xoacommunication.CommunicationException;
import net.xoaframework.xoacommunication.ISender;
import net.xoaframework.xoacommunication.IXoaSiteConnectionSetting;

/**
 * Historical task activity implementation for licensing batch.
 */
public class BatchLicensingTaskActivity extends AbstractHistoricalTaskActivity<BatchLicensingTaskRecord,
		BatchLicensingActionRecord, BatchLicensingActivationMessage> {

    /** The licensing activation message sender */
    private ISender<BatchLicensingActivationMessage> batchLicensingActivationSender;
    
    /**
     * Constructor
     * 
     * @param taskRecordMgr The task record manager
     * @param taskActionRecordMgr The task action record manager
     * @param taskProps The task properties
     * @param batchLicensingActivationSender The licensing activation sender
     * @param deviceInfoRetreiver The device info retreiver
     * @param actionRecordToSiteMessage The action record to site message
     * @param messageCodeRetriever The message code retriever
     */
    public BatchLicensingTaskActivity(ITaskRecordManager<BatchLicensingTaskRecord> taskRecordMgr,
            ITaskActionRecordManager<BatchLicensingActionRecord> taskActionRecordMgr,
            HistoricalTaskProperties<BatchLicensingActionRecord> taskProps,
            ISender<BatchLicensingActivationMessage> batchLicensingActivationSender,
            IDeviceInfoRetreiver deviceInfoRetreiver,
            IActionRecordToSiteMessage<BatchLicensingActionRecord, BatchLicensingActivationMessage>
            actionRecordToSiteMessage,
            IMessageCodeRetriever messageCodeRetriever) {
        // The converter passed here is the instance that onCommit later reads through the
        // inherited actionRecordToSiteMessage field.
        super(taskRecordMgr, taskActionRecordMgr, taskProps, deviceInfoRetreiver, actionRecordToSiteMessage,
                messageCodeRetriever);
        // Kept separately because the base class is not given a sender. onCommit is the only user
        // of this field.
        this.batchLicensingActivationSender = batchLicensingActivationSender;
    }

    /**
     * The message is built before sending, so an ActionRecordToSiteMessageException from
     * conversion stops the commit with nothing sent. Both exception types propagate to the caller
     * unchanged.
     */
    @Override
    public void onCommit(IXoaSiteConnectionSetting connection, BatchLicensingActionRecord actionRecord)
            throws CommunicationException, ActionRecordToSiteMessageException {
        // Send activation message
    	BatchLicensingActivationMessage message = actionRecordToSiteMessage.createMessage(actionRecord);
        // A failed delivery surfaces as CommunicationException, which this method does not catch,
        // so the caller decides how the record is treated.
        batchLicensingActivationSender.send(connection, message);
    }
}
