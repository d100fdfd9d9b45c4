/*
 * Host stand-in: stands in for the host platform's event log service.
 */
package net.xoaframework.ext.log;

public interface IEventLogService {

	enum SystemEventLogIds {
		Application
	}

	IEventLogEntry instance(String logId, String source, EventTypeEnum eventType, String description, String category,
			String userId);

	void addEvent(String logId, IEventLogEntry entry) throws LogException;
}
