/*
 * Runs the per-device step of a historical application-deactivation task. The inherited base class
 * receives the task and action record managers, task properties, device lookup, record-to-message
 * converter and message code retriever, and this class adds only the sender. When an action record
 * is committed for a site connection, onCommit converts the record into an
 * ApplicationDeactivateMessage and sends it over that connection.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.deactivate.task;

import com.samsung.solution.app.xoaeappmgt.central.localapi.deactivate.history.ApplicationDeactivateActionRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.deactivate.history.ApplicationDeactivateTaskRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationDeactivateMessage;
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

public class ApplicationDeactivateTaskActivity
        extends
        AbstractHistoricalTaskActivity<ApplicationDeactivateTaskRecord, ApplicationDeactivateActionRecord, ApplicationDeactivateMessage>
{

    /**
     * Sender that onCommit uses to deliver each deactivation message to the site.
     */
    private ISender<ApplicationDeactivateMessage> appDeactivateSender;

    public ApplicationDeactivateTaskActivity(
            ITaskRecordManager<ApplicationDeactivateTaskRecord> taskRecordMgr,
            ITaskActionRecordManager<ApplicationDeactivateActionRecord> taskActionRecordMgr,
            HistoricalTaskProperties<ApplicationDeactivateActionRecord> taskProps,
            ISender<ApplicationDeactivateMessage> appDeactivateSender,
            IDeviceInfoRetreiver deviceInfoRetreiver,
            IActionRecordToSiteMessage<ApplicationDeactivateActionRecord, ApplicationDeactivateMessage> actionRecordToSiteMessage,
            IMessageCodeRetriever messageCodeRetriever)
    {
        super(taskRecordMgr, taskActionRecordMgr, taskProps, deviceInfoRetreiver,
                actionRecordToSiteMessage, messageCodeRetriever);
        this.appDeactivateSender = appDeactivateSender;
    }

    @Override
    public void onCommit(IXoaSiteConnectionSetting connection,
            ApplicationDeactivateActionRecord actionRecord)
                    throws CommunicationException, ActionRecordToSiteMessageException
    {
        // If conversion throws ActionRecordToSiteMessageException, nothing is sent and the
        // exception passes to the caller.
        ApplicationDeactivateMessage msg = actionRecordToSiteMessage.createMessage(actionRecord);
        // A CommunicationException from the send is not caught here and propagates to the caller
        // of onCommit.
        appDeactivateSender.send(connection, msg);
    }

}
