/*
 * Host stand-in: stands in for the host platform's running task.
 */
package net.xoaframework.host;

import java.util.Date;

import net.xoaframework.scheduler.ITask;

public class RunningTask implements ITask {

	private final Long resourceId;
	private final ScheduledTaskInfo schedule;
	private final Date startTime;

	RunningTask(Long resourceId, ScheduledTaskInfo schedule, Date startTime) {
		this.resourceId = resourceId;
		this.schedule = schedule;
		this.startTime = startTime;
	}

	public Long getResourceId() {
		return resourceId;
	}

	public Long getScheduledTaskResourceId() {
		return schedule.getResourceId();
	}

	public Long getManagedDomainResourceId() {
		return schedule.getManagedDomainResourceId();
	}

	public String getApplicationId() {
		return schedule.getApplicationId();
	}

	public String getTaskName() {
		return schedule.getTaskName();
	}

	public String getTaskType() {
		return schedule.getTaskType();
	}

	public Date getStartTime() {
		return startTime;
	}

	@Override
	public String toString() {
		return "RunningTask[" + resourceId + ", schedule " + getScheduledTaskResourceId() + "]";
	}
}
