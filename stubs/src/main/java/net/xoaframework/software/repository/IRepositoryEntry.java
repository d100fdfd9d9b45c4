/*
 * Host stand-in: stands in for the host platform's software repository entry.
 */
package net.xoaframework.software.repository;

import org.osgi.framework.Version;

public interface IRepositoryEntry {

	String getName();

	Version getVersion();

	/** The version as text (listing property "fileVersion"). */
	String getFileVersion();

	/** "par" or "apk". */
	String getType();

	/** Path of the entry's file. */
	String getUri();

	String getRepositoryName();
}
