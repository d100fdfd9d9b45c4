package com.samsung.solution.app.xoaeappmgt.central.localapi.device;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Application-management support settings of one device, keyed by the device's resource id.
 * The support status is stored as the text of an {@link IsSupportedStatus}, the last operation
 * time as formatted text ("Unknown" until one is done).
 */
@Entity
public class DeviceXoaeAppMgtSettings {

	/** Property names offered for the joined device listing. */
	public static final String[] SUPPORTED_PROPERTIES = { "deviceXoaeAppMgtIsSupported",
			"deviceXoaeAppMgtLastOpDateTime" };

	@Id
	private Long resourceId;

	private String deviceXoaeAppMgtIsSupported;

	private String deviceXoaeAppMgtLastOpDateTime;

	public Long getResourceId() {
		return resourceId;
	}

	public void setResourceId(Long resourceId) {
		this.resourceId = resourceId;
	}

	public String getDeviceXoaeAppMgtIsSupported() {
		return deviceXoaeAppMgtIsSupported;
	}

	public void setDeviceXoaeAppMgtIsSupported(String deviceXoaeAppMgtIsSupported) {
		this.deviceXoaeAppMgtIsSupported = deviceXoaeAppMgtIsSupported;
	}

	public String getDeviceXoaeAppMgtLastOpDateTime() {
		return deviceXoaeAppMgtLastOpDateTime;
	}

	public void setDeviceXoaeAppMgtLastOpDateTime(String deviceXoaeAppMgtLastOpDateTime) {
		this.deviceXoaeAppMgtLastOpDateTime = deviceXoaeAppMgtLastOpDateTime;
	}
}
