/*
 * Host stand-in: stands in for the host platform's task scheduler service.
 */
package net.xoaframework.scheduler;

import net.xoaframework.scheduler.IScheduledTaskInfo.ScheduledTaskRecurringRuleEnum;

public interface ITaskSchedulerService {

	IScheduledTaskInfo instanceScheduledTaskInfo(String applicationId, String taskName, String taskType,
			String taskFactoryProviderId, String taskFactoryServiceId, byte[] taskProperties, String userId,
			ScheduledTaskRecurringRuleEnum recurringRule);

	void schedule(IScheduledTaskInfo scheduledTaskInfo) throws TaskManagerException;

	void update(IScheduledTaskInfo scheduledTaskInfo) throws TaskManagerException;

	void remove(IScheduledTaskInfo scheduledTaskInfo) throws TaskManagerException;
}
