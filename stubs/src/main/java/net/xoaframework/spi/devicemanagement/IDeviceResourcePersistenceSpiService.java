/*
 * Host stand-in: stands in for the host platform's device persistence hook.
 */
package net.xoaframework.spi.devicemanagement;

import java.util.Collection;

import net.xoaframework.devicemanagement.DeviceManagementException;
import net.xoaframework.devicemanagement.types.IDevice;
import net.xoaframework.ext.types.IProperty;

public interface IDeviceResourcePersistenceSpiService {

	boolean persist(IDevice device, Collection<IProperty<?>> deviceProperties) throws DeviceManagementException;
}
