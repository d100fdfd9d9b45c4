/*
 * Host stand-in: stands in for the host platform's message code retriever; the key is the message pattern.
 */
package net.xoaframework.host;

import java.text.MessageFormat;

import com.samsung.solution.xoah.targetplatformext.internal.publicapi.taskmanagement.services.IMessageCodeRetriever;

public class MessageCodeRetriever implements IMessageCodeRetriever {

	@Override
	public String getMessage(String key, Object... arguments) {
		return MessageFormat.format(key, arguments);
	}
}
