/*
 * Converts an application-stop action record into an ApplicationRunStateMessage: the base class's
 * prepareMessage fills the common part, then the record's application id is copied onto the
 * message.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.stop.task;

import com.samsung.solution.app.xoaeappmgt.central.dao.task.common.AbstractEamActionRecordToSiteMessage;
import com.samsung.solution.app.xoaeappmgt.central.localapi.stop.history.ApplicationStopActionRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationRunStateMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.ActionRecordToSiteMessageException;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IDeviceInfoRetreiver;

public class ActionRecordToSiteMessage extends
  AbstractEamActionRecordToSiteMessage<ApplicationStopActionRecord, ApplicationRunStateMessage> {

  public ActionRecordToSiteMessage(IDeviceInfoRetreiver deviceInfoRetreiver) {
    super(deviceInfoRetreiver);
  }

  /**
   * Any ActionRecordToSiteMessageException from prepareMessage reaches the caller unchanged, since
   * nothing is caught here.
   */
  @Override
  public ApplicationRunStateMessage createMessage(ApplicationStopActionRecord actionRecord)
    throws ActionRecordToSiteMessageException {

    ApplicationRunStateMessage appMessage = new ApplicationRunStateMessage();
    // The returned object replaces the local, so the application id set below goes onto whatever
    // message prepareMessage hands back, not only the fresh instance.
    appMessage = prepareMessage(actionRecord, appMessage);
    appMessage.setApplicationId(actionRecord.getApplicationId());

    return appMessage;
  }

}
