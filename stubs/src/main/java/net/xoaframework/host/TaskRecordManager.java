/*
 * Host stand-in: stands in for the host platform's task record store, in memory.
 */
package net.xoaframework.host;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ITaskRecordManager;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.TaskRecord;

public class TaskRecordManager<T extends TaskRecord> implements ITaskRecordManager<T> {

	private final Map<String, T> records = new ConcurrentHashMap<String, T>();

	public void add(T record) {
		records.put(record.getTaskId(), record);
	}

	public T get(String taskId) {
		return records.get(taskId);
	}

	@Override
	public boolean deleteTaskHistory(String taskId) {
		return taskId != null && records.remove(taskId) != null;
	}
}
