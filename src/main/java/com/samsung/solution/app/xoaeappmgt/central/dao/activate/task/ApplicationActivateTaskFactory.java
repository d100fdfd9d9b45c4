/*
 * Creates activation task activities for the task framework. The constructor passes all of its
 * collaborators, including the task type, to AbstractHistoricalTaskFactory, which keeps them in
 * fields. Each time the base class asks for an activity, initTaskActivity builds a new
 * ApplicationActivateTaskActivity. It combines those stored fields with the execution properties
 * supplied for that run.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.activate.task;

import com.samsung.solution.app.xoaeappmgt.central.localapi.activate.history.ApplicationActivateActionRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.activate.history.ApplicationActivateTaskRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationActivateMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.AbstractHistoricalTaskFactory;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.HistoricalTaskProperties;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.IActionRecordToSiteMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IDeviceInfoRetreiver;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IMessageCodeRetriever;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ITaskActionRecordManager;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ITaskRecordManager;

import net.xoaframework.xoacommunication.ISender;

import org.osgi.service.event.EventAdmin;

public class ApplicationActivateTaskFactory
        extends
            AbstractHistoricalTaskFactory<ApplicationActivateTaskRecord, ApplicationActivateActionRecord, HistoricalTaskProperties<ApplicationActivateActionRecord>, ApplicationActivateMessage> {

    /**
     * taskType and eventAdminSvc go only to the superclass. The activity built below does not
     * receive them.
     */
    public ApplicationActivateTaskFactory(ITaskRecordManager<ApplicationActivateTaskRecord> taskRecordMgr,
            ITaskActionRecordManager<ApplicationActivateActionRecord> taskActionRecordMgr,
            ISender<ApplicationActivateMessage> remoteSender, EventAdmin eventAdminSvc,
            IDeviceInfoRetreiver deviceInfoRetreiver,
            IActionRecordToSiteMessage<ApplicationActivateActionRecord, ApplicationActivateMessage> actionRecordToMessage,
            String taskType, IMessageCodeRetriever messageCodeRetriever) {
        super(taskRecordMgr, taskActionRecordMgr, remoteSender, eventAdminSvc, deviceInfoRetreiver, actionRecordToMessage, taskType,
                messageCodeRetriever);
    }

    @Override
    protected ApplicationActivateTaskActivity initTaskActivity(
            HistoricalTaskProperties<ApplicationActivateActionRecord> taskExecutionProps) {

        // A new activity is returned on each call, so per-run properties are never shared between
        // runs. The stored remoteSender becomes the activity's appActivateSender, which it uses to
        // send the activation message on commit.
        return new ApplicationActivateTaskActivity(taskRecordManager, taskActionRecordManager, taskExecutionProps, remoteSender,
                deviceInfoRetreiver, actionRecordToSiteMessage, messageCodeRetriever);
    }
}
