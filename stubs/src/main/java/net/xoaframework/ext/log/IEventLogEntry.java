/*
 * Host stand-in: stands in for the host platform's event log entry.
 */
package net.xoaframework.ext.log;

import java.util.Date;

public interface IEventLogEntry {

	String getLogId();

	String getSource();

	EventTypeEnum getEventType();

	String getDescription();

	String getCategory();

	String getUserId();

	Date getTime();
}
