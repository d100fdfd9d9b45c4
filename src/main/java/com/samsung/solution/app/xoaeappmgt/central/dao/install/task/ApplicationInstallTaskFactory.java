/*
 * Creates an ApplicationInstallTaskActivity for each install task of the configured task type. The
 * base factory holds the record managers, sender, converter, device info and message-code
 * retriever. This class adds only the CommandReceivedHandler, which the base constructor does not
 * take, and hands it to each activity it builds.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.install.task;

import com.samsung.solution.app.xoaeappmgt.central.localapi.install.history.ApplicationInstallActionRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.install.history.ApplicationInstallTaskRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationInstallMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.AbstractHistoricalTaskFactory;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.HistoricalTaskProperties;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.IActionRecordToSiteMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.messaging.handler.CommandReceivedHandler;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IDeviceInfoRetreiver;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IMessageCodeRetriever;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ITaskActionRecordManager;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ITaskRecordManager;

import net.xoaframework.xoacommunication.ISender;

import org.osgi.service.event.EventAdmin;

public class ApplicationInstallTaskFactory
        extends
        AbstractHistoricalTaskFactory<ApplicationInstallTaskRecord, ApplicationInstallActionRecord, HistoricalTaskProperties<ApplicationInstallActionRecord>, ApplicationInstallMessage> {

    /**
     * One handler instance is shared by every activity this factory creates.
     */
    private final CommandReceivedHandler commandReceivedHandler;



    public ApplicationInstallTaskFactory(ITaskRecordManager<ApplicationInstallTaskRecord> taskRecordMgr,
            ITaskActionRecordManager<ApplicationInstallActionRecord> taskActionRecordMgr,
            ISender<ApplicationInstallMessage> sender, EventAdmin eventAdminSvc,
            IDeviceInfoRetreiver deviceInfoRetreiver,
            IActionRecordToSiteMessage<ApplicationInstallActionRecord, ApplicationInstallMessage> actionRecordToSiteMessage,
            String taskType, IMessageCodeRetriever messageCodeRetriever, CommandReceivedHandler commandReceivedHandler) {
        // taskType and eventAdminSvc go only to the base factory; initTaskActivity does not pass
        // them on.
        super(taskRecordMgr, taskActionRecordMgr, sender, eventAdminSvc, deviceInfoRetreiver,
                actionRecordToSiteMessage, taskType, messageCodeRetriever);
        this.commandReceivedHandler = commandReceivedHandler;
    }



    @Override
    protected ApplicationInstallTaskActivity initTaskActivity(HistoricalTaskProperties<ApplicationInstallActionRecord> taskProps) {

        // The inherited remoteSender becomes the activity's appInstallSender; the other arguments
        // come from the base class fields, except taskProps, which is given per task.
        return new ApplicationInstallTaskActivity(taskRecordManager, taskActionRecordManager, taskProps,
                this.remoteSender, this.deviceInfoRetreiver, this.actionRecordToSiteMessage, this.messageCodeRetriever, commandReceivedHandler);
    }

}
