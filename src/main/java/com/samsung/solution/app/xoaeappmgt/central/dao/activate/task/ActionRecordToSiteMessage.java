/*
 * Builds the message sent to a site for one activation action record. It starts from the inherited
 * prepareMessage output and then copies the record's application id, LSN, activation request,
 * activation key, record id and device serial number. The serial number becomes the hardware id.
 * It then adds the licence server URL, the timeout and the contact details from the system licence
 * settings service. If those settings are null, the fields stay unset. If the lookup fails, the
 * error is logged and rethrown as ActionRecordToSiteMessageException, so no message is returned.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.activate.task;

import com.samsung.solution.app.xoaeappmgt.central.dao.task.common.AbstractEamActionRecordToSiteMessage;
import com.samsung.solution.app.xoaeappmgt.central.localapi.activate.history.ApplicationActivateActionRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.ILicenseSettings;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.ISystemLicenseSettingsService;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationActivateMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.ActionRecordToSiteMessageException;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IDeviceInfoRetreiver;

import net.xoaframework.ext.types.AbstractBaseException;

import org.apache.log4j.Logger;

public class ActionRecordToSiteMessage extends
    AbstractEamActionRecordToSiteMessage<ApplicationActivateActionRecord, ApplicationActivateMessage> {
    private static final Logger logger = Logger.getLogger(ActionRecordToSiteMessage.class);
    /**
     * Service that supplies the system-wide licence settings copied into every message.
     */
    private ISystemLicenseSettingsService systemLicenseSettingsDao;

    public ActionRecordToSiteMessage(IDeviceInfoRetreiver deviceInfoRetriever,
            ISystemLicenseSettingsService systemLicenseSettingsDao) {
        super(deviceInfoRetriever);
        this.systemLicenseSettingsDao = systemLicenseSettingsDao;
    }

    @Override
    public ApplicationActivateMessage createMessage(ApplicationActivateActionRecord actionRecord) throws ActionRecordToSiteMessageException {
        ApplicationActivateMessage message = new ApplicationActivateMessage();
        // The object returned by prepareMessage is the one used from here on, so any replacement
        // made there is kept.
        message = prepareMessage(actionRecord, message);

        message.setApplicationId(actionRecord.getApplicationId());
        message.setLsn(actionRecord.getLsn());
        message.setActivationRequest(actionRecord.getActivationRequest());
        message.setActivationKey(actionRecord.getActivationKey());
        message.setActionRecordId(actionRecord.getId());
        // The device serial number is used as the hardware id. ApplicationActivateTaskActivity
        // rejects a message whose hardware id is null and trims it before use.
        message.setHardwareId((actionRecord.getDeviceSerialNumber()));

        ILicenseSettings licenseSettings;
        try {
            licenseSettings = systemLicenseSettingsDao.getLicenseSettings();
            // A null settings object is not an error: the URL, timeout and contact fields are
            // simply left unset on the message.
            if (licenseSettings != null) {
                message.setUrl(licenseSettings.getUrl());
                message.setTimeout(licenseSettings.getTimeout());

                message.setCompanyName(licenseSettings.getCompanyName());
                message.setAddress(licenseSettings.getAddress());
                message.setDeptName(licenseSettings.getDeptName());
                message.setEmail(licenseSettings.getEmail());
                message.setPhone(licenseSettings.getPhone());
                message.setRemark(licenseSettings.getRemark());
            }
        } catch (AbstractBaseException e) {
            logger.error(e.getMessage(), e);
            // Wrapping keeps createMessage within its declared exception type. The caller gets the
            // cause and no partially filled message.
            throw new ActionRecordToSiteMessageException(e);
        }

        return message;
    }

}
