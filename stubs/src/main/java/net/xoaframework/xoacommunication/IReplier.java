/*
 * Host stand-in: stands in for the host platform's handler of requests coming from a site.
 */
package net.xoaframework.xoacommunication;

public interface IReplier<Q, R> {

	R onRequest(IXoaSiteConnectionSetting connection, Q request);
}
