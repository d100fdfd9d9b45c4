/*
 * Install variant of AbstractCompletionHandler: it only chooses the message text, while the base
 * class does all event parsing and logging. initDetails runs again for every handled event, so
 * these values are reset each time rather than set once.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.eventhandlers;

import com.samsung.solution.app.xoaeappmgt.central.dao.devicesettings.DeviceXoaeAppMgtSettingsManager;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IDeviceInfoRetreiver;

import net.xoaframework.ext.log.IEventLogService;

/**
 * Event handler for ApplicationManagement operation (install package)
 */
public class ApplicationInstallCompletionHandler extends AbstractCompletionHandler {
    /**
     * Full constructor.
     * 
     * @param deviceInfoRetreiver
     */
    public ApplicationInstallCompletionHandler(IDeviceInfoRetreiver deviceInfoRetreiver, 
                                                IEventLogService eventLogService,
                                                DeviceXoaeAppMgtSettingsManager deviceXoaeAppMgtSettingsManager) {
        super(deviceInfoRetreiver, eventLogService, deviceXoaeAppMgtSettingsManager);
    }

    /** Initializes strings for current event type (Install) */
    public void initDetails() {
        // A success with device serial S1 and package p logs "Application installed successfully
        // on device S1. Package Name = p".
        msgSuccess = "Application installed successfully on device ";
        msgFail = "Failed to install application on device ";

        descSuccess = "Application installation completed successfully.";
        descFail = "Application installation failed.";
    }
}
