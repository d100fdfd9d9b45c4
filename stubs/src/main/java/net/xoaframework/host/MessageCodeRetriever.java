/*
 * Host stand-in: stands in for the host platform's message code retriever.
 */
package net.xoaframework.host;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IMessageCodeRetriever;

public class MessageCodeRetriever implements IMessageCodeRetriever {
}
