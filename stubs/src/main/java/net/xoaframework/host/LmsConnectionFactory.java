/*
 * Host stand-in: stands in for the licence server (LMS), which can't be had: every call is refused.
 */
package net.xoaframework.host;

import com.samsung.dpd.syncthru.eam.lms.exceptions.LmsException;
import com.samsung.solution.xoah.platform.ipc.application.license.lms.ILmsConnection;
import com.samsung.solution.xoah.platform.ipc.application.license.lms.ILmsConnectionFactory;

public class LmsConnectionFactory implements ILmsConnectionFactory {

	private static final String REFUSAL = "Licence server not available";

	@Override
	public ILmsConnection createConnection() {
		return new ILmsConnection() {
			public String beginTransaction() throws LmsException {
				throw new LmsException(REFUSAL);
			}

			public String activate(String activationRequest, String transactionId) throws LmsException {
				throw new LmsException(REFUSAL);
			}

			public String deactivate(String deactivationRequest, String transactionId) throws LmsException {
				throw new LmsException(REFUSAL);
			}

			public void commit(String transactionId) throws LmsException {
				throw new LmsException(REFUSAL);
			}

			public void rollback(String transactionId) throws LmsException {
				throw new LmsException(REFUSAL);
			}
		};
	}
}
