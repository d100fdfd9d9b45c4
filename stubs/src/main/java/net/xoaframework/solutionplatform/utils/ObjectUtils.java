/*
 * Host stand-in: stands in for the host platform's object utilities.
 */
package net.xoaframework.solutionplatform.utils;

public final class ObjectUtils {

	private ObjectUtils() {
	}

	@SuppressWarnings("unchecked")
	public static <T> T uncheckedCast(Object object) {
		return (T) object;
	}
}
