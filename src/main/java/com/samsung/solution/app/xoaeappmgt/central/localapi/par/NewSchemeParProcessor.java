/*
 * Unpacks a package archive into the extraction path and builds an AppPackage from the result.
 * load first copies three manifest attributes into the package meta and extracts every jar entry.
 * It then walks the top-level folders in sorted order, turning each folder's app.xml into an
 * Application with name and version. An extraction I/O error becomes an XOAAppException, logged
 * first unless silent is set. A package that yields no application also fails with
 * XOAAppException.
 */
package com.samsung.solution.app.xoaeappmgt.central.localapi.par;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.EnumMap;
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

/**
 * Reads a PAR of the new scheme: each application lies in its own top-level folder as
 * {@code <folder>/app.xml}. The package meta are the manifest's main attributes.
 */
public class NewSchemeParProcessor implements IParProcessor {
	private static final Logger logger = Logger.getLogger(NewSchemeParProcessor.class);
	private static final String APP_XML_FILENAME = "app.xml";

	private final File parFile;

	public NewSchemeParProcessor(File parFile) {
		this.parFile = parFile;
	}

	@Override
	public Object load(String extractionPath, boolean silent) throws XOAAppException {
		File outDir = new File(extractionPath);
		// Only attributes the manifest actually has get an entry, via putMeta, so a missing
		// attribute is absent from the map rather than mapped to null.
		Map<EAppPackageKey, String> meta = new EnumMap<EAppPackageKey, String>(EAppPackageKey.class);
		try (JarFile jar = new JarFile(parFile)) {
			Manifest manifest = jar.getManifest();
			if (manifest != null) {
				Attributes main = manifest.getMainAttributes();
				putMeta(meta, EAppPackageKey.RELEASE, main.getValue("Package-Release"));
				putMeta(meta, EAppPackageKey.PROVIDER, main.getValue("Package-Provider"));
				putMeta(meta, EAppPackageKey.DESCRIPTION, main.getValue("Package-Description"));
			}
			// Extraction runs inside the try-with-resources, so the jar is closed before the
			// extracted folders are scanned.
			extract(jar, outDir.toPath());
		} catch (IOException e) {
			if (!silent) {
				logger.warn("Cannot extract package " + parFile, e);
			}
			throw new XOAAppException("Cannot extract package " + parFile, e);
		}

		List<Application> applications = new ArrayList<Application>();
		// listFiles returns null when the path cannot be listed; that case skips the loop and ends
		// in the no-application error below.
		File[] folders = outDir.listFiles(File::isDirectory);
		if (folders != null) {
			// Sorting by path fixes the order of applications, e.g. folders b and a yield a's
			// application first.
			Arrays.sort(folders);
			for (File folder : folders) {
				File appXml = new File(folder, APP_XML_FILENAME);
				if (appXml.isFile()) {
					applications.add(readApplication(appXml));
				}
			}
		}
		if (applications.isEmpty()) {
			throw new XOAAppException("No application folder with " + APP_XML_FILENAME + " in package " + parFile);
		}
		return new AppPackage(applications, meta);
	}

	private static void putMeta(Map<EAppPackageKey, String> meta, EAppPackageKey key, String value) {
		if (value != null) {
			meta.put(key, value);
		}
	}

	private static void extract(JarFile jar, Path outDir) throws IOException {
		// Both the root and each target are normalized, so the startsWith check compares resolved
		// paths. An entry named ../x resolves outside root and aborts the whole extraction with an
		// IOException.
		Path root = outDir.toAbsolutePath().normalize();
		Files.createDirectories(root);
		Enumeration<JarEntry> entries = jar.entries();
		while (entries.hasMoreElements()) {
			JarEntry entry = entries.nextElement();
			// The check runs before anything is written for the entry, but files extracted from
			// earlier entries stay on disk when a later entry is refused.
			Path target = root.resolve(entry.getName()).normalize();
			if (!target.startsWith(root)) {
				throw new IOException("Entry outside the extraction path: " + entry.getName());
			}
			if (entry.isDirectory()) {
				Files.createDirectories(target);
			} else {
				// Parent folders are created for every file entry, because an archive need not
				// list directory entries before their files.
				Files.createDirectories(target.getParent());
				try (InputStream in = jar.getInputStream(entry)) {
					// REPLACE_EXISTING lets a repeated extraction into the same path overwrite
					// files left from an earlier run instead of failing.
					Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}

	private static Application readApplication(File appXml) throws XOAAppException {
		try (InputStream in = new FileInputStream(appXml)) {
			AppInfoXml appInfoXml = AppInfoXml.parseXoae(false, in);
			return new Application(appInfoXml.getName(), appInfoXml.getVersion());
		} catch (IOException | RuntimeException e) {
			throw new XOAAppException("Cannot read " + appXml, e);
		}
	}
}
