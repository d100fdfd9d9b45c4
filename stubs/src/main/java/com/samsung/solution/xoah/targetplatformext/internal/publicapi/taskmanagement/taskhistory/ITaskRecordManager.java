/*
 * Host stand-in: stands in for the host platform's task record store.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory;

public interface ITaskRecordManager<T extends TaskRecord> {
	/** Removes the task's record; answers whether it had one. */
	boolean deleteTaskHistory(String taskId) throws TaskRecordManagerException;
}
