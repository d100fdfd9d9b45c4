/*
 * Host stand-in: stands in for the host platform's one-way message sender to a site.
 */
package net.xoaframework.xoacommunication;

public interface ISender<M> {

	void send(IXoaSiteConnectionSetting connection, M message) throws CommunicationException;

	long getTimeout();
}
