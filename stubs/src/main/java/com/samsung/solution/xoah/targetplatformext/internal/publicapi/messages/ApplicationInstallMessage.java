/*
 * Host stand-in: stands in for the host platform's application install command to a device.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages;

public class ApplicationInstallMessage extends HttpDeviceIntendedMessage {
	private static final long serialVersionUID = 1L;
	private String applicationId;
	private String fileName;
	private String fileVersion;
	private String repositoryName;
	private String type;

	public String getApplicationId() {
		return applicationId;
	}

	public void setApplicationId(String applicationId) {
		this.applicationId = applicationId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileVersion() {
		return fileVersion;
	}

	public void setFileVersion(String fileVersion) {
		this.fileVersion = fileVersion;
	}

	public String getRepositoryName() {
		return repositoryName;
	}

	public void setRepositoryName(String repositoryName) {
		this.repositoryName = repositoryName;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
