/*
 * Host stand-in: stands in for the host platform's completed task info.
 */
package net.xoaframework.host;

import java.util.Date;

import net.xoaframework.scheduler.ICompletedTaskInfo;

public class CompletedTaskInfo implements ICompletedTaskInfo {

	private final RunningTask task;
	private final Date endTime;

	CompletedTaskInfo(RunningTask task, Date endTime) {
		this.task = task;
		this.endTime = endTime;
	}

	public Long getTaskResourceId() {
		return task.getResourceId();
	}

	public Long getScheduledTaskResourceId() {
		return task.getScheduledTaskResourceId();
	}

	public Long getManagedDomainResourceId() {
		return task.getManagedDomainResourceId();
	}

	public String getApplicationId() {
		return task.getApplicationId();
	}

	public String getTaskName() {
		return task.getTaskName();
	}

	public String getTaskType() {
		return task.getTaskType();
	}

	public Date getStartTime() {
		return task.getStartTime();
	}

	public Date getEndTime() {
		return endTime;
	}

	@Override
	public String toString() {
		return "CompletedTaskInfo[task " + getTaskResourceId() + ", schedule " + getScheduledTaskResourceId() + "]";
	}
}
