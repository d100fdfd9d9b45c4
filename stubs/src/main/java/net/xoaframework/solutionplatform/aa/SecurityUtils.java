/*
 * Host stand-in: stands in for the host platform's security context access.
 */
package net.xoaframework.solutionplatform.aa;

public final class SecurityUtils {

	private SecurityUtils() {
	}

	/** The OS user name. */
	public static String getUserId() {
		return System.getProperty("user.name");
	}
}
