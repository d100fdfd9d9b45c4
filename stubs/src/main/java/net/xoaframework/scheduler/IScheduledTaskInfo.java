/*
 * Host stand-in: stands in for the host platform's scheduled task info.
 */
package net.xoaframework.scheduler;

import java.util.Date;

public interface IScheduledTaskInfo {

	enum IScheduledTaskInfoPropertyIds {
		ResourceId("resourceId"), ApplicationId("applicationId"), TaskName("taskName"), TaskType("taskType"),
		StartTime("startTime"), FirstStartTime("firstStartTime");

		private final String id;

		IScheduledTaskInfoPropertyIds(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}

	enum ScheduledTaskRecurringRuleEnum {
		ContinueIfActive
	}

	Long getResourceId();

	void setTaskName(String taskName);

	void setStartTime(Date startTime);

	void setRecurringInterval(RecurringIntervalEnum recurringInterval);

	void setCronExpression(String cronExpression);
}
