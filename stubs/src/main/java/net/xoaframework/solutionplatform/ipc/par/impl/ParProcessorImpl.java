/*
 * Host stand-in: stands in for the host platform's legacy-scheme PAR processor.
 */
package net.xoaframework.solutionplatform.ipc.par.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.Manifest;

import net.xoaframework.app.XOAAppException;
import net.xoaframework.app.application.Application;
import net.xoaframework.app.par.AppPackage;
import net.xoaframework.app.par.EAppPackageKey;
import net.xoaframework.solutionplatform.ipc.par.IParProcessor;
import net.xoaframework.solutionplatform.ipc.xml.AppInfoXml;

import org.apache.log4j.Logger;

/** Legacy scheme: the PAR (a jar) holds its app.xml at the archive root. */
public class ParProcessorImpl implements IParProcessor {

	private static final Logger logger = Logger.getLogger(ParProcessorImpl.class);
	private static final String APP_XML = "app.xml";

	private final File parFile;

	public ParProcessorImpl(File parFile) {
		this.parFile = parFile;
	}

	@Override
	public Object load(String extractionPath, boolean silent) throws XOAAppException {
		try (JarFile jar = new JarFile(parFile)) {
			if (jar.getEntry(APP_XML) == null) {
				throw new XOAAppException("No " + APP_XML + " at the root of " + parFile.getName());
			}
			File dir = new File(extractionPath);
			Archives.extract(jar, dir);

			List<Application> applications = new ArrayList<Application>();
			Enumeration<JarEntry> entries = jar.entries();
			while (entries.hasMoreElements()) {
				JarEntry entry = entries.nextElement();
				String name = entry.getName();
				if (!entry.isDirectory() && (name.equals(APP_XML) || name.endsWith("/" + APP_XML))) {
					try (InputStream in = new FileInputStream(new File(dir, name))) {
						AppInfoXml info = AppInfoXml.parseXoae(false, in);
						applications.add(new Application(info.getName(), info.getVersion()));
					}
				}
			}
			return new AppPackage(applications, readMeta(jar.getManifest()));
		} catch (IOException | IllegalArgumentException e) {
			XOAAppException ex = new XOAAppException("Can't load " + parFile + ": " + e.getMessage(), e);
			log(silent, ex);
			throw ex;
		} catch (XOAAppException e) {
			log(silent, e);
			throw e;
		}
	}

	private static void log(boolean silent, XOAAppException e) {
		if (silent) {
			logger.debug(e.getMessage());
		} else {
			logger.error(e.getMessage(), e);
		}
	}

	/** Package meta: the manifest's main attributes Package-Release, Package-Provider, Package-Description. */
	static Map<EAppPackageKey, String> readMeta(Manifest manifest) {
		Map<EAppPackageKey, String> meta = new EnumMap<EAppPackageKey, String>(EAppPackageKey.class);
		if (manifest != null) {
			Attributes attributes = manifest.getMainAttributes();
			for (EAppPackageKey key : EAppPackageKey.values()) {
				String value = attributes.getValue(key.getManifestAttribute());
				if (value != null) {
					meta.put(key, value);
				}
			}
		}
		return meta;
	}
}
