/*
 * Host stand-in: stands in for the host platform's running task.
 */
package net.xoaframework.host;

import net.xoaframework.scheduler.ITask;

public class RunningTask implements ITask {

	private final Long resourceId;
	private final ScheduledTaskInfo schedule;

	RunningTask(Long resourceId, ScheduledTaskInfo schedule) {
		this.resourceId = resourceId;
		this.schedule = schedule;
	}

	public Long getResourceId() {
		return resourceId;
	}

	public Long getScheduledTaskResourceId() {
		return schedule.getResourceId();
	}

	@Override
	public String toString() {
		return "RunningTask[" + resourceId + ", schedule " + getScheduledTaskResourceId() + "]";
	}
}
