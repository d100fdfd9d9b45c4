package com.samsung.solution.app.xoaeappmgt.central.dao.batch.licensing.task;

import com.samsung.solution.app.xoaeappmgt.central.localapi.batch.licensing.history.BatchLicensingActionRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.batch.licensing.history.BatchLicensingTaskRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.BatchLicensingActivationMessage;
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
 * Factory creating batch licensing task activities.
 */
public class BatchLicensingTaskFactory extends 
		AbstractHistoricalTaskFactory<BatchLicensingTaskRecord, 
		BatchLicensingActionRecord, HistoricalTaskProperties<BatchLicensingActionRecord>, 
		BatchLicensingActivationMessage> {

    /**
     * Constructor.
     * 
     * @param taskRecordMgr The task record manager
     * @param taskActionRecordMgr The task action record manager
     * @param sender The activation message sender
     * @param eventAdminSvc The event admin service
     * @param deviceInfoRetreiver The device info retreiver
     * @param actionRecordToSiteMessage The action record to site message interface
     * @param taskType String present task type in tm
     * @param messageCodeRetriever The message code retriever
     */
    public BatchLicensingTaskFactory(ITaskRecordManager<BatchLicensingTaskRecord> taskRecordMgr,
            ITaskActionRecordManager<BatchLicensingActionRecord> taskActionRecordMgr,
            ISender<BatchLicensingActivationMessage> sender,
            EventAdmin eventAdminSvc,
            IDeviceInfoRetreiver deviceInfoRetreiver,
            IActionRecordToSiteMessage<BatchLicensingActionRecord, BatchLicensingActivationMessage>
            		actionRecordToSiteMessage,
            String taskType,
            IMessageCodeRetriever messageCodeRetriever) {
        // Every dependency is handed to the base class, which keeps the shared instances reused
        // for each activity built in initTaskActivity.
        super(taskRecordMgr, taskActionRecordMgr, sender, eventAdminSvc, deviceInfoRetreiver,
                actionRecordToSiteMessage, taskType, messageCodeRetriever);
    }

    /**
     * A new activity is created on each call. Only the task properties differ per activity; record
     * managers, sender, device info retriever, converter and message code retriever are shared by
     * all of them.
     */
    @Override
    protected BatchLicensingTaskActivity initTaskActivity(
            HistoricalTaskProperties<BatchLicensingActionRecord> taskProps) {
        // The argument order must follow BatchLicensingTaskActivity's constructor: the sender
        // comes before deviceInfoRetreiver. The event admin service is not passed to the activity.
        return new BatchLicensingTaskActivity(taskRecordManager, taskActionRecordManager, taskProps,
                remoteSender, deviceInfoRetreiver, actionRecordToSiteMessage, messageCodeRetriever);
    }
    
}
