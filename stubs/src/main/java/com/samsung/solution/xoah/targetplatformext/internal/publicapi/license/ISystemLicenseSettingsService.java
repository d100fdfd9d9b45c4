/*
 * Host stand-in: stands in for the host platform's system licence settings service.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.license;

import net.xoaframework.ext.types.AbstractBaseException;

public interface ISystemLicenseSettingsService {
	ILicenseSettings getLicenseSettings() throws AbstractBaseException;
}
