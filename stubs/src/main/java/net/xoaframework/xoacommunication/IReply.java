/*
 * Host stand-in: stands in for the host platform's pending reply of a site request.
 */
package net.xoaframework.xoacommunication;

import java.util.concurrent.TimeoutException;

public interface IReply<R> {

	R get() throws InterruptedException, TimeoutException;
}
