/*
 * Shared base for turning a task's action record into an HTTP message aimed at a device.
 * Subclasses supply the message object and call prepareMessage, which copies the record's device
 * address and id. It then looks up connection settings for the record's device resource through
 * DeviceConUtils and the injected device-info retriever.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.task.common;

import com.samsung.solution.app.xoaeappmgt.central.dao.concommons.DeviceConUtils;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.connection.HttpConnectionSetting;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.messages.HttpDeviceIntendedMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.IActionRecordToSiteMessage;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IDeviceInfoRetreiver;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ActionRecord;

public abstract class AbstractEamActionRecordToSiteMessage<A extends ActionRecord, M extends HttpDeviceIntendedMessage> implements IActionRecordToSiteMessage<A, M> {
	
	private IDeviceInfoRetreiver deviceInfoRetreiver;

	public AbstractEamActionRecordToSiteMessage(IDeviceInfoRetreiver deviceInfoRetreiver) {
		this.deviceInfoRetreiver = deviceInfoRetreiver;
	}
	
	protected M prepareMessage(A record, M message) {
		message.setDeviceIpAddress(record.getDeviceIpAddress());
		message.setId(record.getId());
		HttpConnectionSetting httpConnectionSetting = DeviceConUtils.getConSettings(deviceInfoRetreiver, record.getDeviceResourceId());
		// When no settings are found, the user name, password, port and SSL flag keep whatever the
		// message already held; the same message instance is returned either way.
		if (httpConnectionSetting != null) {
			message.setUserName(httpConnectionSetting.getUserName());
			message.setPassword(httpConnectionSetting.getPassword());
			message.setPort(httpConnectionSetting.getPort());
			message.setForceSsl(httpConnectionSetting.isForceSsl());
		}
		return message;
	}
}
