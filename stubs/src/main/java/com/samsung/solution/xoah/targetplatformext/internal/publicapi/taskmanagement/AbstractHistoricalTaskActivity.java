/*
 * Host stand-in: stands in for the host platform's historical task activity: commits each action record to its device's site.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IDeviceInfoRetreiver;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IMessageCodeRetriever;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ActionRecord;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ITaskActionRecordManager;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ITaskRecordManager;
import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.TaskRecord;

import net.xoaframework.xoacommunication.CommunicationException;
import net.xoaframework.xoacommunication.IXoaSiteConnectionSetting;

public abstract class AbstractHistoricalTaskActivity<T extends TaskRecord, A extends ActionRecord, M> {

	protected final ITaskRecordManager<T> taskRecordManager;
	protected final ITaskActionRecordManager<A> taskActionRecordManager;
	protected final HistoricalTaskProperties<A> taskProps;
	protected final IDeviceInfoRetreiver deviceInfoRetreiver;
	protected final IActionRecordToSiteMessage<A, M> actionRecordToSiteMessage;
	protected final IMessageCodeRetriever messageCodeRetriever;

	public AbstractHistoricalTaskActivity(ITaskRecordManager<T> taskRecordMgr,
			ITaskActionRecordManager<A> taskActionRecordMgr, HistoricalTaskProperties<A> taskProps,
			IDeviceInfoRetreiver deviceInfoRetreiver, IActionRecordToSiteMessage<A, M> actionRecordToSiteMessage,
			IMessageCodeRetriever messageCodeRetriever) {
		this.taskRecordManager = taskRecordMgr;
		this.taskActionRecordManager = taskActionRecordMgr;
		this.taskProps = taskProps;
		this.deviceInfoRetreiver = deviceInfoRetreiver;
		this.actionRecordToSiteMessage = actionRecordToSiteMessage;
		this.messageCodeRetriever = messageCodeRetriever;
	}

	public HistoricalTaskProperties<A> getTaskProps() {
		return taskProps;
	}

	public abstract void onCommit(IXoaSiteConnectionSetting connection, A actionRecord)
			throws CommunicationException, ActionRecordToSiteMessageException;
}
