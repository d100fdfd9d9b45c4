/*
 * Host stand-in: stands in for the host platform's device registry and device info retriever.
 */
package net.xoaframework.host;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IDeviceInfoRetreiver;

import net.xoaframework.devicemanagement.types.IDevice;
import net.xoaframework.xoacommunication.IXoaSiteConnectionSetting;

public class DeviceRegistry implements IDeviceInfoRetreiver {
	private final Map<Long, Device> devices = new ConcurrentSkipListMap<Long, Device>();
	private final DeviceSites sites;

	public DeviceRegistry(DeviceSites sites) {
		this.sites = sites;
	}

	public void add(Device device) {
		devices.put(device.getResourceId(), device);
	}

	/** All devices, by resource id. */
	public List<IDevice> getAll() {
		return new ArrayList<IDevice>(devices.values());
	}

	@Override
	public IDevice getDeviceById(Long deviceResourceId) {
		return deviceResourceId == null ? null : devices.get(deviceResourceId);
	}

	@Override
	public String getDeviceIpAddress(IDevice device) {
		Device known = devices.get(device.getResourceId());
		return known == null ? null : known.getIpAddress();
	}

	/** The site at the device's IP address, null when there is none. */
	@Override
	public IXoaSiteConnectionSetting getIXoaSiteConnectionSetting(IDevice device) {
		String ipAddress = getDeviceIpAddress(device);
		return ipAddress == null ? null : sites.get(ipAddress);
	}
}
