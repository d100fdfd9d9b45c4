/*
 * Lists the application information of one device; any failure surfaces as
 * ApplicationInfoServiceException carrying a code.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.appinfo;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.ApplicationInfoMessage;

import java.util.List;

import net.xoaframework.devicemanagement.types.IDevice;

public interface IApplicationInfoService {
	List<ApplicationInfoMessage> getDeviceApplicationsInfo(IDevice device) throws ApplicationInfoServiceException;
}
