/*
 * Host stand-in: stands in for the host platform's properties of a historical task: its id and action records.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ActionRecord;

public class HistoricalTaskProperties<A extends ActionRecord> implements Serializable {
	private static final long serialVersionUID = 1L;

	private final String taskId;
	private final List<A> actionRecords;

	public HistoricalTaskProperties(String taskId, List<A> actionRecords) {
		this.taskId = taskId;
		this.actionRecords = new ArrayList<A>(actionRecords);
	}

	public String getTaskId() {
		return taskId;
	}

	public List<A> getActionRecords() {
		return actionRecords;
	}
}
