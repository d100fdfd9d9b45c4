/*
 * Task activity that carries out one activation action against a site. When an action is
 * committed, it converts the action record to a message and requires that the message has an LSN
 * and a hardware id. It then rebuilds the activation request from those two values and sends the
 * message through the activation sender. The managers, properties and converters it receives are
 * handed to AbstractHistoricalTaskActivity, and its own code is limited to this commit step.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.activate.task;

import com.samsung.solution.app.xoaeappmgt.central.localapi.activate.history.ApplicationActivateActionRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.activate.history.ApplicationActivateTaskRecord;
import com.samsung.solution.xoah.platform.ipc.application.license.innerexception.LicenseException;
import com.samsung.solution.xoah.platform.ipc.application.license.keygen.ActivationRequest;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationActivateMessage;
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

public class ApplicationActivateTaskActivity
        extends AbstractHistoricalTaskActivity<ApplicationActivateTaskRecord, ApplicationActivateActionRecord, ApplicationActivateMessage> {
    /**
     * Transport that delivers the finished activation message to the site in onCommit.
     */
    private ISender<ApplicationActivateMessage> appActivateSender;

    public ApplicationActivateTaskActivity(ITaskRecordManager<ApplicationActivateTaskRecord> taskRecordMgr,
            ITaskActionRecordManager<ApplicationActivateActionRecord> taskActionRecordMgr,
            HistoricalTaskProperties<ApplicationActivateActionRecord> taskProps,
            ISender<ApplicationActivateMessage> appActivateSender, IDeviceInfoRetreiver deviceInfoRetriever,
            IActionRecordToSiteMessage<ApplicationActivateActionRecord, ApplicationActivateMessage> actionRecordToSiteMessage,
            IMessageCodeRetriever messageCodeRetriever) {
        super(taskRecordMgr, taskActionRecordMgr, taskProps, deviceInfoRetriever, actionRecordToSiteMessage, messageCodeRetriever);
        this.appActivateSender = appActivateSender;
    }

    @Override
    public void onCommit(IXoaSiteConnectionSetting siteConnSetting, ApplicationActivateActionRecord actionRecord)
            throws CommunicationException, ActionRecordToSiteMessageException {
        // actionRecordToSiteMessage is the converter passed to the superclass constructor. Its
        // exception propagates unchanged, so nothing is sent.
        ApplicationActivateMessage message = actionRecordToSiteMessage.createMessage(actionRecord);
        // Checked before building the request because both values are inputs to it. This exception
        // is unchecked, so it is not part of the declared throws list.
        if (message.getLsn() == null || message.getHardwareId() == null) {
            throw new java.lang.IllegalArgumentException("License Serial Number and Hardware Id must be defined!");
        }

        try {
            // This replaces any activation request copied from the record with one built fresh
            // from the message. Only the hardware id is trimmed, so a serial of " AB12 " is used
            // as "AB12", while the LSN is passed as it is.
            message.setActivationRequest(ActivationRequest.createActivationRequest(message.getLsn(), message.getHardwareId().trim()));
        } catch (LicenseException e) {
            // Wrapped so that onCommit throws only its declared exception types. The message is
            // not sent.
            throw new ActionRecordToSiteMessageException(e);
        }

        // Reached only after conversion, validation and request creation have all succeeded.
        appActivateSender.send(siteConnSetting, message);
    }
}
