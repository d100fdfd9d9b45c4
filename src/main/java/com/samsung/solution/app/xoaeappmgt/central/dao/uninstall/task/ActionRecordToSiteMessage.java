/*
 * Converts an uninstall action record into an ApplicationRunStateMessage to be sent to a site. A
 * fresh message goes through the inherited prepareMessage step, then gets the record's application
 * id.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.uninstall.task;

import com.samsung.solution.app.xoaeappmgt.central.dao.task.common.AbstractEamActionRecordToSiteMessage;
import com.samsung.solution.app.xoaeappmgt.central.localapi.uninstall.history.ApplicationUninstallActionRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationRunStateMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.ActionRecordToSiteMessageException;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IDeviceInfoRetreiver;

public class ActionRecordToSiteMessage  extends AbstractEamActionRecordToSiteMessage<ApplicationUninstallActionRecord, ApplicationRunStateMessage >{


    public ActionRecordToSiteMessage(IDeviceInfoRetreiver deviceInfoRetreiver) {
        super(deviceInfoRetreiver);
    }

    @Override
    public ApplicationRunStateMessage createMessage(ApplicationUninstallActionRecord actionRecord) throws ActionRecordToSiteMessageException {
        ApplicationRunStateMessage message = new ApplicationRunStateMessage();
        // The message returned by prepareMessage replaces the local one, so the application id is
        // set on whatever object that step hands back.
        message = prepareMessage(actionRecord, message);
        message.setApplicationId(actionRecord.getApplicationId());
        return message;
    }
}
