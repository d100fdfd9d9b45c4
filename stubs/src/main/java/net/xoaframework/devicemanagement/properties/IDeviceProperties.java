/*
 * Host stand-in: stands in for the host platform's device property ids.
 */
package net.xoaframework.devicemanagement.properties;

public interface IDeviceProperties {

	DeviceProperty<DeviceConnectionStateEnum> ConnectionState = new DeviceProperty<DeviceConnectionStateEnum>("connectionState");
	DeviceProperty<String> SerialNumber = new DeviceProperty<String>("serialNumber");
	DeviceProperty<String> EngineFirmwareVersion = new DeviceProperty<String>("engineFirmwareVersion");
	DeviceProperty<String> NicFirmwareVersion = new DeviceProperty<String>("nicFirmwareVersion");
	DeviceProperty<String> OsFirmwareVersion = new DeviceProperty<String>("osFirmwareVersion");

	enum DeviceConnectionStateEnum {
		Active, Disconnected
	}

	/** A device property id; T is the type of its value. */
	final class DeviceProperty<T> {
		private final String id;

		DeviceProperty(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}
}
