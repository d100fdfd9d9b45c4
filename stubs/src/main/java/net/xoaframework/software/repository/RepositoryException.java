/*
 * Host stand-in: stands in for the host platform's software repository exception.
 */
package net.xoaframework.software.repository;

public class RepositoryException extends Exception {

	private static final long serialVersionUID = 1L;

	public RepositoryException(String message) {
		super(message);
	}
}
