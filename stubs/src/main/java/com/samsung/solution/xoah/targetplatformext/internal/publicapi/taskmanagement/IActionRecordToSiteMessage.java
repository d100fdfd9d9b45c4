/*
 * Host stand-in: stands in for the host platform's converter from action record to site message.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.taskhistory.ActionRecord;

public interface IActionRecordToSiteMessage<A extends ActionRecord, M> {
	M createMessage(A actionRecord) throws ActionRecordToSiteMessageException;
}
