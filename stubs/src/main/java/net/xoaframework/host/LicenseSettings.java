/*
 * Host stand-in: stands in for the host platform's licence settings object.
 */
package net.xoaframework.host;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.license.ILicenseSettings;

public class LicenseSettings implements ILicenseSettings {

	private String url;
	private long timeout;
	private String companyName;
	private String address;
	private String deptName;
	private String email;
	private String phone;
	private String remark;

	public LicenseSettings(String url, long timeout, String companyName, String address, String deptName,
			String email, String phone, String remark) {
		this.url = url;
		this.timeout = timeout;
		this.companyName = companyName;
		this.address = address;
		this.deptName = deptName;
		this.email = email;
		this.phone = phone;
		this.remark = remark;
	}

	public String getUrl() {
		return url;
	}

	public long getTimeout() {
		return timeout;
	}

	public String getCompanyName() {
		return companyName;
	}

	public String getAddress() {
		return address;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getEmail() {
		return email;
	}

	public String getPhone() {
		return phone;
	}

	public String getRemark() {
		return remark;
	}
}
