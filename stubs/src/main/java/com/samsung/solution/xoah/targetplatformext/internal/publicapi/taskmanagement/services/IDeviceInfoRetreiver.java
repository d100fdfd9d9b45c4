/*
 * Host stand-in: stands in for the host platform's device lookup for tasks and site messages.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services;

import net.xoaframework.devicemanagement.types.IDevice;
import net.xoaframework.xoacommunication.IXoaSiteConnectionSetting;

public interface IDeviceInfoRetreiver {

	IDevice getDeviceById(Long deviceResourceId);

	String getDeviceIpAddress(IDevice device);

	IXoaSiteConnectionSetting getIXoaSiteConnectionSetting(IDevice device);
}
