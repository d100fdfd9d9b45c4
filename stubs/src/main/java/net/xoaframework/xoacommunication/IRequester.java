/*
 * Host stand-in: stands in for the host platform's request/reply channel to a site.
 */
package net.xoaframework.xoacommunication;

public interface IRequester<Q, R> {

	IReply<R> sendRequest(IXoaSiteConnectionSetting connection, Q request) throws CommunicationException;
}
