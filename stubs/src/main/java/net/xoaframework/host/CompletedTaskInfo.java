/*
 * Host stand-in: stands in for the host platform's completed task info.
 */
package net.xoaframework.host;

import net.xoaframework.scheduler.ICompletedTaskInfo;

public class CompletedTaskInfo implements ICompletedTaskInfo {

	private final RunningTask task;

	CompletedTaskInfo(RunningTask task) {
		this.task = task;
	}

	public Long getTaskResourceId() {
		return task.getResourceId();
	}

	public Long getScheduledTaskResourceId() {
		return task.getScheduledTaskResourceId();
	}

	@Override
	public String toString() {
		return "CompletedTaskInfo[task " + getTaskResourceId() + ", schedule " + getScheduledTaskResourceId() + "]";
	}
}
