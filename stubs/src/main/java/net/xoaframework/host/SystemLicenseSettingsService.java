/*
 * Host stand-in: stands in for the host platform's system licence settings service.
 */
package net.xoaframework.host;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.ILicenseSettings;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.ISystemLicenseSettingsService;

public class SystemLicenseSettingsService implements ISystemLicenseSettingsService {

	private volatile ILicenseSettings licenseSettings;

	public void setLicenseSettings(ILicenseSettings licenseSettings) {
		this.licenseSettings = licenseSettings;
	}

	@Override
	public ILicenseSettings getLicenseSettings() {
		return licenseSettings;
	}
}
