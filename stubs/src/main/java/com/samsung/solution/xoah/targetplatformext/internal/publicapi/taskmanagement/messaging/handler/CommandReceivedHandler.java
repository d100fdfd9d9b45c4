/*
 * Host stand-in: stands in for the host platform's handler of command confirmations sent back by sites.
 */
package com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.messaging.handler;

import java.util.HashSet;
import java.util.Set;

import net.xoaframework.xoacommunication.CommunicationException;

public class CommandReceivedHandler {

	private final Set<Long> confirmed = new HashSet<Long>();

	/** Host side: a site confirms the command with this id. */
	public synchronized void confirm(Long id) {
		confirmed.add(id);
		notifyAll();
	}

	/** Blocks until the id is confirmed, at most timeout milliseconds. */
	public synchronized void waitForConfirmation(Long id, long timeout) throws CommunicationException {
		long end = System.currentTimeMillis() + timeout;
		try {
			while (!confirmed.remove(id)) {
				long left = end - System.currentTimeMillis();
				if (left <= 0) {
					throw new CommunicationException("No confirmation of command " + id + " within " + timeout + " ms");
				}
				wait(left);
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			throw new CommunicationException("Interrupted while waiting for confirmation of command " + id, e);
		}
	}
}
