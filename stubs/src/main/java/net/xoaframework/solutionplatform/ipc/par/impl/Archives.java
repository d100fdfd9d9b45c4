/*
 * Host stand-in: helper of the host platform's package processors (archive extraction).
 */
package net.xoaframework.solutionplatform.ipc.par.impl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;

final class Archives {

	private Archives() {
	}

	/** Extracts every entry of the archive under dir, refusing entries that leave it. */
	static void extract(ZipFile archive, File dir) throws IOException {
		File root = dir.getCanonicalFile();
		FileUtils.forceMkdir(root);
		Enumeration<? extends ZipEntry> entries = archive.entries();
		while (entries.hasMoreElements()) {
			ZipEntry entry = entries.nextElement();
			File target = new File(root, entry.getName()).getCanonicalFile();
			if (!target.toPath().startsWith(root.toPath())) {
				throw new IOException("Archive entry outside the extraction path: " + entry.getName());
			}
			if (entry.isDirectory()) {
				FileUtils.forceMkdir(target);
			} else {
				try (InputStream in = archive.getInputStream(entry)) {
					FileUtils.copyInputStreamToFile(in, target);
				}
			}
		}
	}
}
