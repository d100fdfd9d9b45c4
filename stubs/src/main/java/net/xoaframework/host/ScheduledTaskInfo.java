/*
 * Host stand-in: stands in for the host platform's scheduled task info.
 */
package net.xoaframework.host;

import java.util.Date;

import net.xoaframework.scheduler.IScheduledTaskInfo;
import net.xoaframework.scheduler.RecurringIntervalEnum;

public class ScheduledTaskInfo implements IScheduledTaskInfo {

	private final Long resourceId;
	private final Long managedDomainResourceId;
	private final String applicationId;
	private String taskName;
	private final String taskType;
	private final byte[] taskProperties;
	private Date startTime;
	private Date firstStartTime;
	private RecurringIntervalEnum recurringInterval;
	private String cronExpression;

	public ScheduledTaskInfo(Long resourceId, Long managedDomainResourceId, String applicationId, String taskName,
			String taskType, byte[] taskProperties) {
		this.resourceId = resourceId;
		this.managedDomainResourceId = managedDomainResourceId;
		this.applicationId = applicationId;
		this.taskName = taskName;
		this.taskType = taskType;
		this.taskProperties = taskProperties;
	}

	/** A copy, so that a caller's changes reach the scheduler only through update. */
	ScheduledTaskInfo copy() {
		ScheduledTaskInfo c = new ScheduledTaskInfo(resourceId, managedDomainResourceId, applicationId, taskName,
				taskType, taskProperties);
		c.startTime = startTime;
		c.firstStartTime = firstStartTime;
		c.recurringInterval = recurringInterval;
		c.cronExpression = cronExpression;
		return c;
	}

	void setFirstStartTime(Date firstStartTime) {
		this.firstStartTime = firstStartTime;
	}

	public Long getResourceId() {
		return resourceId;
	}

	public Long getManagedDomainResourceId() {
		return managedDomainResourceId;
	}

	public String getApplicationId() {
		return applicationId;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public String getTaskType() {
		return taskType;
	}

	public byte[] getTaskProperties() {
		return taskProperties;
	}

	public Date getStartTime() {
		return startTime;
	}

	public void setStartTime(Date startTime) {
		this.startTime = startTime;
	}

	public Date getFirstStartTime() {
		return firstStartTime;
	}

	public void setRecurringInterval(RecurringIntervalEnum recurringInterval) {
		this.recurringInterval = recurringInterval;
	}

	public String getCronExpression() {
		return cronExpression;
	}

	public void setCronExpression(String cronExpression) {
		this.cronExpression = cronExpression;
	}

	@Override
	public String toString() {
		return "ScheduledTaskInfo[" + resourceId + ", " + taskName + ", " + taskType + ", domain "
				+ managedDomainResourceId + ", start " + startTime + "]";
	}
}
