/*
 * Looks up the HTTP connection setting of a managed device, either directly from a device object
 * or by first resolving a resource ID through an IDeviceInfoRetreiver. The ID overload delegates
 * to the device overload once the device is found.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.concommons;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.connection.HttpConnectionSetting;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IDeviceInfoRetreiver;

import java.util.Collection;

import net.xoaframework.devicemanagement.types.IDevice;
import net.xoaframework.ext.types.IConnectionSetting;

/** Static utility methods */
public class DeviceConUtils {

	/**
	 * <p>Finds the HttpConnectionSetting associated with this ID</p>
	 * @param deviceInfoRetreiver
	 * @param deviceResourceId
	 * @return
	 */
	public static HttpConnectionSetting getConSettings(IDeviceInfoRetreiver deviceInfoRetreiver, long deviceResourceId) {
		// Stays null when no device matches the ID, so callers must handle a null result.
		HttpConnectionSetting httpConnectionSetting = null;
		IDevice device = deviceInfoRetreiver.getDeviceById(deviceResourceId);
		if (null != device) {
			httpConnectionSetting = getConSettings(deviceInfoRetreiver, device);
		}
		return httpConnectionSetting;
	}
	
	/**
	 * <p>Finds the HttpConnectionSetting associated with this device</p>
	 * @param device
	 * @return
	 */
	public static HttpConnectionSetting getConSettings(IDeviceInfoRetreiver deviceInfoRetreiver, IDevice device) {
		// Returns the first HttpConnectionSetting in the collection's iteration order, so any
		// later HTTP settings are ignored; the retriever argument is not read here.
		Collection<IConnectionSetting> connectionSettings = device.getAllConnectionSettings();
		for (IConnectionSetting connectionSetting : connectionSettings) {
			if (connectionSetting instanceof HttpConnectionSetting) {
				return (HttpConnectionSetting) connectionSetting;
			}
		}
		// Reached when the device has no HTTP setting, including when its collection is empty.
		return null;
	}
}
