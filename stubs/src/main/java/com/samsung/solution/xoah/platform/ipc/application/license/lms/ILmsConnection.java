/*
 * Host stand-in: stands in for the host platform's licence server (LMS) connection.
 */
package com.samsung.solution.xoah.platform.ipc.application.license.lms;

import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsException;

public interface ILmsConnection {
	String beginTransaction() throws LmsException;

	String activate(String activationRequest, String transactionId) throws LmsException;

	String deactivate(String deactivationRequest, String transactionId) throws LmsException;

	void commit(String transactionId) throws LmsException;

	void rollback(String transactionId) throws LmsException;
}
