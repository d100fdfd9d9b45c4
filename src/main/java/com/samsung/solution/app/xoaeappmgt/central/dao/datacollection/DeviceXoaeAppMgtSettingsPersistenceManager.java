/*
 * Acts as a device-resource persistence plug-in that records whether a device supports XOAE
 * application management each time the device framework persists that device. Each persist call
 * builds a fresh DeviceXoaeAppMgtSettings keyed by the device's resource ID. It fills in the
 * support status that XoaeAppMgtDeviceSupport computes from the application info service, then
 * hands the result to the settings manager. The getter methods identify this service to the
 * framework.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.datacollection;

import com.samsung.solution.app.xoaeappmgt.central.dao.devicesettings.DeviceXoaeAppMgtSettingsManager;
import com.samsung.solution.app.xoaeappmgt.central.dao.deviceutils.XoaeAppMgtDeviceSupport;
import com.samsung.solution.app.xoaeappmgt.central.localapi.appinfo.IApplicationInfoService;
import com.samsung.solution.app.xoaeappmgt.central.localapi.device.DeviceXoaeAppMgtSettings;
import com.samsung.solution.app.xoaeappmgt.central.localapi.device.IsSupportedStatus;

import java.util.Collection;

import net.xoaframework.devicemanagement.DeviceManagementException;
import net.xoaframework.devicemanagement.types.IDevice;
import net.xoaframework.ext.types.IProperty;
import net.xoaframework.spi.devicemanagement.IDeviceResourcePersistenceSpiService;

public class DeviceXoaeAppMgtSettingsPersistenceManager implements IDeviceResourcePersistenceSpiService {

    /**
     * Returned by getAlgorithm as the descriptive label of this persistence service.
     */
    private static final String ALGORITHM = "DeviceXoaeAppMgtSettings Persistence Manager";
    private IApplicationInfoService applicationInfoService;
    private DeviceXoaeAppMgtSettingsManager settingsManager;

    public DeviceXoaeAppMgtSettingsPersistenceManager(IApplicationInfoService applicationInfoService, DeviceXoaeAppMgtSettingsManager settingsManager) {
        this.applicationInfoService = applicationInfoService;
        this.settingsManager = settingsManager;
    }

    public String getId() {
        return DeviceXoaeAppMgtSettingsPersistenceManager.class.getName();
    }

    public String getProviderId() {
        return "Samsung.UniThru";
    }

    public String getAlgorithm() {
        return ALGORITHM;
    }

    public String getServiceClassName() {
        return IDeviceResourcePersistenceSpiService.class.getName();
    }

    public boolean persist(IDevice device, Collection<IProperty<?>> deviceProperties)
            throws DeviceManagementException {

        // The passed deviceProperties are not read; only the device itself feeds the stored
        // settings.
        DeviceXoaeAppMgtSettings deviceXoaeAppMgtSettings = new DeviceXoaeAppMgtSettings();
        deviceXoaeAppMgtSettings.setResourceId(device.getResourceId());
        IsSupportedStatus deviceSupported = XoaeAppMgtDeviceSupport.getSupportedStatus(applicationInfoService, device);
        // The status is stored in its string form, so the settings hold text rather than the
        // IsSupportedStatus object.
        deviceXoaeAppMgtSettings.setDeviceXoaeAppMgtIsSupported(deviceSupported.toString());
        settingsManager.add(deviceXoaeAppMgtSettings);

        // Returns true whenever add returns normally.
        return true;
    }
}
