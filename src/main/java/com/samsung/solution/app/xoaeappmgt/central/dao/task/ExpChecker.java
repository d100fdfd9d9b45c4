package com.samsung.solution.app.xoaeappmgt.central.dao.task;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.expchecker.ExpCheckerException;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.expchecker.ExpCheckerTaskProps;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import net.xoaframework.context.IXoaContext;
import net.xoaframework.ext.types.IResource;
import net.xoaframework.ext.types.IServiceType;
import net.xoaframework.listing.IListingManagerService;
import net.xoaframework.listing.IListingService;
import net.xoaframework.listing.IRestrictionFactory;
import net.xoaframework.listing.ListingException;
import net.xoaframework.listing.ListingOrder;
import net.xoaframework.manageddomain.IManagedDomain;
import net.xoaframework.scheduler.IScheduledTaskInfo;
import net.xoaframework.scheduler.ITaskSchedulerService;
import net.xoaframework.scheduler.RecurringIntervalEnum;
import net.xoaframework.scheduler.TaskManagerException;
import net.xoaframework.solutionplatform.aa.SecurityUtils;
import net.xoaframework.spi.context.IXoaContextHolderSpiService;
import net.xoaframework.spi.scheduler.ITaskFactorySpiService;

import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

/**
 * This class implements the expiration checker mechanism.
 * Once instantiated it handles the expiration process from this point forward,
 * i.e. remove entries older than the specified expiration interval
 * from the task history and to remove the expiration checker tasks when an MD is being removed.
 * Once a new MD is added a new expiration checker task is added for the new MD.
 */
public class ExpChecker implements EventHandler {
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, one hour. Used as the expiration interval when the caller
     * passes null.
     */
    private static final int DEFAULT_EXPIRATION_INTERVAL_MILLIS = 60 * 60 * 1000;
    /**
     * Fires at the start of every hour (second 0, minute 0). Used when no cron expression is
     * given.
     */
    private static final String DEFAULT_TASK_RECURRING_INTERVAL_CRON = "0 0 * * * ?";
    /**
     * Fallback when the caller passes no task type, which includes every use of the deprecated
     * constructor.
     */
    private static final String DEFAULT_TASK_TYPE = "TaskType";
    private String applicationId;
    private String taskName;
    private String userId;
    private String taskFactoryProviderId;
    private String taskFactoryServiceId;
    private String taskType;
    private String cronExpression;
    /**
     * Holds the expiration interval given to init. It goes into each task's properties, while the
     * run schedule comes from cronExpression.
     */
    private Integer checkingIntervalMillis;
    private IListingManagerService listingManagerService;
    private ITaskSchedulerService taskSchedulerService;
    private IXoaContextHolderSpiService xoaContextHolderService;

    /**
     * Minimal context that carries only a managed domain. It is installed while a task is created
     * so the task belongs to that domain.
     */
    private static class XoaContextImpl implements IXoaContext {
        private IManagedDomain managedDomain;
        public XoaContextImpl(IManagedDomain managedDomain) {
            this.managedDomain = managedDomain;
        }
        public IManagedDomain getManagedDomain() {
            return managedDomain;
        }
    }

    /**
     * The constructor:
     * Initializes members and call scheduleExpirationCheckerTask to schedule the expiration checker tasks.
     * @param xoaContextHolderService XOA context service.
     * @param listingManagerSvc The listing manager service.
     * @param taskSchedulerSvc The task scheduler service.
     * @param taskFactoryService The no children task factory service.
     * @param appId The application ID.
     * @param tName The task name.
     * @throws ExpCheckerException Wrapped exception.
     *
     * @deprecated Use a constructor that takes the task type.
     */
    @Deprecated
    public ExpChecker(IXoaContextHolderSpiService xoaContextHolderService,
                      IListingManagerService listingManagerSvc, ITaskSchedulerService taskSchedulerSvc,
                      ITaskFactorySpiService<ExpCheckerTaskProps> taskFactoryService, String appId,
                      String tName) throws ExpCheckerException {
        // The user ID is read from the calling security context at construction and stored. Every
        // task scheduled later, including from events, runs as this user. taskFactoryService must
        // also be an IServiceType, or the cast throws ClassCastException. The three nulls select
        // the default task type, hourly cron and one-hour interval.
        init(xoaContextHolderService, listingManagerSvc, taskSchedulerSvc, appId, tName,
                SecurityUtils.getUserId(),
                ((IServiceType) taskFactoryService).getProviderId(), ((IServiceType) taskFactoryService)
                        .getId(), null, null, null);
        scheduleExpirationCheckerTask();
    }

    /**
     * The constructor 2:
     * Initializes members and call scheduleExpirationCheckerTask to schedule the expiration checker tasks.
     * @param xoaContextHolderService XOA context service.
     * @param listingManagerSvc The listing manager service.
     * @param taskSchedulerSvc The task scheduler service.
     * @param taskFactoryService The no children task factory service.
     * @param appId The application ID.
     * @param tName The task name.
     * @param taskType The task type.
     * @throws ExpCheckerException Wrapped exception.
     */
    public ExpChecker(IXoaContextHolderSpiService xoaContextHolderService,
                      IListingManagerService listingManagerSvc, ITaskSchedulerService taskSchedulerSvc,
                      ITaskFactorySpiService<ExpCheckerTaskProps> taskFactoryService,
                      String appId, String tName, String taskType) throws ExpCheckerException {
        // Null cron expression and interval select the hourly schedule and the one-hour
        // expiration.
        init(xoaContextHolderService, listingManagerSvc, taskSchedulerSvc, appId, tName,
                SecurityUtils.getUserId(),
                ((IServiceType) taskFactoryService).getProviderId(), ((IServiceType) taskFactoryService)
                        .getId(), taskType, null, null);
        scheduleExpirationCheckerTask();
    }

    /**
     * The constructor 3:
     * Initializes members and call scheduleExpirationCheckerTask to schedule the expiration checker tasks.
     * @param xoaContextHolderService XOA context service.
     * @param listingManagerSvc The listing manager service.
     * @param taskSchedulerSvc The task scheduler service.
     * @param taskFactoryService The no children task factory service.
     * @param appId The application ID.
     * @param tName The task name.
     * @param taskType The task type.
     * @param cronExpression The cron expression of recurring interval time
     * @throws ExpCheckerException Wrapped exception.
     */
    public ExpChecker(IXoaContextHolderSpiService xoaContextHolderService,
                      IListingManagerService listingManagerSvc, ITaskSchedulerService taskSchedulerSvc,
                      ITaskFactorySpiService<ExpCheckerTaskProps> taskFactoryService,
                      String appId, String tName, String taskType, String cronExpression)
            throws ExpCheckerException {
        // A null interval selects the one-hour expiration default.
        init(xoaContextHolderService, listingManagerSvc, taskSchedulerSvc, appId, tName,
                SecurityUtils.getUserId(),
                ((IServiceType) taskFactoryService).getProviderId(), ((IServiceType) taskFactoryService)
                        .getId(), taskType, cronExpression, null);
        scheduleExpirationCheckerTask();
    }

    /**
     * The constructor 4:
     * Initializes members and call scheduleExpirationCheckerTask to schedule the expiration checker tasks.
     * @param xoaContextHolderService XOA context service.
     * @param listingManagerSvc The listing manager service.
     * @param taskSchedulerSvc The task scheduler service.
     * @param taskFactoryService The no children task factory service.
     * @param appId The application ID.
     * @param tName The task name.
     * @param taskType The task type.
     * @param expirationIntervalMillis expiration interval time
     * @throws ExpCheckerException Wrapped exception.
     */
    public ExpChecker(IXoaContextHolderSpiService xoaContextHolderService,
                      IListingManagerService listingManagerSvc, ITaskSchedulerService taskSchedulerSvc,
                      ITaskFactorySpiService<ExpCheckerTaskProps> taskFactoryService,
                      String appId, String tName, String taskType, Integer expirationIntervalMillis)
            throws ExpCheckerException {
        // A null cron expression selects the hourly schedule.
        init(xoaContextHolderService, listingManagerSvc, taskSchedulerSvc, appId, tName,
                SecurityUtils.getUserId(),
                ((IServiceType) taskFactoryService).getProviderId(), ((IServiceType) taskFactoryService)
                        .getId(), taskType, null, expirationIntervalMillis);
        scheduleExpirationCheckerTask();
    }

    /**
     * The constructor 5:
     * Initializes members and call scheduleExpirationCheckerTask to schedule the expiration checker tasks.
     * @param xoaContextHolderService XOA context service.
     * @param listingManagerSvc The listing manager service.
     * @param taskSchedulerSvc The task scheduler service.
     * @param taskFactoryService The no children task factory service.
     * @param appId The application ID.
     * @param tName The task name.
     * @param taskType The task type.
     * @param cronExpression The cron expression of recurring interval time
     * @param expirationIntervalMillis expiration interval time
     * @throws ExpCheckerException Wrapped exception.
     */
    public ExpChecker(IXoaContextHolderSpiService xoaContextHolderService,
                      IListingManagerService listingManagerSvc, ITaskSchedulerService taskSchedulerSvc,
                      ITaskFactorySpiService<ExpCheckerTaskProps> taskFactoryService,
                      String appId, String tName, String taskType, String cronExpression, Integer expirationIntervalMillis)
            throws ExpCheckerException {
        init(xoaContextHolderService, listingManagerSvc, taskSchedulerSvc, appId, tName,
                SecurityUtils.getUserId(),
                ((IServiceType) taskFactoryService).getProviderId(), ((IServiceType) taskFactoryService)
                        .getId(), taskType, cronExpression, expirationIntervalMillis);
        scheduleExpirationCheckerTask();
    }

    /**
     * Schedule a task on a specified recurring interval basis that is responsible
     * for removing entries from the task history according to the specified expiration interval.
     * 1. DeleteScheduledTask for all MDs.
     * 2. for every MD call: CreateScheduledTask.
     * @throws ExpCheckerException Wrapped exception.
     */
    private void scheduleExpirationCheckerTask() throws ExpCheckerException {
        // Every existing task with this application ID and task name is removed first, across all
        // domains. Constructing another checker with the same names therefore leaves one task per
        // domain rather than duplicates.
        deleteScheduledTasks(null);
        IListingService<IManagedDomain> managedDomainListingService =
                listingManagerService.getService(IManagedDomain.class.getName());
        // A failure part way through aborts construction. Tasks already created for earlier
        // domains stay scheduled, and the old tasks have already been removed.
        Iterator<IManagedDomain> managedDomainsIterator = managedDomainListingService.getIterator();
        while (managedDomainsIterator.hasNext()) {
            createScheduledTask(managedDomainsIterator.next());
        }
    }

    /**
     * Remove all the expiration checkers tasks of all the MDs that match the application ID and task name
     * @param managedDomainId If null then all expiration checkers tasks will be removed
     *                        otherwise only the expiration checker task of specified MD will be removed.
     * @throws ExpCheckerException Wrapped exception.
     */
    private void deleteScheduledTasks(Long managedDomainId) throws ExpCheckerException {
        List<IListingService<IScheduledTaskInfo>> listingServices =
                listingManagerService.getAllServicesByResourceClassName(IScheduledTaskInfo.class.getName());
        // Throws rather than doing nothing, so construction fails when no listing service for
        // scheduled tasks is registered. When several exist, only the first is queried.
        if (null == listingServices || listingServices.size() == 0) {
            throw new ExpCheckerException(ExpCheckerException.ExpirationCheckerExceptionCode.NoListingService);
        }
        IListingService<IScheduledTaskInfo> scheduledTaskListingService = listingServices.get(0);
        List<ListingOrder> orderList = new Vector<ListingOrder>();
        // Results are ordered by resource ID, so removal follows a stable order.
        orderList.add(new ListingOrder(IResource.IResourcePropertyIds.ResourceId.getId(), true));
        IRestrictionFactory restrictionFactory = scheduledTaskListingService.getRestrictionFactory();
        List<Object> criteria = new ArrayList<Object>();
        try {
            criteria.add(
                    restrictionFactory.eq(IScheduledTaskInfo.IScheduledTaskInfoPropertyIds.ApplicationId.getId(), applicationId));
            criteria.add(
                    restrictionFactory.eq(IScheduledTaskInfo.IScheduledTaskInfoPropertyIds.TaskName.getId(), taskName));
            // With null, the domain criterion is left out, and matching tasks of all domains are
            // removed.
            if (managedDomainId != null) {
                criteria.add(restrictionFactory.eq(IResource.IResourcePropertyIds.ManagedDomainResourceId.getId(),
                                                   managedDomainId));
            }
        } catch (ListingException e) {
            throw new ExpCheckerException(
                    ExpCheckerException.ExpirationCheckerExceptionCode.UnsupportedRestriction, e);
        }
        Iterator<IScheduledTaskInfo> taskInfoIterator = scheduledTaskListingService.getIterator(criteria, orderList);
        try {
            // Removal stops at the first TaskManagerException. Tasks already removed stay removed,
            // and the rest are left in place.
            while (taskInfoIterator.hasNext()) {
                taskSchedulerService.remove(taskInfoIterator.next());
            }
        } catch (TaskManagerException e) {
            throw new ExpCheckerException(
                    ExpCheckerException.ExpirationCheckerExceptionCode.TaskManagerException, e);
        }
    }

    /**
     * Create an expiration checker task for the specified MD,
     * this task will be executed within an MD context.
     * 1. Set the MD context.
     * 2. task properties.
     * 3. Instance a task.
     * 4. Schedule the task.
     * 5. Reset the context.
     * @param managedDomain The managed domain.
     * @throws ExpCheckerException Wrapped exception.
     */
    private void createScheduledTask(IManagedDomain managedDomain) throws ExpCheckerException {
        // The caller's context is saved so the finally block can restore it, even when scheduling
        // throws.
        IXoaContext oldContext = xoaContextHolderService.getXoaContext();
        try {
            // Set before the task info is instanced, so the scheduler ties the task to this
            // managed domain.
            xoaContextHolderService.setContext(new XoaContextImpl(managedDomain));
            ExpCheckerTaskProps expCheckerTaskProps =
                    new ExpCheckerTaskProps(taskFactoryProviderId, taskFactoryServiceId, applicationId,
                            taskName, userId, checkingIntervalMillis);
            // The serialized task properties are stored in the task info. The factory IDs, user
            // and expiration interval therefore travel with the scheduled task.
            IScheduledTaskInfo expCheckerTaskInfo =
                    taskSchedulerService.instanceScheduledTaskInfo(applicationId, taskName, taskType,
                            taskFactoryProviderId, taskFactoryServiceId, expCheckerTaskProps.getBinaryValue(), userId,
                            IScheduledTaskInfo.ScheduledTaskRecurringRuleEnum.ContinueIfActive);
            // The start time is now; the cron expression decides the actual run times.
            expCheckerTaskInfo.setStartTime(new Date());
            expCheckerTaskInfo.setRecurringInterval(RecurringIntervalEnum.Cron);
            expCheckerTaskInfo.setCronExpression(cronExpression);
            try {
                taskSchedulerService.schedule(expCheckerTaskInfo);
            } catch (TaskManagerException e) {
                throw new ExpCheckerException(
                        ExpCheckerException.ExpirationCheckerExceptionCode.TaskManagerException, e);
            }
        } finally {
            xoaContextHolderService.setContext(oldContext);
        }
    }

    /**
     * The listener to the event received from MDT (in case of MD added/deleted).
     *
     * When MD is created an expiration checker task is scheduled,
     * When MD is deleted the expiration checker task of that MD is removed.
     *
     * @param event The relevant event triggered by MDT.
     */
    @Override
    public void handleEvent(Event event) {
        // Events whose resource under this key is not a managed domain are ignored.
        Object resource = event.getProperty("EventResourceKey");
        if (resource instanceof IManagedDomain) {
            IManagedDomain managedDomain = (IManagedDomain) resource;
            // Topics are matched by suffix only. An event whose topic ends in neither ADDED nor
            // DELETED has no effect.
            if (event.getTopic().endsWith("ADDED")) {
                try {
                    createScheduledTask(managedDomain);
                } catch (ExpCheckerException e) {
                    // handleEvent cannot throw checked exceptions, so a scheduling failure is
                    // rethrown unchecked to the event dispatcher.
                    throw new RuntimeException(e);
                }
            }
            if (event.getTopic().endsWith("DELETED")) {
                try {
                    // Only this domain's task with the same application ID and task name is
                    // removed; other domains keep theirs.
                    deleteScheduledTasks(managedDomain.getResourceId());
                } catch (ExpCheckerException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /**
     * Initializes the members received from the constructor.
     * @param xoaContextHolderService XOA context service.
     * @param listingManagerSvc The listing manager service.
     * @param taskSchedulerSvc The task scheduler service.
     * @param applicationId The application ID.
     * @param taskName The task name.
     * @param userId The user ID.
     * @param taskFactoryProviderId The task factory provider ID.
     * @param taskFactoryServiceId The task factory service ID.
     * @param taskType The task type.
     * @param cronExpression The cron expression of recurring interval time
     * @param expirationIntervalMillis expiration interval time
     */
    private void init(
            IXoaContextHolderSpiService xoaContextHolderService,
            IListingManagerService listingManagerSvc,
            ITaskSchedulerService taskSchedulerSvc,
            String applicationId,
            String taskName,
            String userId,
            String taskFactoryProviderId,
            String taskFactoryServiceId,
            String taskType,
            String cronExpression,
            Integer expirationIntervalMillis) {
        this.xoaContextHolderService = xoaContextHolderService;
        this.listingManagerService = listingManagerSvc;
        this.taskSchedulerService = taskSchedulerSvc;
        this.applicationId = applicationId;
        this.taskName = taskName;
        this.userId = userId;
        this.taskFactoryProviderId = taskFactoryProviderId;
        this.taskFactoryServiceId = taskFactoryServiceId;
        // Each null falls back to its default, so taskType, cronExpression and
        // checkingIntervalMillis are never null after init. The other fields are stored as given.
        if (null != taskType) {
            this.taskType = taskType;
        } else {
            this.taskType = DEFAULT_TASK_TYPE;
        }
        if (null != cronExpression) {
            this.cronExpression = cronExpression;
        } else {
            this.cronExpression = DEFAULT_TASK_RECURRING_INTERVAL_CRON;
        }
        if (null != expirationIntervalMillis) {
            this.checkingIntervalMillis = expirationIntervalMillis;
        } else {
            this.checkingIntervalMillis = DEFAULT_EXPIRATION_INTERVAL_MILLIS;
        }
    }
}
