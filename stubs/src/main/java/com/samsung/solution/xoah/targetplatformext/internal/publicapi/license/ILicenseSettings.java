/*
 * Host stand-in: stands in for the host platform's system licence settings.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.license;

public interface ILicenseSettings {
	String getUrl();

	long getTimeout();

	String getCompanyName();

	String getAddress();

	String getDeptName();

	String getEmail();

	String getPhone();

	String getRemark();
}
