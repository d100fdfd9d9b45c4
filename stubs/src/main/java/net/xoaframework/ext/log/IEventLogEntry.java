/*
 * Host stand-in: stands in for the host platform's event log entry.
 */
package net.xoaframework.ext.log;

public interface IEventLogEntry {

	String getLogId();

	EventTypeEnum getEventType();

	String getDescription();
}
