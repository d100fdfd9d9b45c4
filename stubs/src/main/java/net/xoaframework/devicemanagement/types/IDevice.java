/*
 * Host stand-in: stands in for the host platform's managed device.
 */
package net.xoaframework.devicemanagement.types;

import java.util.Collection;

import net.xoaframework.devicemanagement.properties.IDeviceProperties.DeviceProperty;
import net.xoaframework.ext.types.IConnectionSetting;
import net.xoaframework.ext.types.IResource;

public interface IDevice extends IResource {

	long getResourceId();

	<T> T getPropertyValue(DeviceProperty<T> property);

	Collection<IConnectionSetting> getAllConnectionSettings();
}
