/*
 * Host stand-in: stands in for the host platform's properties of a historical task: its action records.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ActionRecord;

public class HistoricalTaskProperties<A extends ActionRecord> implements Serializable {
	private static final long serialVersionUID = 1L;

	private final List<A> actionRecords;

	public HistoricalTaskProperties(List<A> actionRecords) {
		this.actionRecords = new ArrayList<A>(actionRecords);
	}

	public List<A> getActionRecords() {
		return actionRecords;
	}
}
