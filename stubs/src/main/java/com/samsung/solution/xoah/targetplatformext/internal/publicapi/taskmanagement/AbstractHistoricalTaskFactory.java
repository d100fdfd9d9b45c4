/*
 * Host stand-in: stands in for the host platform's historical task factory and the engine that runs its tasks.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IDeviceInfoRetreiver;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IMessageCodeRetriever;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ActionRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ITaskActionRecordManager;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ITaskRecordManager;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.TaskRecord;

import net.xoaframework.devicemanagement.types.IDevice;
import net.xoaframework.xoacommunication.ISender;

import org.apache.log4j.Logger;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventAdmin;

public abstract class AbstractHistoricalTaskFactory<T extends TaskRecord, A extends ActionRecord, P extends HistoricalTaskProperties<A>, M> {

	private static final Logger logger = Logger.getLogger(AbstractHistoricalTaskFactory.class);

	protected final ITaskRecordManager<T> taskRecordManager;
	protected final ITaskActionRecordManager<A> taskActionRecordManager;
	protected final ISender<M> remoteSender;
	protected final EventAdmin eventAdminSvc;
	protected final IDeviceInfoRetreiver deviceInfoRetreiver;
	protected final IActionRecordToSiteMessage<A, M> actionRecordToSiteMessage;
	protected final String taskType;
	protected final IMessageCodeRetriever messageCodeRetriever;

	public AbstractHistoricalTaskFactory(ITaskRecordManager<T> taskRecordMgr,
			ITaskActionRecordManager<A> taskActionRecordMgr, ISender<M> remoteSender, EventAdmin eventAdminSvc,
			IDeviceInfoRetreiver deviceInfoRetreiver, IActionRecordToSiteMessage<A, M> actionRecordToSiteMessage,
			String taskType, IMessageCodeRetriever messageCodeRetriever) {
		this.taskRecordManager = taskRecordMgr;
		this.taskActionRecordManager = taskActionRecordMgr;
		this.remoteSender = remoteSender;
		this.eventAdminSvc = eventAdminSvc;
		this.deviceInfoRetreiver = deviceInfoRetreiver;
		this.actionRecordToSiteMessage = actionRecordToSiteMessage;
		this.taskType = taskType;
		this.messageCodeRetriever = messageCodeRetriever;
	}

	protected abstract AbstractHistoricalTaskActivity<T, A, M> initTaskActivity(P taskProps);

	/** The topic of this factory's result events. */
	public String getResultTopic() {
		return "net/xoaframework/taskmanagement/" + taskType + "/RESULT";
	}

	/**
	 * Host side: runs a task. Each action record is committed to its device's site; it succeeds
	 * unless onCommit throws. A result event is posted per record. Answers each record's outcome.
	 */
	public Map<A, Boolean> runTask(P taskProps) {
		AbstractHistoricalTaskActivity<T, A, M> activity = initTaskActivity(taskProps);
		Map<A, Boolean> results = new LinkedHashMap<A, Boolean>();
		for (A record : taskProps.getActionRecords()) {
			boolean succeeded = false;
			try {
				IDevice device = deviceInfoRetreiver.getDeviceById(record.getDeviceResourceId());
				if (device == null) {
					logger.error("No device " + record.getDeviceResourceId() + " for action record " + record.getId());
				} else {
					activity.onCommit(deviceInfoRetreiver.getIXoaSiteConnectionSetting(device), record);
					succeeded = true;
				}
			} catch (Exception e) {
				logger.error("Action record " + record.getId() + " failed: " + e.getMessage(), e);
			}
			results.put(record, succeeded);
			postResult(record, succeeded);
		}
		return results;
	}

	private void postResult(A record, boolean succeeded) {
		if (eventAdminSvc == null) {
			return;
		}
		Map<String, Object> props = new HashMap<String, Object>();
		if (record.getDeviceResourceId() != null) {
			props.put(ResultEventNamesEnum.DEVICE_RESOURCE_ID.getName(), record.getDeviceResourceId());
		}
		props.put(ResultEventNamesEnum.IS_SUCCEED.getName(), Boolean.valueOf(succeeded));
		props.put(ResultEventNamesEnum.ENTITY_NAME.getName(), record);
		eventAdminSvc.postEvent(new Event(getResultTopic(), props));
	}
}
