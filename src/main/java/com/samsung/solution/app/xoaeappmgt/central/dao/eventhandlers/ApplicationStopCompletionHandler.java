/*
 * Sets the stop-operation wording used by AbstractCompletionHandler when it logs a finished stop
 * task. Events whose device id resolves to no device are dropped before initDetails runs, so
 * nothing is logged for them.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.eventhandlers;

import com.samsung.solution.app.xoaeappmgt.central.dao.devicesettings.DeviceXoaeAppMgtSettingsManager;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IDeviceInfoRetreiver;

import net.xoaframework.ext.log.IEventLogService;

/**
 * Event handler for ApplicationManagement operation (stop package)
 */
public class ApplicationStopCompletionHandler extends AbstractCompletionHandler {
    /**
     * Full constructor.
     * 
     * @param deviceInfoRetreiver
     */
    public ApplicationStopCompletionHandler(IDeviceInfoRetreiver deviceInfoRetreiver, 
                                                IEventLogService eventLogService,
                                                DeviceXoaeAppMgtSettingsManager deviceXoaeAppMgtSettingsManager) {
        // On success the base class uses this settings manager to store the last operation time.
        super(deviceInfoRetreiver, eventLogService, deviceXoaeAppMgtSettingsManager);
    }

    /** Initializes strings for current event type (Stop) */
    public void initDetails() {
        msgSuccess = "Application stopped successfully on device ";
        // A failed stop logs an Error entry and leaves the device settings unchanged.
        msgFail = "Failed to stop application on device ";

        descSuccess = "Application stopped successfully.";
        descFail = "Failed to stop application.";
    }
}
