/*
 * Builds the batch licensing activation message sent to a site for one action record. A fresh
 * message is first passed through the inherited prepareMessage, and the instance that call returns
 * is kept. The record's application id, LSN, activation key and device serial number are then
 * copied onto it.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.batch.licensing.task;

import com.samsung.solution.app.xoaeappmgt.central.dao.task.common.AbstractEamActionRecordToSiteMessage;
import com.samsung.solution.app.xoaeappmgt.central.localapi.batch.licensing.history.BatchLicensingActionRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.BatchLicensingActivationMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.ActionRecordToSiteMessageException;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IDeviceInfoRetreiver;

/**
 * Converts a batch licensing action record to a site message.
 */
public class ActionRecordToSiteMessage extends 
		AbstractEamActionRecordToSiteMessage<BatchLicensingActionRecord, BatchLicensingActivationMessage> {

	
    /**
     * Constructor
     * 
     * @param deviceInfoRetreiver The device info retreiver
     */
    public ActionRecordToSiteMessage(IDeviceInfoRetreiver deviceInfoRetreiver) {
        // The retriever goes only to the base class; this class keeps no state of its own.
        super(deviceInfoRetreiver);
    }

    @Override
    public BatchLicensingActivationMessage createMessage(BatchLicensingActionRecord actionRecord)
            throws ActionRecordToSiteMessageException {
    	BatchLicensingActivationMessage activationMessage = new BatchLicensingActivationMessage();
    	
    	// The setters below act on whatever instance prepareMessage returns, so the reassignment
    	// matters if that call hands back a different object.
    	activationMessage = prepareMessage(actionRecord, activationMessage);
    	
    	activationMessage.setApplicationId(actionRecord.getApplicationId());
    	activationMessage.setLsn(actionRecord.getLsn());
    	activationMessage.setActivationKey(actionRecord.getActivationKey());
    	// The hardware id is filled from the record's device serial number.
    	activationMessage.setHardwareId(actionRecord.getDeviceSerialNumber());
        
        return activationMessage;
    }    

}
