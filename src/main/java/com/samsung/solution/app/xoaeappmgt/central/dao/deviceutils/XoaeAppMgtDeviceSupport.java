package com.samsung.solution.app.xoaeappmgt.central.dao.deviceutils;

import com.samsung.solution.app.xoaeappmgt.central.localapi.appinfo.ApplicationInfoServiceException;
import com.samsung.solution.app.xoaeappmgt.central.localapi.appinfo.IApplicationInfoService;
import com.samsung.solution.app.xoaeappmgt.central.localapi.device.IsSupportedStatus;

import java.util.logging.Level;
import java.util.logging.Logger;

import net.xoaframework.devicemanagement.properties.IDeviceProperties;
import net.xoaframework.devicemanagement.types.IDevice;

/**
 * Stateless helper that maps a device's connection state and agent application info to an
 * IsSupportedStatus.
 */
public class XoaeAppMgtDeviceSupport {

    /**
     * Returns device support status of Xoae App Management solution including  
     * current connection status and existence of registered in Xoae Agent Sdk applicaiton.
     * @param applicationInfoService 
     * @param device
     * @return Supported       - if ConnectionState == Active and application info
     *                           is available for the device.
     *         Unsupported     - if ConnectionState == Active and application info
     *                           is not available for the device.
     *         Unknown         - if ConnectionState is not Active.
     */
    public static IsSupportedStatus getSupportedStatus(IApplicationInfoService applicationInfoService,
                                                       IDevice device) {
        
        IsSupportedStatus isSupportedStatus = IsSupportedStatus.Unknown;
        
        // The application info service is queried only for active devices; an inactive device
        // always yields Unknown without that call.
        if (isActiveDevice(device)) {
            if (isEamAgentEnabledDevice(applicationInfoService, device)) {
                isSupportedStatus = IsSupportedStatus.Supported;
            } else {
                isSupportedStatus = IsSupportedStatus.Unsupported;
            }
        } else {
            // if device is Inactive return unknown status
            isSupportedStatus = IsSupportedStatus.Unknown;
        }

        return isSupportedStatus;
    }
    
    /**
     * Helper method to check device's connection state
     * @param device
     * @return true if device is active.
     */
    private static boolean isActiveDevice(IDevice device) {
        // A missing ConnectionState value compares unequal to Active, so such a device counts as
        // inactive.
        IDeviceProperties.DeviceConnectionStateEnum deviceConnectionStateEnum = 
                (IDeviceProperties.DeviceConnectionStateEnum)device.getPropertyValue(IDeviceProperties.ConnectionState);

        return IDeviceProperties.DeviceConnectionStateEnum.Active == deviceConnectionStateEnum;
    }
    
    /**
     * Helper method to check that application info can be retrieved from the device.
     * @param applicationInfoService 
     * @param device
     * @return true if application info is available for the device.
     */
    private static boolean isEamAgentEnabledDevice(IApplicationInfoService applicationInfoService,
                                              IDevice device) {
        boolean result = false;
        try {            
            // Any non-null info counts as enabled, even an empty one. Exception types other than
            // ApplicationInfoServiceException are not caught and reach the caller.
            result = (null != applicationInfoService.getDeviceApplicationsInfo(device));
        } catch (ApplicationInfoServiceException e) {
            // write to log only if exception is not an authentication error
            if(!ApplicationInfoServiceException.ApplicationInfoServiceExceptionCode.EraClientAuthenticationError.
                    equals(e.getApplicationInfoServiceExceptionCode())) {
                Logger.getLogger(XoaeAppMgtDeviceSupport.class.getName()).log(Level.INFO, e.getMessage());
            }
        }

        return result; 
    }
}
