/*
 * Gives the application-management layer one place to read scheduler data and clear task history.
 * Every query goes through the listing manager service, against scheduled tasks
 * (IScheduledTaskInfo), live tasks (ITask) or completed tasks (ICompletedTaskInfo), filtered by
 * restriction-factory criteria and read fully from an iterator. Deletions first check the ITask
 * listing and refuse with a warning exception while matching entries remain. They then offer each
 * task id to the record managers in a fixed order until one reports it deleted. Listing and
 * scheduler failures are either logged, leaving a null or false result, or wrapped into
 * XoaeAppMgtTaskManagerException with an unexpected-error message code.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.taskmanagement;

import com.samsung.solution.app.xoaeappmgt.central.localapi.activate.history.ApplicationActivateTaskRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.batch.licensing.history.BatchLicensingTaskRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.deactivate.history.ApplicationDeactivateTaskRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.install.history.ApplicationInstallTaskRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.start.history.ApplicationStartTaskRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.stop.history.ApplicationStopTaskRecord;
import com.samsung.solution.app.xoaeappmgt.central.localapi.taskmanagement.IXoaeAppMgtTaskManager;
import com.samsung.solution.app.xoaeappmgt.central.localapi.taskmanagement.XoaeAppMgtTaskManagerException;
import com.samsung.solution.app.xoaeappmgt.central.localapi.uninstall.history.ApplicationUninstallTaskRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ITaskRecordManager;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.TaskRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.TaskRecordManagerException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import net.xoaframework.listing.IListingManagerService;
import net.xoaframework.listing.IListingService;
import net.xoaframework.listing.IQueryFilter;
import net.xoaframework.listing.ListingException;
import net.xoaframework.listing.ListingOrder;
import net.xoaframework.messagecode.IMessageCode;
import net.xoaframework.messagecode.IMessageCodeManagerService;
import net.xoaframework.messagecode.MessageTypeEnum;
import net.xoaframework.messagecode.SeverityLevelEnum;
import net.xoaframework.scheduler.ICompletedTaskInfo;
import net.xoaframework.scheduler.IScheduledTaskInfo;
import net.xoaframework.scheduler.ITask;
import net.xoaframework.scheduler.ITaskSchedulerService;
import net.xoaframework.scheduler.TaskManagerException;

import org.apache.log4j.Logger;

public class XoaeAppMgtTaskManager implements IXoaeAppMgtTaskManager {

	private static final Logger logger = Logger.getLogger(XoaeAppMgtTaskManager.class);
	/**
	 * Passed as the second argument of every query filter built here, with 0 as the first; each
	 * read then drains the whole iterator.
	 */
	private static final int UPPER_LIMIT = -1; 
	/**
	 * The two task-type values are matched with eq against the TaskType property; the two public
	 * schedule getters differ only in which one they pass.
	 */
	private static final String XOAE_APP_MGT_TASK_TYPE = "EnterpriseApplicationManagementTaskType"; 
	private static final String XOAE_EXP_CHKR_TASK_TYPE = "EnterpriseApplicationManagementExpirationCheckerTaskType";
	
	/**
	 * Source of every listing service used here, looked up by the listed type's class name on each
	 * call rather than held in a field.
	 */
	private final IListingManagerService listingManagerService;
	private IMessageCodeManagerService messageCodeManagerService;
	private ITaskSchedulerService taskSchedulerService;
	
	/**
	 * These typed managers are read only by the constructor, which copies them into
	 * taskRecordManagers; deletion works through that list.
	 */
	private ITaskRecordManager<ApplicationActivateTaskRecord> activateTaskManager;
	private ITaskRecordManager<ApplicationDeactivateTaskRecord> deactivateTaskManager;
	private ITaskRecordManager<ApplicationInstallTaskRecord> installTaskManager;
	private ITaskRecordManager<ApplicationStartTaskRecord> startTaskManager;
	private ITaskRecordManager<ApplicationStopTaskRecord> stopTaskManager;
	private ITaskRecordManager<ApplicationUninstallTaskRecord> uninstallTaskManager;
	private ITaskRecordManager<BatchLicensingTaskRecord> batchActivationTaskManager;
	
	/**
	 * Deletion walks this list front to back and stops at the first manager that reports it
	 * deleted the id, so the order decides which manager is asked first.
	 */
	private List<ITaskRecordManager<? extends TaskRecord>> taskRecordManagers;
	
	public XoaeAppMgtTaskManager(
			IListingManagerService listingManagerService,
			IMessageCodeManagerService messageCodeManagerService,
			ITaskSchedulerService taskSchedulerService,
			ITaskRecordManager<ApplicationActivateTaskRecord> activateTaskManager,
			ITaskRecordManager<ApplicationDeactivateTaskRecord> deactivateTaskManager,
			ITaskRecordManager<ApplicationInstallTaskRecord> installTaskManager,
			ITaskRecordManager<ApplicationStartTaskRecord> startTaskManager,
			ITaskRecordManager<ApplicationStopTaskRecord> stopTaskManager,
			ITaskRecordManager<ApplicationUninstallTaskRecord> uninstallTaskManager,
			ITaskRecordManager<BatchLicensingTaskRecord> batchActivationTaskManager
			) {
		this.listingManagerService = listingManagerService;
		this.messageCodeManagerService = messageCodeManagerService;
		this.taskSchedulerService = taskSchedulerService;
		this.activateTaskManager = activateTaskManager;
		this.deactivateTaskManager = deactivateTaskManager;
		this.installTaskManager = installTaskManager;
		this.startTaskManager = startTaskManager;
		this.stopTaskManager = stopTaskManager;
		this.uninstallTaskManager = uninstallTaskManager;
		this.batchActivationTaskManager = batchActivationTaskManager;
		
		// Filled once, in the order activate, deactivate, install, start, stop, uninstall, batch
		// licensing; the arguments are added as given.
		taskRecordManagers = new ArrayList<ITaskRecordManager<? extends TaskRecord>>();
		taskRecordManagers.add(this.activateTaskManager);
		taskRecordManagers.add(this.deactivateTaskManager);
		taskRecordManagers.add(this.installTaskManager);
		taskRecordManagers.add(this.startTaskManager);
		taskRecordManagers.add(this.stopTaskManager);
		taskRecordManagers.add(this.uninstallTaskManager);
		taskRecordManagers.add(this.batchActivationTaskManager);
	}

	/**
	 * Application-management schedules whose start time lies from startDate up to, not including,
	 * endDate; null when none match or the listing fails.
	 */
	@Override
	public List<IScheduledTaskInfo> getXoaeAppMgtSchedules(Date startDate, Date endDate) {
		return getSchedulesByType(startDate, endDate, XOAE_APP_MGT_TASK_TYPE);
	}
	
	/**
	 * Same window query for expiration-checker schedules, with the same null result when nothing
	 * matches.
	 */
	public List<IScheduledTaskInfo> getExpCheckerSchedules(Date startDate, Date endDate) {
		return getSchedulesByType(startDate, endDate, XOAE_EXP_CHKR_TASK_TYPE);
	}
	
	/**
	 * Selects schedules of the given type whose start time is from startDate up to, not including,
	 * endDate. Returns null, not an empty list, when nothing matches or the listing fails, so
	 * callers must handle null.
	 */
	private List<IScheduledTaskInfo> getSchedulesByType(Date startDate, Date endDate, String scheduleType) {
		// The three criteria test type equality, a start time at or after startDate and a start
		// time before endDate. So with a window of 10:00 to 11:00, a schedule starting at exactly
		// 10:00 is kept and one at exactly 11:00 is left out.
		IListingService<IScheduledTaskInfo> scheduledTasksListingService = listingManagerService.getService(IScheduledTaskInfo.class.getName()); 
		List<IScheduledTaskInfo> result = null;

		List<Object> criterion = new ArrayList<Object>();
		try {
			criterion.add(scheduledTasksListingService.getRestrictionFactory().eq(
					IScheduledTaskInfo.IScheduledTaskInfoPropertyIds.TaskType.getId(), 
					scheduleType));
			criterion.add(scheduledTasksListingService.getRestrictionFactory().ge(
					IScheduledTaskInfo.IScheduledTaskInfoPropertyIds.StartTime.getId(), 
					startDate));
			criterion.add(scheduledTasksListingService.getRestrictionFactory().lt(
					IScheduledTaskInfo.IScheduledTaskInfoPropertyIds.StartTime.getId(), 
					endDate));
			
			// Sorting uses FirstStartTime rather than the StartTime the window filters on, with
			// the ListingOrder flag set to false.
			List<ListingOrder> orderList = new ArrayList<ListingOrder>();
			orderList.add(new ListingOrder(
					IScheduledTaskInfo.IScheduledTaskInfoPropertyIds.FirstStartTime.getId(),
					false));
			
			// Only the filter's criteria and order are used afterwards, to obtain the iterator.
			IQueryFilter queryFilter = scheduledTasksListingService.instanceQueryFilter(0, UPPER_LIMIT, orderList, criterion);
			Iterator<IScheduledTaskInfo> iterator = scheduledTasksListingService.getIterator(queryFilter.getCriteria(), queryFilter.getOrder());
			if (iterator.hasNext()) {
				result = new ArrayList<IScheduledTaskInfo>();
				while (iterator.hasNext()) {
					result.add(iterator.next());
				}
			}	
		} catch (ListingException e) {
			logger.error(e.getMessage(), e);
		}
		return result;					
	}
	
    /**
     * Lists every completed-task entry whose ScheduledTaskResourceId equals scheduleId. Unlike
     * getSchedulesByType, the list is created before iterating, so no match gives an empty list.
     * Null comes back only when the listing fails before the list is created.
     */
    public List<ICompletedTaskInfo> getXoaeAppMgtScheduleCompletedTasks(Long scheduleId) {
    	List<ICompletedTaskInfo> result = null;
    	  
        IListingService<ICompletedTaskInfo> completedTasksListingService = listingManagerService.getService(ICompletedTaskInfo.class.getName());
        List<Object> criterion = new ArrayList<Object>();
        try {
            criterion.add(completedTasksListingService.getRestrictionFactory().eq(
                    ICompletedTaskInfo.ICompletedTaskInfoPropertyIds.ScheduledTaskResourceId.getId(), scheduleId));
            // No ListingOrder is passed, and the iterator is requested from the criteria alone.
            IQueryFilter queryFilter = completedTasksListingService.instanceQueryFilter(0, UPPER_LIMIT, null, criterion);

            Iterator<ICompletedTaskInfo> iterator =
                    completedTasksListingService.getIterator(queryFilter.getCriteria());
            result = new ArrayList<ICompletedTaskInfo>();
            while (iterator.hasNext()) {
                result.add(iterator.next());
            }
        } catch (ListingException e) {
            logger.error(e.getMessage(), e);
        }         
        
        return result;
    }
    
	/**
	 * Refuses to delete while an ITask entry with this resource id still exists, raising
	 * TaskUncompletedWarning; a failing lookup becomes UnexpectedError. Only after that check
	 * passes are the record managers asked.
	 */
	@Override
	public void deleteTaskHistory(Long taskId) throws XoaeAppMgtTaskManagerException {
		try {
			Long runningTaskId = getRunningTask(taskId);
			if (runningTaskId != null) {
				IMessageCode messageCode = messageCodeManagerService.instance(
						MessageTypeEnum.Warning,
						SeverityLevelEnum.Normal,
						"xoaeappmgt.taskmgt.task.uncompleted.warning");
				throw new XoaeAppMgtTaskManagerException(
						messageCode,
						XoaeAppMgtTaskManagerException.XoaeAppMgtTaskManagerExceptionCode.TaskUncompletedWarning,
						messageCode.getMessageFormat().format(null));
			}
		} catch (ListingException e) {
			IMessageCode messageCode = messageCodeManagerService.instance(
					MessageTypeEnum.Error,
					SeverityLevelEnum.High,
					"xoaeappmgt.taskmgt.unexpected.error");
			throw new XoaeAppMgtTaskManagerException(
					messageCode,
					XoaeAppMgtTaskManagerException.XoaeAppMgtTaskManagerExceptionCode.UnexpectedError,
					messageCode.getMessageFormat().format(null), e);
		}
		
		// Each manager gets the id as a string, so taskId must be non-null. The loop stops at the
		// first true, leaving later managers unasked. If every manager returns false, the method
		// ends without error. A TaskRecordManagerException from any manager stops the walk and is
		// wrapped as UnexpectedError.
		for (ITaskRecordManager<? extends TaskRecord> manager: taskRecordManagers) {
			try {
				if(manager.deleteTaskHistory(taskId.toString())) {
					break;
				}
			} catch (TaskRecordManagerException e) {
				IMessageCode messageCode = messageCodeManagerService.instance(
						MessageTypeEnum.Error,
						SeverityLevelEnum.High,
						"xoaeappmgt.taskmgt.unexpected.error");
				throw new XoaeAppMgtTaskManagerException(
						messageCode,
						XoaeAppMgtTaskManagerException.XoaeAppMgtTaskManagerExceptionCode.UnexpectedError,
						messageCode.getMessageFormat().format(null), e);
			}
		}
	}

	/**
	 * Refuses with ScheduleTaskUncompletedWarning while any ITask entry points at this schedule.
	 * Otherwise it gathers the schedule's task ids and offers each id to the managers in list
	 * order, stopping per id at the first manager that returns true. An unknown schedule id yields
	 * null ids, and the method returns without deleting anything or raising an error.
	 */
	public void deleteScheduleHistory(Long scheduleId) throws XoaeAppMgtTaskManagerException {
		try {
			if (isUncompletedScheduleTasksExist(scheduleId)) {
				IMessageCode messageCode = messageCodeManagerService.instance(
						MessageTypeEnum.Warning,
						SeverityLevelEnum.Normal,
						"xoaeappmgt.taskmgt.scheduletask.uncompleted.warning");
				throw new XoaeAppMgtTaskManagerException(
						messageCode,
						XoaeAppMgtTaskManagerException.XoaeAppMgtTaskManagerExceptionCode.ScheduleTaskUncompletedWarning,
						messageCode.getMessageFormat().format(null));
			}
			// The ids come back sorted and without duplicates. The running-task part is expected
			// to be empty here, because the check above found no ITask entries for the schedule.
			Collection<Long> taskIds = getTaskIdsForSchedule(scheduleId);
			if (null != taskIds && taskIds.size() > 0) {
				for (Long taskId : taskIds) { 
					for (ITaskRecordManager<? extends TaskRecord> manager: taskRecordManagers) {
						if(manager.deleteTaskHistory(taskId.toString())) {
							break;
						}
					}
				}
			}			
		} catch (ListingException e) {
			IMessageCode messageCode = messageCodeManagerService.instance(
					MessageTypeEnum.Error,
					SeverityLevelEnum.High,
					"xoaeappmgt.taskmgt.unexpected.error");
			throw new XoaeAppMgtTaskManagerException(
					messageCode,
					XoaeAppMgtTaskManagerException.XoaeAppMgtTaskManagerExceptionCode.UnexpectedError,
					messageCode.getMessageFormat().format(null), e);
		} 
	}

	/**
	 * True when the ITask listing has no entry for this schedule, and that includes an unknown
	 * scheduleId, since existence is not checked. A listing failure is logged and leaves false, so
	 * a failure reads as an active schedule.
	 */
	@Override
	public boolean isInactiveSchedule(Long scheduleId) {
		boolean result = false;
		try {
			result = !isUncompletedScheduleTasksExist(scheduleId);
		} catch (ListingException e) {
			logger.error(e.getMessage(), e);
		}
		
		return result;
	}
	
	/**
	 * Looks up one schedule by its ResourceId; null when none matches or when the listing fails,
	 * the failure only being logged.
	 */
	public IScheduledTaskInfo getXoaeAppMgtSchedule(Long scheduleId) {
		IScheduledTaskInfo result = null;
			try {
				result = getScheduleTaskInfo(scheduleId);
			} catch (ListingException e) {
				logger.error(e.getMessage(), e);
			}

		return result;
	}

	/**
	 * Renames and reschedules an existing schedule by editing the fetched IScheduledTaskInfo in
	 * place and handing it to the scheduler's update. A missing schedule, a failed lookup and a
	 * scheduler failure all end as UnexpectedError. scheduleNewStartDate must be non-null, since
	 * getTime is called on it.
	 */
	public void updateSchedule(Long scheduleId, String scheduleNewName,
			Calendar scheduleNewStartDate) throws XoaeAppMgtTaskManagerException {
		IScheduledTaskInfo currentInfo = getXoaeAppMgtSchedule(scheduleId);
		if (currentInfo != null) {
			currentInfo.setTaskName(scheduleNewName);
			currentInfo.setStartTime(scheduleNewStartDate.getTime());

			try {
				taskSchedulerService.update(currentInfo);
			} catch (TaskManagerException e) {
				IMessageCode messageCode = messageCodeManagerService.instance(
						MessageTypeEnum.Error,
						SeverityLevelEnum.High,
						"xoaeappmgt.taskmgt.unexpected.error");
				throw new XoaeAppMgtTaskManagerException(
						messageCode,
						XoaeAppMgtTaskManagerException.XoaeAppMgtTaskManagerExceptionCode.UnexpectedError,
						messageCode.getMessageFormat().format(null), e);
			}
		} else {
			IMessageCode messageCode = messageCodeManagerService.instance(
					MessageTypeEnum.Error,
					SeverityLevelEnum.High,
					"xoaeappmgt.taskmgt.unexpected.error");
			throw new XoaeAppMgtTaskManagerException(
					messageCode,
					XoaeAppMgtTaskManagerException.XoaeAppMgtTaskManagerExceptionCode.UnexpectedError,
					messageCode.getMessageFormat().format(null));
		}
	}
	
	/**
	 * Finds the first ITask whose ResourceId equals taskId, or null when none matches; only the
	 * first match is read, even if the iterator yields more.
	 */
	private ITask getRunningTaskInfo(Long taskId) throws ListingException {
		IListingService<ITask> runningTasksListingService = listingManagerService.getService(ITask.class.getName());
		List<Object> criterion = new ArrayList<Object>();
		criterion.add(runningTasksListingService.getRestrictionFactory().eq(
				ITask.ITaskPropertyIds.ResourceId.getId(), taskId));
		IQueryFilter queryFilter = runningTasksListingService.instanceQueryFilter(0, UPPER_LIMIT, null, criterion);
		Iterator<ITask> iterator = runningTasksListingService.getIterator(queryFilter.getCriteria(), queryFilter.getOrder());
		if (iterator.hasNext()) {
			return iterator.next();
		}
		return null; 
	}

	/**
	 * computeRunningTaskIds always returns a list, so this is true exactly when at least one ITask
	 * entry names the schedule.
	 */
	private boolean isUncompletedScheduleTasksExist(Long scheduleId) throws ListingException {
		Collection<Long> result  = computeRunningTaskIds(scheduleId);
		return result != null && result.size() > 0;
	}
	
	/**
	 * Returns null when no schedule has this id, which deleteScheduleHistory reads as nothing to
	 * delete. Otherwise it returns the merged ids from getTasks, which may be empty.
	 */
	private Collection<Long> getTaskIdsForSchedule(Long scheduleId) throws ListingException {
		Collection<Long> result = null;
		IScheduledTaskInfo scheduleInfo = getScheduleTaskInfo(scheduleId);
		if (scheduleInfo != null) {
			result = getTasks(scheduleId); 
		}
		return result;
	}
	/**
	 * Same single-match lookup as getRunningTaskInfo, but against scheduled tasks and their
	 * ResourceId; null when no schedule matches.
	 */
	private IScheduledTaskInfo getScheduleTaskInfo(Long scheduleId) throws ListingException {
		IListingService<IScheduledTaskInfo> scheduledTasksListingService = listingManagerService.getService(IScheduledTaskInfo.class.getName());
		List<Object> criterion = new ArrayList<Object>();
		criterion.add(scheduledTasksListingService.getRestrictionFactory().eq(
				IScheduledTaskInfo.IScheduledTaskInfoPropertyIds.ResourceId.getId(), scheduleId));
		IQueryFilter queryFilter = scheduledTasksListingService.instanceQueryFilter(0, UPPER_LIMIT, null, criterion);
		Iterator<IScheduledTaskInfo> iterator = scheduledTasksListingService.getIterator(queryFilter.getCriteria(), queryFilter.getOrder());
		if (iterator.hasNext()) {
			return iterator.next();
		}
		return null; 
	}

	/**
	 * The TreeSet merges and sorts the two id lists. For example, completed [5, 3] and running [3,
	 * 7] give [3, 5, 7], so a task listed in both is offered for deletion once.
	 */
	private Collection<Long> getTasks(Long scheduleId) throws ListingException {
		Collection<Long> result = new TreeSet<Long>();
		result.addAll(computeCompletedTaskIds(scheduleId));
		result.addAll(computeRunningTaskIds(scheduleId));
		return result;
	}
	
	
	/**
	 * Maps each completed entry for the schedule to its TaskResourceId, keeping duplicates and
	 * listing order; the result may be empty but is never null.
	 */
	private Collection<Long> computeCompletedTaskIds(Long scheduleTaskResourceId) throws ListingException {
		IListingService<ICompletedTaskInfo> completedTasksListingService = 
				listingManagerService.getService(ICompletedTaskInfo.class.getName());

		List<Object> criterion = new ArrayList<Object>();
		criterion.add(completedTasksListingService.getRestrictionFactory().eq(
				ICompletedTaskInfo.ICompletedTaskInfoPropertyIds.ScheduledTaskResourceId.getId(), scheduleTaskResourceId));        
		IQueryFilter queryFilter = completedTasksListingService.instanceQueryFilter(0, UPPER_LIMIT, null, criterion);

		Iterator<ICompletedTaskInfo> iterator = completedTasksListingService.getIterator(queryFilter.getCriteria());

		Collection<Long> results = new ArrayList<Long>();
		while (iterator.hasNext()) {
			ICompletedTaskInfo completedTaskInfo = iterator.next();
			results.add(completedTaskInfo.getTaskResourceId());
		}
		return results;
	}
	
	
	/**
	 * Collects each matching ITask entry's ResourceId. It also feeds the uncompleted check, so any
	 * ITask still tied to the schedule blocks deletion and marks the schedule as active.
	 */
	private Collection<Long> computeRunningTaskIds(Long scheduleTaskResourceId) throws ListingException {
		IListingService<ITask> runningTasksListingService = listingManagerService.getService(ITask.class.getName());

		List<Object> criterion = new ArrayList<Object>();
		criterion.add(runningTasksListingService.getRestrictionFactory().eq(
				ITask.ITaskPropertyIds.ScheduledTaskResourceId.getId(), scheduleTaskResourceId));
		IQueryFilter queryFilter = runningTasksListingService.instanceQueryFilter(0, UPPER_LIMIT, null, criterion);

		Iterator<ITask> iterator = runningTasksListingService.getIterator(queryFilter.getCriteria(), queryFilter.getOrder());
		Collection<Long> results = new ArrayList<Long>();
		while (iterator.hasNext()) {
			ITask task = iterator.next();
			results.add(task.getResourceId());
		}
		return results;
	}

	/**
	 * Reduces getRunningTaskInfo to the found task's ResourceId, or null when no ITask matches;
	 * deleteTaskHistory only tests it for null.
	 */
	private Long getRunningTask(Long taskId)
			throws ListingException {
		Long result = null;
		ITask taskInfo = getRunningTaskInfo(taskId);
		if (taskInfo != null) {
			result = taskInfo.getResourceId();
		}
		return result;
	}
}
