/*
 * Host stand-in: stands in for the host platform's security context access.
 */
package net.xoaframework.solutionplatform.aa;

public final class SecurityUtils {

	private static volatile String userId;

	private SecurityUtils() {
	}

	/** The user the host set, else the OS user name. */
	public static String getUserId() {
		String user = userId;
		return user != null ? user : System.getProperty("user.name");
	}

	/** Host side: sets the current user; null falls back to the OS user name. */
	public static void setUserId(String user) {
		userId = user;
	}
}
