/*
 * Host stand-in: stands in for the host platform's event log, kept in memory.
 */
package net.xoaframework.host;

import java.util.ArrayList;
import java.util.List;

import net.xoaframework.ext.log.EventTypeEnum;
import net.xoaframework.ext.log.IEventLogEntry;
import net.xoaframework.ext.log.IEventLogService;
import net.xoaframework.ext.log.LogException;

public class EventLogService implements IEventLogService {

	private final List<IEventLogEntry> entries = new ArrayList<IEventLogEntry>();

	@Override
	public IEventLogEntry instance(String logId, String source, EventTypeEnum eventType, String description,
			String category, String userId) {
		return new Entry(logId, source, eventType, description, category, userId);
	}

	@Override
	public void addEvent(String logId, IEventLogEntry entry) throws LogException {
		if (logId == null || entry == null) {
			throw new LogException("Log id and entry are required");
		}
		if (!logId.equals(entry.getLogId())) {
			throw new LogException("Entry of log " + entry.getLogId() + " can't be added to log " + logId);
		}
		synchronized (entries) {
			entries.add(entry);
		}
	}

	/** Host side: the entries added so far, oldest first. */
	public List<IEventLogEntry> getEntries() {
		synchronized (entries) {
			return new ArrayList<IEventLogEntry>(entries);
		}
	}

	private static final class Entry implements IEventLogEntry {
		private final String logId;
		private final String source;
		private final EventTypeEnum eventType;
		private final String description;
		private final String category;
		private final String userId;

		Entry(String logId, String source, EventTypeEnum eventType, String description, String category,
				String userId) {
			this.logId = logId;
			this.source = source;
			this.eventType = eventType;
			this.description = description;
			this.category = category;
			this.userId = userId;
		}

		public String getLogId() { return logId; }
		public EventTypeEnum getEventType() { return eventType; }
		public String getDescription() { return description; }

		@Override
		public String toString() {
			return eventType + " [" + logId + "/" + source + "/" + category + "] " + userId + ": " + description;
		}
	}
}
