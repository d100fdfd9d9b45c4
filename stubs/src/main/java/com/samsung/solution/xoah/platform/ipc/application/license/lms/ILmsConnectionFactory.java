/*
 * Host stand-in: stands in for the host platform's licence server (LMS) connection factory.
 */
package com.samsung.solution.xoah.platform.ipc.application.license.lms;

import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsException;

public interface ILmsConnectionFactory {
	ILmsConnection createConnection() throws LmsException;
}
