/*
 * Host stand-in: stands in for the host platform's application licence activation command to a device.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages;

public class ApplicationActivateMessage extends HttpDeviceIntendedMessage {
	private static final long serialVersionUID = 1L;
	private String applicationId;
	private String lsn;
	private String activationRequest;
	private String activationKey;
	private Long actionRecordId;
	private String hardwareId;
	private String url;
	private long timeout;
	private String companyName;
	private String address;
	private String deptName;
	private String email;
	private String phone;
	private String remark;

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public String getLsn() {
		return lsn;
	}

	public void setLsn(String lsn) {
		this.lsn = lsn;
	}

	public String getActivationRequest() {
		return activationRequest;
	}

	public void setActivationRequest(String activationRequest) {
		this.activationRequest = activationRequest;
	}

	public String getActivationKey() {
		return activationKey;
	}

	public void setActivationKey(String activationKey) {
		this.activationKey = activationKey;
	}

	public void setActionRecordId(Long actionRecordId) {
		this.actionRecordId = actionRecordId;
	}

	public String getHardwareId() {
		return hardwareId;
	}

	public void setHardwareId(String hardwareId) {
		this.hardwareId = hardwareId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public long getTimeout() {
		return timeout;
	}

	public void setTimeout(long timeout) {
		this.timeout = timeout;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
