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

	protected final IActionRecordToSiteMessage<A, M> actionRecordToSiteMessage;

	public AbstractHistoricalTaskActivity(ITaskRecordManager<T> taskRecordMgr,
			ITaskActionRecordManager<A> taskActionRecordMgr, HistoricalTaskProperties<A> taskProps,
			IDeviceInfoRetreiver deviceInfoRetreiver, IActionRecordToSiteMessage<A, M> actionRecordToSiteMessage,
			IMessageCodeRetriever messageCodeRetriever) {
		this.actionRecordToSiteMessage = actionRecordToSiteMessage;
	}

	public abstract void onCommit(IXoaSiteConnectionSetting connection, A actionRecord)
			throws CommunicationException, ActionRecordToSiteMessageException;
}
