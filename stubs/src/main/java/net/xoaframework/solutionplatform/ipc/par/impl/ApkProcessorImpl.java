/*
 * Host stand-in: stands in for the host platform's APK processor.
 */
package net.xoaframework.solutionplatform.ipc.par.impl;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.zip.ZipFile;

import net.xoaframework.app.XOAAppException;
import net.xoaframework.app.application.Application;
import net.xoaframework.app.par.AppPackage;
import net.xoaframework.solutionplatform.ipc.par.IParProcessor;

import org.apache.log4j.Logger;

/** An APK is one application; it carries no package meta. */
public class ApkProcessorImpl implements IParProcessor {

	private static final Logger logger = Logger.getLogger(ApkProcessorImpl.class);
	private static final String ANDROID_MANIFEST = "AndroidManifest.xml";

	private final File apkFile;

	public ApkProcessorImpl(File apkFile) {
		this.apkFile = apkFile;
	}

	@Override
	public Object load(String extractionPath, boolean silent) throws XOAAppException {
		try (ZipFile apk = new ZipFile(apkFile)) {
			if (apk.getEntry(ANDROID_MANIFEST) == null) {
				throw new XOAAppException("No " + ANDROID_MANIFEST + " in " + apkFile.getName());
			}
			Archives.extract(apk, new File(extractionPath));
			Application application = new Application(apkFile.getName(), null);
			return new AppPackage(Collections.singletonList(application), null);
		} catch (IOException e) {
			XOAAppException ex = new XOAAppException("Can't load " + apkFile + ": " + e.getMessage(), e);
			if (!silent) {
				logger.error(ex.getMessage(), ex);
			}
			throw ex;
		}
	}
}
