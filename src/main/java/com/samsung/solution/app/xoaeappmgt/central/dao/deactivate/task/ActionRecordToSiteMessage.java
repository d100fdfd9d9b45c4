/*
 * Turns an application-deactivation action record into the ApplicationDeactivateMessage sent to a
 * site. The inherited prepareMessage fills the common fields. The application ID, activation
 * return value and hardware ID are then copied from the record, and the license server URL and
 * timeout come from the system license settings. A failure reading those settings is logged and
 * rethrown as ActionRecordToSiteMessageException, so no partly filled message is returned.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.deactivate.task;

import com.samsung.solution.app.xoaeappmgt.central.dao.task.common.AbstractEamActionRecordToSiteMessage;
import com.samsung.solution.app.xoaeappmgt.central.localapi.deactivate.history.ApplicationDeactivateActionRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.ILicenseSettings;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.ISystemLicenseSettingsService;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationDeactivateMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.ActionRecordToSiteMessageException;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IDeviceInfoRetreiver;

import net.xoaframework.ext.types.AbstractBaseException;

import org.apache.log4j.Logger;

public class ActionRecordToSiteMessage extends
        AbstractEamActionRecordToSiteMessage<ApplicationDeactivateActionRecord, ApplicationDeactivateMessage>
{

    private static final Logger logger = Logger.getLogger(ActionRecordToSiteMessage.class);

    /**
     * Source of the license server URL and timeout placed on each message.
     */
    private ISystemLicenseSettingsService systemLicenseSettingsDao;

    public ActionRecordToSiteMessage(IDeviceInfoRetreiver deviceInfoRetreiver,
            ISystemLicenseSettingsService systemLicenseSettingsDao) {
        super(deviceInfoRetreiver);
        this.systemLicenseSettingsDao = systemLicenseSettingsDao;
    }

    @Override
    public ApplicationDeactivateMessage createMessage(
            ApplicationDeactivateActionRecord actionRecord)
                    throws ActionRecordToSiteMessageException
    {
        ApplicationDeactivateMessage appDeactivateMsg = new ApplicationDeactivateMessage();

        // prepareMessage returns the message to use, so its result replaces the local reference
        // before the record-specific fields are set.
        appDeactivateMsg = prepareMessage(actionRecord, appDeactivateMsg);
        appDeactivateMsg.setApplicationId(actionRecord.getApplicationId());
        appDeactivateMsg.setActivationReturn(actionRecord.getActivationReturn());
        // The device serial number from the record is sent as the hardware ID.
        appDeactivateMsg.setHardwareId(actionRecord.getDeviceSerialNumber());

        ILicenseSettings licenseSettings;
        try
        {
            // Settings are read on every call, so a change to them applies to the next message
            // built.
            licenseSettings = systemLicenseSettingsDao.getLicenseSettings();
            appDeactivateMsg.setUrl(licenseSettings.getUrl());
            appDeactivateMsg.setTimeout(licenseSettings.getTimeout());
            return appDeactivateMsg;
        }
        catch (AbstractBaseException e)
        {
            logger.error(e.getMessage(), e);
            throw new ActionRecordToSiteMessageException(e);
        }
    }
}
