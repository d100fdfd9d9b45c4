/*
 * Removes XOAE application-management task data in two ways. When the provisioning framework calls
 * cleanup with a date range, it fetches the app-management schedules in that range from the task
 * manager. It then removes from the task scheduler each schedule that the task manager reports as
 * inactive. As an OSGi event handler, it also deletes the task history of any completed task
 * delivered in an event. Failures in either path are logged and are not propagated.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.dataprovisioning;

import com.samsung.solution.app.xoaeappmgt.central.localapi.taskmanagement.IXoaeAppMgtTaskManager;
import com.samsung.solution.app.xoaeappmgt.central.localapi.taskmanagement.XoaeAppMgtTaskManagerException;

import java.util.Calendar;
import java.util.List;

import net.xoaframework.provisioning.DataProvisioningException;
import net.xoaframework.scheduler.ICompletedTaskInfo;
import net.xoaframework.scheduler.IScheduledTaskInfo;
import net.xoaframework.scheduler.ITaskSchedulerService;
import net.xoaframework.scheduler.TaskManagerException;
import net.xoaframework.spi.provisioning.IDataProvisioningSpiService;

import org.apache.log4j.Logger;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class XoaeAppMgtDataProvisioningService implements IDataProvisioningSpiService,
        EventHandler {

    private static final Logger logger = Logger
            .getLogger(XoaeAppMgtDataProvisioningService.class);

    private static final String ALGORITHM = "XoaeAppMgt Data Provisioning Service";
    /**
     * Reported by getResourceClassName, which ties this provisioning service to the history
     * resource class.
     */
    private static final String HISTORY_RESOURCE_CLASS_NAME = "net.xoaframework.provisioning.IHistory";

    private final ITaskSchedulerService taskSchedulerService;
    private final IXoaeAppMgtTaskManager xoaeAppMgtTaskManager;

    public XoaeAppMgtDataProvisioningService(ITaskSchedulerService taskSchedulerService,
            IXoaeAppMgtTaskManager xoaeAppMgtTaskManager) {
        this.taskSchedulerService = taskSchedulerService;
        this.xoaeAppMgtTaskManager = xoaeAppMgtTaskManager;
    }

    public String getResourceClassName() {
        return HISTORY_RESOURCE_CLASS_NAME;
    }

    public String getId() {
        return XoaeAppMgtDataProvisioningService.class.getName();
    }

    public String getProviderId() {
        return "Samsung.UniThru";
    }

    public String getAlgorithm() {
        return ALGORITHM;
    }

    public String getServiceClassName() {
        return IDataProvisioningSpiService.class.getName();
    }

    /**
     * The helper declares no checked exceptions, so per-schedule removal failures are logged there
     * instead of reaching the caller.
     */
    public void cleanup(Calendar startDate, Calendar endDate) throws DataProvisioningException {
        cleanupAppMgtTaskData(startDate, endDate);
    }

    /**
     * <p>
     * Clean up inactive XoaeAppMgt application tasks.
     * </p>
     *
     * @param startDate
     * @param endDate
     */
    private void cleanupAppMgtTaskData(Calendar startDate, Calendar endDate) {
        // Both Calendar bounds are converted to Date, so neither may be null or getTime fails.
        List<IScheduledTaskInfo> scheduleInfos = xoaeAppMgtTaskManager
                .getXoaeAppMgtSchedules(
                        startDate.getTime(), endDate.getTime());

        // A null list means there is nothing to clean and is treated like an empty one.
        if (null != scheduleInfos) {
            for (IScheduledTaskInfo scheduleInfo : scheduleInfos) {
                // Only schedules that the task manager judges inactive by resource ID are removed;
                // active ones are kept.
                if (xoaeAppMgtTaskManager.isInactiveSchedule(scheduleInfo.getResourceId())) {
                    try {
                        taskSchedulerService.remove(scheduleInfo);
                    } catch (TaskManagerException e) {
                        // Logging and continuing means one failed removal still lets the rest of
                        // the list be processed.
                        logger.error(e.getMessage(), e);
                    }
                }
            }
        }
    }

    @Override
    public void handleEvent(Event event) {
        // The payload is read from the EventResourceKey property; an event without it yields null,
        // which fails the instanceof check below and is ignored.
        Object resource = event.getProperty("EventResourceKey");

        if (resource instanceof ICompletedTaskInfo) {
            ICompletedTaskInfo completedTaskInfo = (ICompletedTaskInfo) resource;
            cleanData(completedTaskInfo);
        }
    }

    private void cleanData(ICompletedTaskInfo completedTaskInfo) {
        try {
            // History is deleted by the completed task's task resource ID.
            xoaeAppMgtTaskManager.deleteTaskHistory(completedTaskInfo.getTaskResourceId());
        } catch (XoaeAppMgtTaskManagerException e) {
            // Failures are only logged, so handling the event does not throw for this case.
            logger.error(e.getMessage(), e);
        }
    }
}
