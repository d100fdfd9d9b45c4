/*
 * Gives AbstractCompletionHandler the texts for deactivate results. The base class resolves the
 * device from the event, marks its settings Supported with the current time on success, and adds
 * an Information or Error entry to the Application event log.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.eventhandlers;

import com.samsung.solution.app.xoaeappmgt.central.dao.devicesettings.DeviceXoaeAppMgtSettingsManager;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IDeviceInfoRetreiver;

import net.xoaframework.ext.log.IEventLogService;

/**
 * Event handler for ApplicationManagement operation (deactivate package)
 */
public class ApplicationDeactivateCompletionHandler extends AbstractCompletionHandler {
    /**
     * Full constructor.
     * 
     * @param deviceInfoRetreiver
     */
    public ApplicationDeactivateCompletionHandler(IDeviceInfoRetreiver deviceInfoRetreiver,
                                                  IEventLogService eventLogService,
                                                  DeviceXoaeAppMgtSettingsManager deviceXoaeAppMgtSettingsManager) {
        // The dependencies are kept in protected fields of the base class and used on each event.
        super(deviceInfoRetreiver, eventLogService, deviceXoaeAppMgtSettingsManager);
    }

    /** Initializes strings for current event type (deactivation) */
    public void initDetails() {
        msgSuccess = "Application deactivated successfully on device ";
        // Used when the event's success flag is false, which produces an Error entry.
        msgFail = "Failed to deactivate application on device ";

        descSuccess = "Application deactivation completed successfully.";
        descFail = "Application deactivation failed.";
    }
}
