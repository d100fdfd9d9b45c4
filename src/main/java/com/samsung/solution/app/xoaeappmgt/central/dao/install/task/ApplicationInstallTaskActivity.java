/*
 * Carries out one application-install action when the task commits it. The action record becomes a
 * message through the inherited converter, goes out on the given site connection, and the call
 * then blocks in the CommandReceivedHandler until it returns for that action's id. The message
 * type, converter and record managers are fixed by the generic base class.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.install.task;

import com.samsung.solution.app.xoaeappmgt.central.localapi.install.history.ApplicationInstallActionRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.install.history.ApplicationInstallTaskRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationInstallMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.AbstractHistoricalTaskActivity;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.ActionRecordToSiteMessageException;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.HistoricalTaskProperties;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.IActionRecordToSiteMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.messaging.handler.CommandReceivedHandler;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IDeviceInfoRetreiver;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IMessageCodeRetriever;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ITaskActionRecordManager;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ITaskRecordManager;

import net.xoaframework.xoacommunication.CommunicationException;
import net.xoaframework.xoacommunication.ISender;
import net.xoaframework.xoacommunication.IXoaSiteConnectionSetting;

public class ApplicationInstallTaskActivity
        extends
        AbstractHistoricalTaskActivity<ApplicationInstallTaskRecord, ApplicationInstallActionRecord, ApplicationInstallMessage> {

    /**
     * Sender used for the install message; its timeout also sets how long to wait for
     * confirmation.
     */
    private final ISender<ApplicationInstallMessage> appInstallSender;

    private final CommandReceivedHandler commandReceivedHandler;

    public ApplicationInstallTaskActivity(ITaskRecordManager<ApplicationInstallTaskRecord> taskRecordMgr,
            ITaskActionRecordManager<ApplicationInstallActionRecord> taskActionRecordMgr,
            HistoricalTaskProperties<ApplicationInstallActionRecord> taskProps,
            ISender<ApplicationInstallMessage> appInstallSender, IDeviceInfoRetreiver deviceInfoRetreiver,
            IActionRecordToSiteMessage<ApplicationInstallActionRecord, ApplicationInstallMessage> actionRecordToSiteMessage,
            IMessageCodeRetriever messageCodeRetriever, CommandReceivedHandler commandReceivedHandler) {
        super(taskRecordMgr, taskActionRecordMgr, taskProps, deviceInfoRetreiver, actionRecordToSiteMessage,
                messageCodeRetriever);
        this.appInstallSender = appInstallSender;
        this.commandReceivedHandler = commandReceivedHandler;
    }

    @Override
    public void onCommit(IXoaSiteConnectionSetting connection, ApplicationInstallActionRecord actionRecord)
            throws CommunicationException, ActionRecordToSiteMessageException {

        // actionRecordToSiteMessage is inherited from the base class; a conversion failure throws
        // before anything is sent.
        ApplicationInstallMessage message = actionRecordToSiteMessage.createMessage(actionRecord);
        // A CommunicationException from send propagates, and then no wait for confirmation starts.
        appInstallSender.send(connection, message);
        // The wait allows twice the sender's own timeout, in the same units; a sender timeout of
        // 30000 gives 60000.
        long timeout = 2L * appInstallSender.getTimeout();
        // The action record's id is the key the confirmation wait is matched on.
        commandReceivedHandler.waitForConfirmation(actionRecord.getId(), timeout);
    }
}
