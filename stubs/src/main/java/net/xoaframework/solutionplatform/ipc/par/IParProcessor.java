/*
 * Host stand-in: stands in for the host platform's package (PAR/APK) processor interface.
 */
package net.xoaframework.solutionplatform.ipc.par;

import net.xoaframework.app.XOAAppException;

public interface IParProcessor {

	/** Extracts the package into extractionPath and returns its AppPackage. */
	Object load(String extractionPath, boolean silent) throws XOAAppException;
}
