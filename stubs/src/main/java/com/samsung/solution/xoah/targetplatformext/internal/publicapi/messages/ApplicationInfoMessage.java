/*
 * Host stand-in: stands in for the host platform's application info reported by a device.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages;

import java.io.Serializable;

public class ApplicationInfoMessage implements Serializable {
	private static final long serialVersionUID = 1L;

	/** Error names a device reports instead of its application list. */
	public enum ErrorCode {
		EraAuthenticationException
	}

	private String applicationId;
	private String fileName;
	private String version;
	private boolean running;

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

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}
}
