/*
 * Host stand-in: stands in for the host platform's action record store, in memory.
 */
package net.xoaframework.host;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ActionRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ActionRecordManagerException;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ITaskActionRecordManager;

public class ActionRecordManager<A extends ActionRecord> implements ITaskActionRecordManager<A> {

	private static final AtomicLong nextId = new AtomicLong(1);

	private final Map<Long, A> records = new ConcurrentHashMap<Long, A>();

	/** Stores the record; one without an id gets a new one. Answers the id. */
	public Long add(A record) {
		if (record.getId() == null) {
			record.setId(nextId.getAndIncrement());
		}
		records.put(record.getId(), record);
		return record.getId();
	}

	@Override
	public A getActionRecordById(Long id) {
		return id == null ? null : records.get(id);
	}

	@Override
	public void updateActionRecord(A record) throws ActionRecordManagerException {
		if (record.getId() == null || !records.containsKey(record.getId())) {
			throw new ActionRecordManagerException("No action record with id " + record.getId());
		}
		records.put(record.getId(), record);
	}
}
