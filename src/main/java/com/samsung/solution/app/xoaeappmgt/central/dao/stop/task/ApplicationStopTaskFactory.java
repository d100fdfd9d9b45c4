/*
 * Builds task activities for application-stop tasks. The constructor hands every collaborator to
 * AbstractHistoricalTaskFactory. initTaskActivity later assembles an ApplicationStopTaskActivity
 * from the base factory's inherited fields plus the per-task properties. Messages are typed as
 * ApplicationRunStateMessage throughout, matching the converter and sender that the activity uses
 * on commit.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.stop.task;

import com.samsung.solution.app.xoaeappmgt.central.localapi.stop.history.ApplicationStopActionRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.stop.history.ApplicationStopTaskRecord;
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

public class ApplicationStopTaskFactory extends
  AbstractHistoricalTaskFactory<ApplicationStopTaskRecord, ApplicationStopActionRecord, HistoricalTaskProperties<ApplicationStopActionRecord>, ApplicationRunStateMessage> {

  /**
   * taskType is not used here beyond being passed to the base factory, like every other argument.
   */
  public ApplicationStopTaskFactory(ITaskRecordManager<ApplicationStopTaskRecord> taskRecordMgr,
    ITaskActionRecordManager<ApplicationStopActionRecord> taskActionRecordMgr,
    ISender<ApplicationRunStateMessage> sender, EventAdmin eventAdminSvc, IDeviceInfoRetreiver deviceInfoRetreiver,
    IActionRecordToSiteMessage<ApplicationStopActionRecord, ApplicationRunStateMessage> actionRecordToSiteMessage,
    String taskType, IMessageCodeRetriever messageCodeRetriever) {
    super(taskRecordMgr, taskActionRecordMgr, sender, eventAdminSvc, deviceInfoRetreiver, actionRecordToSiteMessage,
      taskType, messageCodeRetriever);
  }

  /**
   * taskProps comes from the caller and everything else from fields of the base factory, so
   * activities created by one factory share those collaborators and each call builds a new
   * activity.
   */
  @Override
  protected ApplicationStopTaskActivity initTaskActivity(HistoricalTaskProperties<ApplicationStopActionRecord> taskProps) {
    // Argument order must match the ApplicationStopTaskActivity constructor; remoteSender fills
    // its sender slot, which that class stores for use in onCommit.
    return new ApplicationStopTaskActivity(taskRecordManager, taskActionRecordManager, taskProps, remoteSender,
      deviceInfoRetreiver, actionRecordToSiteMessage, messageCodeRetriever);
  }

}
