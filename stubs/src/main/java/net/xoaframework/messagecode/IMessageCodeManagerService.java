/*
 * Host stand-in: stands in for the host platform's message code service.
 */
package net.xoaframework.messagecode;

public interface IMessageCodeManagerService {

	IMessageCode instance(MessageTypeEnum messageType, SeverityLevelEnum severityLevel, String key);
}
