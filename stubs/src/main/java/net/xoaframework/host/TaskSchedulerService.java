/*
 * Host stand-in: stands in for the host platform's task scheduler (schedules, running and completed tasks in memory).
 */
package net.xoaframework.host;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import net.xoaframework.context.IXoaContext;
import net.xoaframework.scheduler.ICompletedTaskInfo;
import net.xoaframework.scheduler.IScheduledTaskInfo;
import net.xoaframework.scheduler.IScheduledTaskInfo.ScheduledTaskRecurringRuleEnum;
import net.xoaframework.scheduler.ITask;
import net.xoaframework.scheduler.ITaskSchedulerService;
import net.xoaframework.scheduler.TaskManagerException;
import net.xoaframework.spi.context.IXoaContextHolderSpiService;

import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;

public class TaskSchedulerService implements ITaskSchedulerService {

	public static final String COMPLETED_TASK_ADDED_TOPIC = "net/xoaframework/scheduler/completedtask/ADDED";

	private final IXoaContextHolderSpiService contextHolder;
	private final EventAdmin eventAdmin;
	private final AtomicLong ids = new AtomicLong();
	private final Map<Long, ScheduledTaskInfo> scheduled = new LinkedHashMap<Long, ScheduledTaskInfo>();
	private final Map<Long, RunningTask> running = new LinkedHashMap<Long, RunningTask>();
	private final List<CompletedTaskInfo> completed = new ArrayList<CompletedTaskInfo>();

	/** Registers the scheduled, running and completed task listings on the listing manager. */
	public TaskSchedulerService(IXoaContextHolderSpiService contextHolder, ListingManagerService listingManager,
			EventAdmin eventAdmin) {
		this.contextHolder = contextHolder;
		this.eventAdmin = eventAdmin;
		listingManager.register(IScheduledTaskInfo.class.getName(),
				new InMemoryListingService<ScheduledTaskInfo>(this::scheduledCopies));
		listingManager.register(ITask.class.getName(), new InMemoryListingService<RunningTask>(this::runningTasks));
		listingManager.register(ICompletedTaskInfo.class.getName(),
				new InMemoryListingService<CompletedTaskInfo>(this::completedTasks));
	}

	public IScheduledTaskInfo instanceScheduledTaskInfo(String applicationId, String taskName, String taskType,
			String taskFactoryProviderId, String taskFactoryServiceId, byte[] taskProperties, String userId,
			ScheduledTaskRecurringRuleEnum recurringRule) {
		IXoaContext context = contextHolder.getXoaContext();
		Long domainId = context == null || context.getManagedDomain() == null ? null
				: context.getManagedDomain().getResourceId();
		return new ScheduledTaskInfo(ids.incrementAndGet(), domainId, applicationId, taskName, taskType,
				taskProperties);
	}

	public synchronized void schedule(IScheduledTaskInfo scheduledTaskInfo) throws TaskManagerException {
		ScheduledTaskInfo info = own(scheduledTaskInfo);
		if (scheduled.containsKey(info.getResourceId())) {
			throw new TaskManagerException("schedule " + info.getResourceId() + " is already scheduled");
		}
		if (info.getStartTime() == null) {
			throw new TaskManagerException("schedule " + info.getResourceId() + " has no start time");
		}
		ScheduledTaskInfo stored = info.copy();
		stored.setFirstStartTime(stored.getStartTime());
		scheduled.put(stored.getResourceId(), stored);
	}

	public synchronized void update(IScheduledTaskInfo scheduledTaskInfo) throws TaskManagerException {
		ScheduledTaskInfo info = own(scheduledTaskInfo);
		if (!scheduled.containsKey(info.getResourceId())) {
			throw new TaskManagerException("no schedule " + info.getResourceId());
		}
		if (info.getStartTime() == null) {
			throw new TaskManagerException("schedule " + info.getResourceId() + " has no start time");
		}
		scheduled.put(info.getResourceId(), info.copy());
	}

	public synchronized void remove(IScheduledTaskInfo scheduledTaskInfo) throws TaskManagerException {
		ScheduledTaskInfo info = own(scheduledTaskInfo);
		if (scheduled.remove(info.getResourceId()) == null) {
			throw new TaskManagerException("no schedule " + info.getResourceId());
		}
	}

	/** Host side: starts a task of the schedule; it stays running until completeTask. */
	public synchronized ITask startTask(Long scheduledTaskId) {
		ScheduledTaskInfo schedule = scheduled.get(scheduledTaskId);
		if (schedule == null) {
			throw new IllegalArgumentException("no schedule " + scheduledTaskId);
		}
		RunningTask task = new RunningTask(ids.incrementAndGet(), schedule.copy());
		running.put(task.getResourceId(), task);
		return task;
	}

	/** Host side: moves a running task to the completed tasks and posts the completed-task event. */
	public ICompletedTaskInfo completeTask(Long taskId) {
		CompletedTaskInfo info;
		synchronized (this) {
			RunningTask task = running.remove(taskId);
			if (task == null) {
				throw new IllegalArgumentException("no running task " + taskId);
			}
			info = new CompletedTaskInfo(task);
			completed.add(info);
		}
		eventAdmin.postEvent(new Event(COMPLETED_TASK_ADDED_TOPIC,
				Collections.singletonMap(XoaHost.EVENT_RESOURCE_KEY, (Object) info)));
		return info;
	}

	private static ScheduledTaskInfo own(IScheduledTaskInfo info) throws TaskManagerException {
		if (!(info instanceof ScheduledTaskInfo) || info.getResourceId() == null) {
			throw new TaskManagerException("not a task info of this scheduler: " + info);
		}
		return (ScheduledTaskInfo) info;
	}

	private synchronized Collection<ScheduledTaskInfo> scheduledCopies() {
		List<ScheduledTaskInfo> copies = new ArrayList<ScheduledTaskInfo>();
		for (ScheduledTaskInfo info : scheduled.values()) {
			copies.add(info.copy());
		}
		return copies;
	}

	private synchronized Collection<RunningTask> runningTasks() {
		return new ArrayList<RunningTask>(running.values());
	}

	private synchronized Collection<CompletedTaskInfo> completedTasks() {
		return new ArrayList<CompletedTaskInfo>(completed);
	}
}
