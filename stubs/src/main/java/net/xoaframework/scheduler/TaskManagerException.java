/*
 * Host stand-in: stands in for the host platform's task scheduler exception.
 */
package net.xoaframework.scheduler;

public class TaskManagerException extends Exception {

	private static final long serialVersionUID = 1L;

	public TaskManagerException(String message) {
		super(message);
	}
}
