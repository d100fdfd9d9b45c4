/*
 * Builds uninstall task activities for the historical task framework. The constructor passes its
 * record managers, sender, OSGi EventAdmin service, device info retriever, converter, task type
 * and message code retriever straight to the base factory. Later, initTaskActivity combines the
 * base factory's inherited fields with per-task properties to build a new
 * ApplicationUninstallTaskActivity.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.uninstall.task;

import com.samsung.solution.app.xoaeappmgt.central.localapi.uninstall.history.ApplicationUninstallActionRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.uninstall.history.ApplicationUninstallTaskRecord;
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

public class ApplicationUninstallTaskFactory extends AbstractHistoricalTaskFactory<ApplicationUninstallTaskRecord,
        ApplicationUninstallActionRecord, HistoricalTaskProperties<ApplicationUninstallActionRecord>, ApplicationRunStateMessage> {
    public ApplicationUninstallTaskFactory(ITaskRecordManager<ApplicationUninstallTaskRecord> taskRecordMgr,
                                  ITaskActionRecordManager<ApplicationUninstallActionRecord> taskActionRecordMgr,
                                  ISender<ApplicationRunStateMessage> sender,
                                  EventAdmin eventAdminSvc,
                                  IDeviceInfoRetreiver deviceInfoRetreiver,
                                  IActionRecordToSiteMessage<ApplicationUninstallActionRecord, ApplicationRunStateMessage> actionRecordToSiteMessage,
                                  String taskType,
                                  IMessageCodeRetriever messageCodeRetriever) {
        // Nothing is stored here; every dependency lives in the base class, including the
        // EventAdmin service, which the activity itself never receives.
        super(taskRecordMgr, taskActionRecordMgr, sender, eventAdminSvc, deviceInfoRetreiver,
                actionRecordToSiteMessage, taskType, messageCodeRetriever);
    }

    @Override
    protected ApplicationUninstallTaskActivity initTaskActivity(HistoricalTaskProperties<ApplicationUninstallActionRecord> taskProps) {
        // Each call builds a new activity from the base factory's inherited fields plus the given
        // taskProps. The inherited remoteSender becomes the sender the activity uses in onCommit.
        return new ApplicationUninstallTaskActivity(taskRecordManager, taskActionRecordManager, taskProps,
                remoteSender, deviceInfoRetreiver, actionRecordToSiteMessage, messageCodeRetriever);
    }

}
