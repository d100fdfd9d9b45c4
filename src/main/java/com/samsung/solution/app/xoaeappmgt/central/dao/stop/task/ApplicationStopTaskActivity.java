/*
 * Runs the commit step of a historical application-stop task. For each action record given to
 * onCommit, the converter held by the base class builds an ApplicationRunStateMessage. The sender
 * stored at construction then delivers it to the site described by the connection setting. The
 * task and action record managers, properties, device info retriever, converter and message code
 * retriever are only passed through to AbstractHistoricalTaskActivity.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.stop.task;

import com.samsung.solution.app.xoaeappmgt.central.localapi.stop.history.ApplicationStopActionRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.stop.history.ApplicationStopTaskRecord;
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

public class ApplicationStopTaskActivity extends AbstractHistoricalTaskActivity<ApplicationStopTaskRecord, ApplicationStopActionRecord, ApplicationRunStateMessage> {

    /**
     * Set once in the constructor and used by onCommit for every send; it is the only state this
     * class adds to its base.
     */
    private ISender<ApplicationRunStateMessage> appStopSender;

    public ApplicationStopTaskActivity(
            ITaskRecordManager<ApplicationStopTaskRecord> taskRecordMgr,
            ITaskActionRecordManager<ApplicationStopActionRecord> taskActionRecordMgr,
            HistoricalTaskProperties<ApplicationStopActionRecord> taskProps,
            ISender<ApplicationRunStateMessage> appStartSender, IDeviceInfoRetreiver deviceInfoRetreiver,
            IActionRecordToSiteMessage<ApplicationStopActionRecord, ApplicationRunStateMessage> actionRecordToSiteMessage,
            IMessageCodeRetriever messageCodeRetriever) {
        super(taskRecordMgr, taskActionRecordMgr, taskProps, deviceInfoRetreiver, actionRecordToSiteMessage, messageCodeRetriever);
        // Stored from the appStartSender parameter; the superclass does not receive this sender.
        appStopSender = appStartSender;
    }

    @Override
    public void onCommit(IXoaSiteConnectionSetting conSetting, ApplicationStopActionRecord taskActionRecord) throws ActionRecordToSiteMessageException, CommunicationException {
        // Conversion comes first: if it throws ActionRecordToSiteMessageException, send is never
        // reached and nothing goes to the site.
        ApplicationRunStateMessage message = actionRecordToSiteMessage.createMessage(taskActionRecord);
        // A CommunicationException from the sender propagates out of onCommit unchanged.
        appStopSender.send(conSetting, message);
    }

}
