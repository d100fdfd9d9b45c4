/*
 * Host stand-in: stands in for the host platform's action record store.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory;

public interface ITaskActionRecordManager<A extends ActionRecord> {
	A getActionRecordById(Long id) throws ActionRecordManagerException;

	void updateActionRecord(A actionRecord) throws ActionRecordManagerException;
}
