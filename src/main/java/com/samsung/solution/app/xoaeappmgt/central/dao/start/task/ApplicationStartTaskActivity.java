/*
 * Carries out an application-start task step for one site connection. When an action record is
 * committed, the activity turns it into an ApplicationRunStateMessage through the injected
 * converter, then sends it with the sender kept in this class. The record managers, task
 * properties, device lookup and message codes are handed to AbstractHistoricalTaskActivity, which
 * owns the task-history side. ApplicationStartTaskFactory creates one instance for each set of
 * task properties.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.start.task;

import com.samsung.solution.app.xoaeappmgt.central.localapi.start.history.ApplicationStartActionRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.start.history.ApplicationStartTaskRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationRunStateMessage;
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
 * Historical task activity sending the application start message to site.
 */
public class ApplicationStartTaskActivity extends
        AbstractHistoricalTaskActivity<ApplicationStartTaskRecord, ApplicationStartActionRecord, ApplicationRunStateMessage> {

    /**
     * Transport used only by onCommit to deliver the message to the site.
     */
    private ISender<ApplicationRunStateMessage> appStartSender;

    public ApplicationStartTaskActivity(ITaskRecordManager<ApplicationStartTaskRecord> taskRecordMgr,
            ITaskActionRecordManager<ApplicationStartActionRecord> taskActionRecordMgr,
            HistoricalTaskProperties<ApplicationStartActionRecord> taskProps,
            ISender<ApplicationRunStateMessage> appStartSender, IDeviceInfoRetreiver deviceInfoRetreiver,
            IActionRecordToSiteMessage<ApplicationStartActionRecord, ApplicationRunStateMessage> actionRecordToSiteMessage,
            IMessageCodeRetriever messageCodeRetriever) {
        // Everything except the sender goes to the base class; the converter is later read back as
        // its actionRecordToSiteMessage field.
        super(taskRecordMgr, taskActionRecordMgr, taskProps, deviceInfoRetreiver, actionRecordToSiteMessage,
                messageCodeRetriever);

        this.appStartSender = appStartSender;
    }

    /**
     * Called with a target connection and one action record. A conversion failure or a
     * communication failure propagates to the caller; this method does not catch them.
     */
    @Override
    public void onCommit(IXoaSiteConnectionSetting connection, ApplicationStartActionRecord actionRecord)
            throws CommunicationException, ActionRecordToSiteMessageException {

        // The message is built before any sending, so a conversion error means nothing is sent for
        // this record.
        ApplicationRunStateMessage message = actionRecordToSiteMessage.createMessage(actionRecord);

        // Sends over the given connection; any CommunicationException is left to the base class or
        // the caller to handle.
        appStartSender.send(connection, message);
    }

}
