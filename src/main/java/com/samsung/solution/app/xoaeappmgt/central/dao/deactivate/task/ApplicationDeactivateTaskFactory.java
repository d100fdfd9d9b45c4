/*
 * Creates application-deactivation task activities for the historical task framework. The
 * constructor passes all shared collaborators, including the sender, event admin service and task
 * type, to AbstractHistoricalTaskFactory. initTaskActivity then builds a new
 * ApplicationDeactivateTaskActivity for the given task properties from the fields that the
 * superclass holds.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.deactivate.task;

import com.samsung.solution.app.xoaeappmgt.central.localapi.deactivate.history.ApplicationDeactivateActionRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.deactivate.history.ApplicationDeactivateTaskRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationDeactivateMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.AbstractHistoricalTaskFactory;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.HistoricalTaskProperties;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.IActionRecordToSiteMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IDeviceInfoRetreiver;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IMessageCodeRetriever;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ITaskActionRecordManager;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ITaskRecordManager;

import net.xoaframework.xoacommunication.ISender;

import org.osgi.service.event.EventAdmin;

public class ApplicationDeactivateTaskFactory
        extends
        AbstractHistoricalTaskFactory<ApplicationDeactivateTaskRecord, ApplicationDeactivateActionRecord, HistoricalTaskProperties<ApplicationDeactivateActionRecord>, ApplicationDeactivateMessage>
{

    public ApplicationDeactivateTaskFactory(
            ITaskRecordManager<ApplicationDeactivateTaskRecord> taskRecordMgr,
            ITaskActionRecordManager<ApplicationDeactivateActionRecord> taskActionRecordMgr,
            ISender<ApplicationDeactivateMessage> sender,
            EventAdmin eventAdminSvc,
            IDeviceInfoRetreiver deviceInfoRetreiver,
            IActionRecordToSiteMessage<ApplicationDeactivateActionRecord, ApplicationDeactivateMessage> actionRecordToSiteMessage,
            String taskType,
            IMessageCodeRetriever messageCodeRetriever)
    {
        super(taskRecordMgr, taskActionRecordMgr, sender, eventAdminSvc,
                deviceInfoRetreiver, actionRecordToSiteMessage, taskType, messageCodeRetriever);
    }

    /**
     * Each call yields a new activity bound to the given properties, while the managers, sender,
     * device lookup, converter and code retriever are the factory's shared instances.
     */
    @Override
    protected ApplicationDeactivateTaskActivity initTaskActivity(
            HistoricalTaskProperties<ApplicationDeactivateActionRecord> taskProps)
    {
        // taskRecordManager, remoteSender and the other fields used here are inherited from the
        // superclass, since this class declares none; the event admin service and task type are
        // not handed to the activity.
        return new ApplicationDeactivateTaskActivity(taskRecordManager,
                taskActionRecordManager, taskProps, remoteSender,
                deviceInfoRetreiver, actionRecordToSiteMessage, messageCodeRetriever);
    }
}
