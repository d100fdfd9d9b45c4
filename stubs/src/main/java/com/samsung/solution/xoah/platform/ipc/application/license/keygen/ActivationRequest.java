/*
 * Host stand-in: stands in for the host platform's activation request builder (plain text, no cryptography).
 */
package com.samsung.solution.xoah.platform.ipc.application.license.keygen;

import com.samsung.solution.xoah.platform.ipc.application.license.innerexception.LicenseException;

public final class ActivationRequest {
	private ActivationRequest() {
	}

	public static String createActivationRequest(String lsn, String hardwareId) throws LicenseException {
		if (lsn == null || lsn.isEmpty()) {
			throw new LicenseException("License serial number is empty");
		}
		if (hardwareId == null || hardwareId.isEmpty()) {
			throw new LicenseException("Hardware id is empty");
		}
		return "LSN=" + lsn + ";HWID=" + hardwareId;
	}
}
