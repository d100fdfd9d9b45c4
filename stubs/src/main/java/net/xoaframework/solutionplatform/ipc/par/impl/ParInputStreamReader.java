/*
 * Host stand-in: stands in for the host platform's package download reader.
 */
package net.xoaframework.solutionplatform.ipc.par.impl;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import net.xoaframework.app.XOAAppException;

import org.apache.commons.io.FileUtils;

public class ParInputStreamReader {

	/** Copies the stream to the file at path (parent folders made as needed) and returns that file. */
	public File downloadFile(String path, InputStream in) throws XOAAppException {
		File file = new File(path);
		try {
			FileUtils.copyInputStreamToFile(in, file);
		} catch (IOException e) {
			throw new XOAAppException("Can't write " + path + ": " + e.getMessage(), e);
		}
		return file;
	}
}
