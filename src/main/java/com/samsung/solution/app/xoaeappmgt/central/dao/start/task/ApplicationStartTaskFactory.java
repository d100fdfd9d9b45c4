/*
 * Produces application-start task activities for the historical task framework. The constructor
 * hands the record managers, sender, event admin, device lookup, message converter, task type and
 * message-code retriever to AbstractHistoricalTaskFactory. initTaskActivity then wires those
 * inherited fields, together with the task properties it is given, into a new
 * ApplicationStartTaskActivity.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.start.task;

import com.samsung.solution.app.xoaeappmgt.central.localapi.start.history.ApplicationStartActionRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.start.history.ApplicationStartTaskRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationRunStateMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.AbstractHistoricalTaskFactory;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.HistoricalTaskProperties;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.IActionRecordToSiteMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IDeviceInfoRetreiver;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IMessageCodeRetriever;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ITaskActionRecordManager;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ITaskRecordManager;

import net.xoaframework.xoacommunication.ISender;

import org.osgi.service.event.EventAdmin;

/**
 * Task factory for application start.
 */
public class ApplicationStartTaskFactory extends
        AbstractHistoricalTaskFactory<ApplicationStartTaskRecord, ApplicationStartActionRecord, HistoricalTaskProperties<ApplicationStartActionRecord>, ApplicationRunStateMessage> {

    /**
     * taskType is the string the base factory receives to identify the kind of task this factory
     * creates.
     */
    public ApplicationStartTaskFactory(ITaskRecordManager<ApplicationStartTaskRecord> taskRecordMgr,
            ITaskActionRecordManager<ApplicationStartActionRecord> taskActionRecordMgr,
            ISender<ApplicationRunStateMessage> sender, EventAdmin eventAdminSvc,
            IDeviceInfoRetreiver deviceInfoRetreiver,
            IActionRecordToSiteMessage<ApplicationStartActionRecord, ApplicationRunStateMessage> actionRecordToSiteMessage,
            String taskType, IMessageCodeRetriever messageCodeRetriever) {
        // The base class stores these values in the fields that initTaskActivity reads later.
        super(taskRecordMgr, taskActionRecordMgr, sender, eventAdminSvc, deviceInfoRetreiver, actionRecordToSiteMessage, taskType, messageCodeRetriever);
    }

    /**
     * Each call returns a new activity; the inherited collaborators are shared, while the task
     * properties are specific to that call.
     */
    @Override
    protected ApplicationStartTaskActivity initTaskActivity(
            HistoricalTaskProperties<ApplicationStartActionRecord> taskProps) {

        // remoteSender is the inherited field passed on as the activity's sender for delivering
        // run-state messages.
        return new ApplicationStartTaskActivity(taskRecordManager, taskActionRecordManager, taskProps, remoteSender, deviceInfoRetreiver, actionRecordToSiteMessage, messageCodeRetriever);
    }

}
