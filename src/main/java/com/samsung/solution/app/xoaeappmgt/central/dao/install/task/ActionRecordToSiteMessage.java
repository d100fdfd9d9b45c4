/*
 * Converts an application-install action record into the message sent to a site. The inherited
 * prepareMessage fills the fields shared by all task messages, then the install-specific fields
 * are copied from the record.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.install.task;

import com.samsung.solution.app.xoaeappmgt.central.dao.task.common.AbstractEamActionRecordToSiteMessage;
import com.samsung.solution.app.xoaeappmgt.central.localapi.install.history.ApplicationInstallActionRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationInstallMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.ActionRecordToSiteMessageException;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IDeviceInfoRetreiver;

public class ActionRecordToSiteMessage
        extends
        AbstractEamActionRecordToSiteMessage<ApplicationInstallActionRecord, ApplicationInstallMessage> {

    public ActionRecordToSiteMessage(IDeviceInfoRetreiver deviceInfoRetreiver) {
        super(deviceInfoRetreiver);
    }

    @Override
    public ApplicationInstallMessage createMessage(ApplicationInstallActionRecord actionRecord)
            throws ActionRecordToSiteMessageException {

        ApplicationInstallMessage message = new ApplicationInstallMessage();
        // The object returned by prepareMessage replaces the fresh message, and the later setters
        // are applied to that returned object.
        message = prepareMessage(actionRecord, message);
        message.setApplicationId(actionRecord.getApplicationId());
        // The record's name and version become the message's file name and file version.
        message.setFileName(actionRecord.getName());
        message.setFileVersion(actionRecord.getVersion());
        message.setRepositoryName(actionRecord.getRepositoryName());
        message.setType(actionRecord.getType());

        return message;
    }

}
