/*
 * Host stand-in: stands in for the host platform's expiration checker task properties.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.expchecker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ExpCheckerTaskProps implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String taskFactoryProviderId;
	private final String taskFactoryServiceId;
	private final String applicationId;
	private final String taskName;
	private final String userId;
	private final Integer expirationIntervalMillis;

	public ExpCheckerTaskProps(String taskFactoryProviderId, String taskFactoryServiceId, String applicationId,
			String taskName, String userId, Integer expirationIntervalMillis) {
		this.taskFactoryProviderId = taskFactoryProviderId;
		this.taskFactoryServiceId = taskFactoryServiceId;
		this.applicationId = applicationId;
		this.taskName = taskName;
		this.userId = userId;
		this.expirationIntervalMillis = expirationIntervalMillis;
	}

	/** The serialized form, as stored in a scheduled task info. */
	public byte[] getBinaryValue() {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(this);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return bytes.toByteArray();
	}

	public static ExpCheckerTaskProps fromBinaryValue(byte[] value) {
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(value))) {
			return (ExpCheckerTaskProps) in.readObject();
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public String getTaskFactoryServiceId() {
		return taskFactoryServiceId;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public String getTaskName() {
		return taskName;
	}

	public Integer getExpirationIntervalMillis() {
		return expirationIntervalMillis;
	}
}
