/*
 * Declares the signature and verification-data checks run on an application archive file.
 */
package com.samsung.solution.app.xoaeappmgt.central.dao.vv;

import java.io.File;

public interface IValidationVerificationChecker {
    boolean validatePar(File transFile);
    boolean verifyApp(File transFile, String appId, String vendorId);
    boolean validateApk(File apkFile);

}
