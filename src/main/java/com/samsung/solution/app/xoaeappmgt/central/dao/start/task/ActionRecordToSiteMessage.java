/*
 * Builds the ApplicationRunStateMessage sent to a site for one application-start action record.
 * The base class fills the common message fields, and this class adds the application id.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.start.task;

import com.samsung.solution.app.xoaeappmgt.central.dao.task.common.AbstractEamActionRecordToSiteMessage;
import com.samsung.solution.app.xoaeappmgt.central.localapi.start.history.ApplicationStartActionRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationRunStateMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.ActionRecordToSiteMessageException;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IDeviceInfoRetreiver;

/**
 * Object building application start command message to be sent to site.
 */
public class ActionRecordToSiteMessage extends
        AbstractEamActionRecordToSiteMessage<ApplicationStartActionRecord, ApplicationRunStateMessage> {

    /**
     * The device info retriever goes to the base class, which uses it while preparing messages.
     */
    public ActionRecordToSiteMessage(IDeviceInfoRetreiver deviceInfoRetreiver) {
        super(deviceInfoRetreiver);
    }

    @Override
    public ApplicationRunStateMessage createMessage(ApplicationStartActionRecord record)
            throws ActionRecordToSiteMessageException {
        ApplicationRunStateMessage message = new ApplicationRunStateMessage();
        // The returned message is kept, so whatever prepareMessage returns is what receives the
        // application id and is sent.
        message = prepareMessage(record, message);
        // Custom properties
        message.setApplicationId(record.getApplicationId());
        return message;
    }
}
