/*
 * Host stand-in: stands in for the host platform's device resource (a plain bean).
 */
package net.xoaframework.host;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import net.xoaframework.devicemanagement.properties.IDeviceProperties.DeviceProperty;
import net.xoaframework.devicemanagement.types.IDevice;
import net.xoaframework.ext.types.IConnectionSetting;

public class Device implements IDevice {
	private final long resourceId;
	private final Long managedDomainResourceId;
	private final String ipAddress;
	private final Map<String, Object> propertyValues = new ConcurrentHashMap<String, Object>();
	private final List<IConnectionSetting> connectionSettings = new CopyOnWriteArrayList<IConnectionSetting>();

	public Device(long resourceId, Long managedDomainResourceId, String ipAddress) {
		this.resourceId = resourceId;
		this.managedDomainResourceId = managedDomainResourceId;
		this.ipAddress = ipAddress;
	}

	@Override
	public long getResourceId() {
		return resourceId;
	}

	public Long getManagedDomainResourceId() {
		return managedDomainResourceId;
	}

	public String getIpAddress() {
		return ipAddress;
	}

	@Override
	@SuppressWarnings("unchecked")
	public <T> T getPropertyValue(DeviceProperty<T> property) {
		return (T) propertyValues.get(property.getId());
	}

	/** Sets a property value; null removes it. */
	public <T> void setPropertyValue(DeviceProperty<T> property, T value) {
		if (value == null) {
			propertyValues.remove(property.getId());
		} else {
			propertyValues.put(property.getId(), value);
		}
	}

	@Override
	public Collection<IConnectionSetting> getAllConnectionSettings() {
		return new ArrayList<IConnectionSetting>(connectionSettings);
	}

	public void addConnectionSetting(IConnectionSetting connectionSetting) {
		connectionSettings.add(connectionSetting);
	}
}
